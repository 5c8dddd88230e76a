/*
 * Card showing the first day's precipitation probability and a tube graph of daily forecasts,
 * covered by a pay overlay unless the pro function is active. initLayoutById binds the views and
 * sets the overlay to blur the content when blurring is available, or to a fixed background
 * otherwise. initData then applies the pay state, wires the button and draws any stored data.
 * updateGraphs stores the list and refreshes the text and the graph.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.ui.blur.BlurKit;
import a.dongfang.weather.ui.blur.BlurLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class PrecipitationCardView extends AbsCardView {

    public RelativeLayout mPrecipitation;
    public BlurLayout mPayView;
    public Button mGet;
    public List<Forecast10DayBean.DailyForecasts> mData;
    public TubeGraphs mCuvette;
    public TextView mProbability;

    public PrecipitationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrecipitationCardView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        // Uses mPayView, mPrecipitation and mGet, so initLayoutById must have bound them first.
        initPayState();
        mGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
        // mData stays null until updateGraphs has been given a list, and updateGraphs skips
        // drawing in that case.
        updateGraphs(mData);
    }

    @Override
    public void initLayoutById() {
        super.initLayoutById();
        mCuvette = (TubeGraphs) findViewById(R.id.weather_forecast_cuvette);
        mProbability = (TextView) findViewById(R.id.weather_forecast_tv_probability);
        mPrecipitation = (RelativeLayout) findViewById(R.id.precipitation_card_view);
        mPayView = (BlurLayout) findViewById(R.id.fl_pay_view);
        // With blurring available, the overlay blurs the card content at radius 5; otherwise a
        // static drawable fills it.
        if(BlurKit.isBlurAvailable()) {
            mPayView.lockView();
            mPayView.setViewToBlur(mPrecipitation);
            mPayView.setBlurRadius(5);
        } else {
            mPayView.setBackgroundResource(R.drawable.brief_card_rainy);
        }
        mGet = (Button) findViewById(R.id.weather_forecast_get_it);
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.precipitaion_card_view;
    }

    public void initPayState() {
        if (ProductManager.getInstance().isFunctionProVersion()) {
            mPayView.setVisibility(View.GONE);
            mPrecipitation.setVisibility(View.VISIBLE);
        } else {
            mPayView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content laid out beneath the overlay.
            mPrecipitation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The overlay is redrawn after each layout pass while it is shown.
        if (mPayView.getVisibility() == View.VISIBLE) {
            mPayView.invalidate();
        }
    }

    public void goToPay() {

    }

    @SuppressLint("SetTextI18n")
    public void updateGraphs(List<Forecast10DayBean.DailyForecasts> dailyList) {
        mData = dailyList;
        if (mData != null) {
            // Only the first day's probability is shown, with a percent sign appended, e.g. 40
            // becomes "40%".
            mProbability.setText(mData.get(0).getDay().getPrecipitationProbability() + "%");

            if (mCuvette != null) {
                mCuvette.updateGraphs(mData);
            }
        }
    }
}
