/*
 * Card holding a PrecipitationColumnView that keeps the last forecast list and ties the column
 * animation to its own visibility. updateView stores the data even before the column view is
 * found, so initData can replay it after initLayoutById has run.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class PrecipitationDetailView extends AbsCardView {
    public PrecipitationColumnView mColumnView;
    public List<Forecast10DayBean.DailyForecasts> mData;

    public PrecipitationDetailView(Context context) {
        super(context);
    }

    public PrecipitationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.precipitation_detail_view;
    }

    @Override
    public void initLayoutById() {
        super.initLayoutById();
        mColumnView = (PrecipitationColumnView) findViewById(R.id.precipitation_column_view);

    }

    @Override
    public void initData() {
        updateView(mData);
    }

    public void updateView(List<Forecast10DayBean.DailyForecasts> data) {
        mData = data;
        // Null data leaves the columns unchanged.
        if (mData != null && mColumnView != null) {
            mColumnView.updateView(mData);
        }
    }

    /**
     * Has the same effect as setVisibility: the card's visibility starts or stops the column
     * animation.
     */
    public void onVisible(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            mColumnView.startAnim();
        } else {
            mColumnView.stopAnim();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, including INVISIBLE and GONE, stops the animation and
        // hides the units.
        if (visibility == VISIBLE) {
            mColumnView.startAnim();
        } else {
            mColumnView.stopAnim();
        }
    }

}
