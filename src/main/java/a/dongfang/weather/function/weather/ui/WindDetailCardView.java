/*
 * Builds a list of Wind points from the ten-day forecast and one past-24-hour record and hands it
 * to WindLineChart. The work runs inside a task given to RemoteModuleInitializer.execute.
 * updateView stores its inputs so that initData and a settings change can rebuild from them later.
 * Each visibility change scrolls back to the start and starts or stops the chart animation.
 */
package a.dongfang.weather.function.weather.ui;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.module.ISettingChangeListener;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.ui.chart.Wind;
import a.dongfang.weather.function.weather.ui.chart.WindLineChart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class WindDetailCardView extends AbsCardView implements ISettingChangeListener {

    public static final String TAG = "WindDetailCardView";

    /**
     * Shared with the execute task, which clears and refills it while holding this list's lock.
     */
    public final List<Wind> mData = new ArrayList<>();

    /**
     * Acts both as the cap on parsed points and as the exact count the chart needs before it is
     * updated.
     */
    public static final int WIND_SIZE = 15;

    public HorizontalScrollView mHorSlideView;

    public Past24hBean mCurrentData;
    public Forecast10DayBean m10DayBean;
    public WindLineChart mLineChart;

    public WindDetailCardView(final Context context) {
        super(context);
    }

    public WindDetailCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int setContentLayoutId() {
        return R.layout.wind_detail_card;
    }

    /**
     * 以通用Id做初始化
     */
    @Override
    public void initLayoutById() {
        super.initLayoutById();

        mHorSlideView = findViewById(R.id.slide_view);
        mLineChart = findViewById(R.id.wind_detail_line_chart);
    }

    @Override
    public void initData() {
        updateView(mCurrentData, m10DayBean);
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            // Scrolling back to the left edge makes each show or hide start from the first point.
            mHorSlideView.scrollTo(0, 0);
            startAnim();
        } else {
            mHorSlideView.scrollTo(0, 0);
            stopAnim();
        }
    }

    public void updateView(final Past24hBean currentData, final Forecast10DayBean data) {
        mCurrentData = currentData;
        m10DayBean = data;
        // Returns early but keeps both inputs stored, so a later initData or settings change can
        // retry once both are present.
        if(m10DayBean == null || mCurrentData == null) {
            return;
        }
        RemoteModuleInitializer.execute(() -> {
            synchronized (mData) {
                mData.clear();
                int size = m10DayBean.getDailyForecasts().size();
                for(int it = 0; it < size; it++) {
                    // Null parses are skipped, so 20 forecast days with 2 unparsable entries still
                    // yield 15 points.
                    Wind wind = Wind.parseDailyForecasts(m10DayBean.getDailyForecasts().get(it), mCurrentData);
                    if(wind != null) {
                        mData.add(wind);
                    }
                    if (mData.size() == WIND_SIZE) {
                        break;
                    }
                }
                // With fewer than 15 points the chart keeps its previous data, while mData keeps
                // the partial list.
                if (mData.size() == WIND_SIZE) {
                    mLineChart.setDataWithAnim(mData);
                }
            }
        });
    }

    @Override
    public void onSettingValueChanged(final int key) {
        switch (key) {
            // Key 20 rebuilds the chart from the stored inputs; any other key is ignored.
            case 20:
                updateView(mCurrentData, m10DayBean);
                break;
        }
    }

    private void startAnim() {
        mLineChart.startAnim();
    }

    private void stopAnim() {
        mLineChart.stopAnim();
    }
}
