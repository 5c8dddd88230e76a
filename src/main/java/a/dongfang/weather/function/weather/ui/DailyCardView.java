/*
 * Card for the 10-day forecast. It converts the daily entries of a Forecast10DayBean into
 * DailyBean objects, using the temperature unit chosen in settings, and passes them to
 * DailyContentView, or shows the reload view when there are too few days. After a successful
 * update the source bean moves to mTempForecast10DayBean so a unit change can rebuild the graphs
 * from it. Clicks on the reload view go through the presenter.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.DailyBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情界面的10日预报
 *
 */
public class DailyCardView extends AbsCardView implements View.OnClickListener {
    public static final String TAG = "DailyCardView";
    public WeatherDataPresenter mPresenter;
    public LinearReLoadView mLinearRefresh;

    /**
     * 显示数据的View
     */
    public DailyContentView mDailyContentView;
    /**
     * 每日预报数据
     */
    public List<DailyBean> mDailyBeanList;

    /**
     * 10日天气预报数据
     */
    public Forecast10DayBean mForecast10DayBean;
    public int mFullWidth;
    /**
     * 切换温度单位时使用的10日天气预报数据缓存
     */
    public Forecast10DayBean mTempForecast10DayBean;

    public DailyCardView(Context context) {
        super(context);
    }

    public DailyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.forecast_daily_card_layout;
    }

    @Override
    public void initData() {
        // initData runs in the superclass constructor after initLayoutById, so the list exists
        // before any setter can call updateGraphs.
        mDailyBeanList = new ArrayList<>();
    }

    @Override
    public void initLayoutById() {
        mDailyContentView = findViewById(R.id.daily_view);
        mDailyContentView.setVisibility(View.VISIBLE);
        mLinearRefresh = findViewById(R.id.linear_refresh);
        mLinearRefresh.setOnClickListener(this);
    }

    /**
     * 更新图形信息
     */
    private void updateGraphs() {
        mDailyContentView.setVisibility(View.VISIBLE);
        mDailyContentView.scrollTo(0, 0);
        mLinearRefresh.setVisibility(View.GONE);
        mDailyBeanList.clear();
        int temperatureUnit = WeatherSettingController.getInstance().getTemperatureUnit();
        // A setting of 0 selects value index 0 for each temperature, and any other setting selects
        // index 1.
        boolean isDefaultUnit = (temperatureUnit == 0);
        if (mForecast10DayBean != null && (!mForecast10DayBean.getDailyForecasts().isEmpty())) {
            int index = 0;
            for (Forecast10DayBean.DailyForecasts daily : mForecast10DayBean.getDailyForecasts()) {
                DailyBean temp = new DailyBean();
                if (isDefaultUnit) {
                    temp.setHighestTemp(daily.getTemperature().getMaximum().getValue(0));
                    temp.setLowestTemp(daily.getTemperature().getMinimum().getValue(0));
                }else{
                    temp.setHighestTemp(daily.getTemperature().getMaximum().getValue(1));
                    temp.setLowestTemp(daily.getTemperature().getMinimum().getValue(1));
                }
                temp.setSunRise(daily.getSun().getRise());
                temp.setSunSet(daily.getSun().getSet());
                temp.setLocalObservationDateTime(daily.getDate());
                temp.setDayIcon(daily.getDay().getIcon());
                temp.setWeatherIcon(daily.getWeatherIcon());
                temp.setNightIcon(daily.getNight().getIcon());
                // Only the first entry is marked as past.
                if (index == 0) {
                    temp.setPast(true);
                }else{
                    temp.setPast(false);
                }
                mDailyBeanList.add(temp);
                index++;
            }
        }
        // With fewer than six days, including a null or empty bean, the reload view is shown and
        // the content view keeps its previous children. mForecast10DayBean is left as is, so
        // setPast24hBean can retry with it.
        if(mDailyBeanList.size() < 6){
            mLinearRefresh.setVisibility(View.VISIBLE);
            return;
        }
        mDailyContentView.updateGraphs(mDailyBeanList, mFullWidth);
        // The bean is moved into the cache and cleared, so setPast24hBean does nothing until new
        // data arrives, while onTemperatureUnitChange can still rebuild.
        mTempForecast10DayBean = mForecast10DayBean;
        mForecast10DayBean = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks act only while the reload view is showing, and reLoad runs only when
        // startRefreshAnim returns true.
        if (mLinearRefresh.getVisibility() == View.VISIBLE) {
            boolean canRefresh = mPresenter.startRefreshAnim();
            if (canRefresh) {
                mPresenter.reLoad();
            }
        }
    }


    /**
     * 开始或取消图形动画
     */
    public void selectForecastPage(boolean show) {
        if (show) {
            mDailyContentView.startVisibleAnim();
        } else {
            mDailyContentView.cancelVisibleAnim();
        }
    }

    /** 修改温度单位 */
    public void onTemperatureUnitChange() {
        // This restores the cached bean. If no update has succeeded yet the cache is null, and
        // updateGraphs then shows the reload view.
        mForecast10DayBean = mTempForecast10DayBean;
        updateGraphs();
    }

    public void setForecast10DayBean(Forecast10DayBean forecast10DayBean, int width) {
        mFullWidth = width;
        mForecast10DayBean = forecast10DayBean;
        updateGraphs();
    }

    public void setPast24hBean(int width) {
        mFullWidth = width;
        // A width change re-renders only when there is data that has not been drawn yet.
        if (mForecast10DayBean != null) {
            updateGraphs();
        }
    }

    public void setPresenter(WeatherDataPresenter presenter) {
        mPresenter = presenter;
        // mLinearRefresh is already set here because initLayoutById runs in the constructor.
        mPresenter.saveReLoadLayout(mLinearRefresh);
    }

    /** 展示错误界面 */
    public void showError() {
        mLinearRefresh.setClickToRefresh();
    }
}
