/*
 * Card that wraps one WindBaseView and forwards wind data and visibility to it. The wrapped view
 * is looked up in initLayoutById, and initData replays the data last stored by updateWindInfo.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

import android.content.Context;
import android.util.AttributeSet;

public class WindCardView extends AbsCardView {
    public WindBaseView mWindBase;
    public Forecast10DayBean.DailyForecasts.Day.Wind mData;

    public WindCardView(final Context context) {
        super(context);
    }

    public WindCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.wind_card_view;
    }

    @Override
    public void initLayoutById() {
        super.initLayoutById();
        mWindBase = findViewById(R.id.wind_info_base);
    }

    @Override
    public void initData() {
        updateWindInfo(mData);
    }

    @Override
    public void showOrHide(final boolean show) {
        // Forwarding visibility starts or stops the base view's compass sensor listener.
        super.showOrHide(show);
        if(mWindBase != null) {
            mWindBase.showOrHide(show);
        }
    }

    public void updateWindInfo(final Forecast10DayBean.DailyForecasts.Day.Wind data) {
        mData = data;
        // Null data is stored but not passed on, so the base view keeps its previous values
        // instead of showing placeholders.
        if(mData != null) {
            // mWindBase is set in initLayoutById, so calling this with non-null data before layout
            // init throws.
            mWindBase.updateWindView(mData);
        }
    }
}
