/*
 * Chart card that shows hourly temperatures and weather icons in two modes: a one-hour view that
 * joins past observations with forecast entries, and a four-hour view that samples every fourth
 * hour after now. refreshData stores both source lists and builds the one-hour list.
 * combineOneHourData and combineFourHourData each rebuild their own Hourly list, hide the reload
 * view and push the list to the chart. onClick switches modes, using setSelectedFour only for the
 * tab colors and the mIsFourMode flag. While the reload view is visible, every click becomes a
 * presenter reload instead.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;
import a.dongfang.weather.function.weather.ui.chart.Hourly;
import a.dongfang.weather.function.weather.ui.chart.HourlyLineChart;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HourlyCardView extends AbsCardView implements View.OnClickListener {
    public static final String TAG = "HourlyCardView";
    /**
     * Four-hour mode holds at most this many points: the current hour plus up to seven sampled
     * hours.
     */
    public static final int DEFAULT_HOURLY_FOUR_NUM = 8;
    /**
     * One-hour mode fills up to this many points, past observations first, then forecast entries.
     */
    public static final int DEFAULT_HOURLY_ONE_NUM = 26;
    /**
     * Cached results of the two combine methods; a tab click redraws from these before rebuilding
     * them.
     */
    public List<Hourly> mFourHourList = new ArrayList();
    public List<Hourly> mOneHourList = new ArrayList();
    public LinearReLoadView mLinearRefreshLayout;
    public HourlyLineChart mHourlyLineChart;
    public TextView mOneHourTV;
    public TextView mFourHourTV;
    public List<Past24hBean> mCurrent24hBean;
    public List<Forecast24hBean> mForecast24hBeans;
    public WeatherDataPresenter mPresenter;
    /**
     * Local hour of day (0 to 23) read when the one-hour list was last built; -1 until then.
     */
    public int mOneHourCurrentHourIndex = -1;
    /**
     * Local hour read when the four-hour list was built; it is the base for the sampled hour
     * labels.
     */
    public int mFourHourCurrentHourIndex = -1;
    /**
     * Starts false, so setSelectedFour(false) does nothing until four-hour mode has been selected
     * once.
     */
    public boolean mIsFourMode = false;

    public HourlyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HourlyCardView(Context context) {
        super(context);
    }

    /**
     * Builds mFourHourList in three steps: find the current-hour entry (past list first, then
     * forecast), gather the entries after it into tempList, then take every fourth entry. Returns
     * without touching the list when either source list is null.
     */
    private void combineFourHourData() {
        if (mCurrent24hBean == null || mForecast24hBeans == null) {
            return;
        }

        mFourHourList.clear();
        int unit = WeatherSettingController.getInstance().getTemperatureUnit();
        Calendar calendar = Calendar.getInstance();
        mFourHourCurrentHourIndex = calendar.get(Calendar.HOUR_OF_DAY);

        int fromIndexFrom24HourList = -1;
        // The first past entry whose observation time falls in the current hour becomes the
        // highlighted first point, and the scan stops there.
        for (int i = 0; i < mCurrent24hBean.size(); i++) {
            if (WeatherUtils.isCurrentHour(WeatherUtils.parseCacheDateTimes(mCurrent24hBean.get(i).getLocalObservationDateTime()))) {
                //找到24h list中的当前“小时”
                fromIndexFrom24HourList = i;
                float temp = (float) mCurrent24hBean.get(fromIndexFrom24HourList).getTemperature().getMetric().getValue(unit);
                // Rounding before the int cast gives the nearest whole degree, e.g. 21.6 becomes
                // 22 rather than 21.
                temp = Math.round(temp);
                int weatherIcon = mCurrent24hBean.get(fromIndexFrom24HourList).getWeatherIcon();
                WeatherUtils.getWeatherType(weatherIcon);
                Hourly hourly = new Hourly((int) temp, weatherIcon,
                        WeatherUtils.hourOfDay(
                                WeatherUtils.parseCacheDateTimes(mCurrent24hBean.get(fromIndexFrom24HourList).getLocalObservationDateTime()))
                );
                hourly.setCurrent(true);
                mFourHourList.add(hourly);
                break;
            }
        }

        int fromIndexFromForecast24hList = -1;
        List<Forecast24hBean> tempList = new ArrayList<Forecast24hBean>();

        //24h list中没有当前“小时”，从预报列表中查找
        if (fromIndexFrom24HourList == -1) {
            // The current hour is not in the past list, so the forecast list is searched for it
            // instead.
            for (int i = 0; i < mForecast24hBeans.size(); i++) {
                if (WeatherUtils.isCurrentHour(WeatherUtils.parseCacheDateTimes(mForecast24hBeans.get(i).getDateTime()))) {
                    //找到当前“小时”
                    fromIndexFromForecast24hList = i;
                    double temp = mForecast24hBeans.get(fromIndexFromForecast24hList).getTemperature().getValue(unit);
                    int weatherIcon = (int) mForecast24hBeans.get(fromIndexFromForecast24hList).getWeatherIcon();
                    WeatherUtils.getWeatherType(weatherIcon);
                    Hourly hourly = new Hourly((int) Math.round(temp), weatherIcon,
                            WeatherUtils.hourOfDay(WeatherUtils.parseCacheDateTimes(mForecast24hBeans.get(fromIndexFromForecast24hList).getDateTime()))
                    );
                    hourly.setCurrent(true);
                    mFourHourList.add(hourly);
                    break;
                }
            }

            // Only forecast entries after the matched hour are kept; if no forecast entry matches
            // either, the whole forecast list is used and no point is marked current.
            if (fromIndexFromForecast24hList != -1) {
                if (mForecast24hBeans.size() > fromIndexFromForecast24hList + 1) {
                    tempList.addAll(mForecast24hBeans.subList(fromIndexFromForecast24hList + 1, mForecast24hBeans.size()));
                }
            } else {
                //未找到当前“小时”，使用全部预报数据
                tempList.addAll(mForecast24hBeans);
            }

        } else {
            //处理从当前24h小时中提取的小时数据
            if (mCurrent24hBean.size() > fromIndexFrom24HourList + 1) {
                try {
                    // Past entries after the current hour are copied into Forecast24hBean objects
                    // so tempList holds one type; an exception stops the copying and keeps the
                    // entries already added.
                    List<Past24hBean> temp24hList = mCurrent24hBean.subList(fromIndexFrom24HourList + 1, mCurrent24hBean.size());
                    for (Past24hBean iterator : temp24hList) {
                        Forecast24hBean forecast24hBean = new Forecast24hBean();
                        forecast24hBean.setDateTime(iterator.getLocalObservationDateTime());
                        forecast24hBean.setWeatherIcon(iterator.getWeatherIcon());
                        Forecast24hBean.Temperature temperature = new Forecast24hBean.Temperature();
                        temperature.setUnit("°C");
                        temperature.setValue(Math.round(iterator.getTemperature().getMetric().getValue(0)));
                        forecast24hBean.setTemperature(temperature);
                        tempList.add(forecast24hBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Appending the forecast after the copied past entries makes tempList run forward from
            // the hour after the current one.
            tempList.addAll(mForecast24hBeans);
        }

        // Index 3 is the fourth entry after the current hour, and stepping by 4 keeps four-hour
        // spacing. Labels come from the clock: at 22:00, i=3 gives (3+1+22)%24 = 2 and i=7 gives
        // 6.
        int hourlyFourIndexFromForecast = 3;
        for (int i = hourlyFourIndexFromForecast; i < tempList.size(); i = i + 4) {
            // Stops at eight points, counting the current-hour point if one was added.
            if (mFourHourList.size() >= DEFAULT_HOURLY_FOUR_NUM) {
                break;
            }
            double temperature = tempList.get(i).getTemperature().getValue(unit);
            int weatherIcon = (int) tempList.get(i).getWeatherIcon();
            WeatherUtils.getWeatherType(weatherIcon);
            Hourly hourly =
                    new Hourly((int) Math.round(temperature), weatherIcon, (i + 1 + mFourHourCurrentHourIndex) % 24);
            mFourHourList.add(hourly);
        }

        // The data is ready, so the reload/error view is hidden before drawing.
        if (mLinearRefreshLayout != null) {
            mLinearRefreshLayout.setVisibility(GONE);
        }

        if (mHourlyLineChart != null) {
            mHourlyLineChart.setDataWithAnim(mFourHourList, HourlyLineChart.Mode.HOURLY_FOUR);
        }
    }

    /**
     * Builds mOneHourList from up to 24 past entries in order, then tops it up from the start of
     * the forecast list; any entry whose time falls in the current hour is marked current. Returns
     * early when either source list is null.
     */
    private void combineOneHourData() {
        if (mCurrent24hBean == null || mForecast24hBeans == null) {
            return;
        }
        mOneHourList.clear();
        int unit = WeatherSettingController.getInstance().getTemperatureUnit();
        float temp;
        Calendar calendar = Calendar.getInstance();
        mOneHourCurrentHourIndex = calendar.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < 24; i++) {
            if (i >= mCurrent24hBean.size()) {
                break;
            }
            temp = (float) mCurrent24hBean.get(i).getTemperature().getMetric().getValue(unit);
            temp = Math.round(temp);
            int weatherIcon = mCurrent24hBean.get(i).getWeatherIcon();
            WeatherUtils.getWeatherType(weatherIcon);
            Hourly hourly = new Hourly((int) temp, weatherIcon,
                    WeatherUtils.hourOfDay(WeatherUtils.parseCacheDateTimes(mCurrent24hBean.get(i).getLocalObservationDateTime()))
            );

            if (WeatherUtils.isCurrentHour(WeatherUtils.parseCacheDateTimes(mCurrent24hBean.get(i).getLocalObservationDateTime()))) {
                hourly.setCurrent(true);
            }
            mOneHourList.add(hourly);
        }

        // Room left for forecast points: 24 past entries leave 2, while 10 past entries leave 16.
        int restCount = DEFAULT_HOURLY_ONE_NUM - mOneHourList.size();
        for (int i = 0; i < restCount; i++) {
            if (i >= mForecast24hBeans.size()) {
                break;
            }
            double temperature = mForecast24hBeans.get(i).getTemperature().getValue(unit);
            int weatherIcon = (int) mForecast24hBeans.get(i).getWeatherIcon();
            WeatherUtils.getWeatherType(weatherIcon);
            Hourly hourly = new Hourly((int) Math.round(temperature), weatherIcon,
                    WeatherUtils.hourOfDay(WeatherUtils.parseCacheDateTimes(mForecast24hBeans.get(i).getDateTime()))
            );
            if (WeatherUtils.isCurrentHour(WeatherUtils.parseCacheDateTimes(mForecast24hBeans.get(i).getDateTime()))) {
                hourly.setCurrent(true);
            }
            mOneHourList.add(hourly);
        }

        if (mLinearRefreshLayout != null) {
            mLinearRefreshLayout.setVisibility(GONE);
        }

        if (mHourlyLineChart != null) {
            mHourlyLineChart.setDataWithAnim(mOneHourList, HourlyLineChart.Mode.HOURLY_ONE);
        }
    }

    /**
     * Updates only the tab text colors and mIsFourMode; the caller redraws the chart. Does nothing
     * before the tabs are bound or when the requested mode is already active.
     */
    private void setSelectedFour(boolean four) {
        if (mOneHourTV == null || mFourHourTV == null) {
            return;
        }

        if (mIsFourMode == four) {
            return;
        }
        mIsFourMode = four;
        if (four) {
            mOneHourTV.setTextColor(getResources().getColor(R.color.light_gray2));
            mFourHourTV.setTextColor(Color.WHITE);
        } else {
            mOneHourTV.setTextColor(Color.WHITE);
            mFourHourTV.setTextColor(getResources().getColor(R.color.light_gray2));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int setContentLayoutId() {
        return R.layout.forecast_hour_card_layout;
    }

    @Override
    public void initLayoutById() {
        mHourlyLineChart = (HourlyLineChart) findViewById(R.id.weather_forecast_linechart);
        mOneHourTV = (TextView) findViewById(R.id.weather_forecast_tv_1h);
        mOneHourTV.setOnClickListener(this);
        mFourHourTV = (TextView) findViewById(R.id.weather_forecast_4h);
        mFourHourTV.setOnClickListener(this);
        mLinearRefreshLayout = (LinearReLoadView) findViewById(R.id.linear_refresh);
        mLinearRefreshLayout.setOnClickListener(this);
        // Because mIsFourMode starts false, this call returns early and the tabs keep the colors
        // set in the layout.
        setSelectedFour(false);
    }

    @Override
    public void onClick(View v) {
        // While the reload view is showing, a click on either tab or on the reload view only
        // starts a reload, and reLoad runs only if the presenter's startRefreshAnim returns true.
        if (mLinearRefreshLayout.getVisibility() == VISIBLE) {
            if (mPresenter != null && mPresenter.startRefreshAnim()) {
                mPresenter.reLoad();
            }
        } else {
            switch (v.getId()) {
                case R.id.weather_forecast_tv_1h: //show 1-hour data
                    // Ignored when one-hour mode is already active.
                    if (!mIsFourMode) {
                        return;
                    }
                    setSelectedFour(false);

                    // Shows the cached one-hour list at once, then rebuilds it from the stored
                    // source lists and draws it again when both are present.
                    if (mOneHourList.size() > 0 && mHourlyLineChart != null) {
                        mHourlyLineChart.setDataWithAnim(mOneHourList, HourlyLineChart.Mode.HOURLY_ONE);
                    }

                    if (mForecast24hBeans != null && mCurrent24hBean != null) {
                        combineOneHourData();
                        if (mHourlyLineChart != null) {
                            mHourlyLineChart.setDataWithAnim(mOneHourList, HourlyLineChart.Mode.HOURLY_ONE);
                        }
                    }
                    break;
                case R.id.weather_forecast_4h: //show 4-hour data
                    if (mIsFourMode) {
                        return;
                    }
                    setSelectedFour(true);
                    // Same order as the one-hour case: the cached four-hour list first, then a
                    // rebuilt one.
                    if (mFourHourList.size() > 0 && mHourlyLineChart != null) {
                        mHourlyLineChart.setDataWithAnim(mFourHourList, HourlyLineChart.Mode.HOURLY_FOUR);
                    }

                    if (mForecast24hBeans != null && mCurrent24hBean != null) {
                        combineFourHourData();
                        if (mHourlyLineChart != null) {
                            mHourlyLineChart.setDataWithAnim(mFourHourList, HourlyLineChart.Mode.HOURLY_FOUR);
                        }
                    }
                    break;
                case R.id.linear_refresh:
                    if (mPresenter != null && mPresenter.startRefreshAnim()) {
                        mPresenter.reLoad();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds only the one-hour list in the new unit and resets the tabs to one-hour; the
     * four-hour list is rebuilt on the next four-hour tab click.
     */
    public void onTemperatureUnitChange() {
        combineOneHourData();
        setSelectedFour(false);
    }

    /**
     * Forecast lists shorter than 24 entries are ignored and the previous data stays; otherwise
     * both lists are stored and the one-hour view is drawn.
     */
    public void refreshData(List<Past24hBean> past24hBeans, List<Forecast24hBean> forecast24hBeans) {
        if (forecast24hBeans.size() < 24) {
            return;
        }
        mCurrent24hBean = past24hBeans;
        mForecast24hBeans = forecast24hBeans;
        combineOneHourData();
        setSelectedFour(false);
    }

    /**
     * The presenter is handed mLinearRefreshLayout, which stays null until initLayoutById has run.
     */
    public void setPresenter(WeatherDataPresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.saveReLoadLayout(mLinearRefreshLayout);
    }

    /**
     * Stops the spinner and shows a retry or network-error prompt on the reload view.
     */
    public void showError() {
        mLinearRefreshLayout.setClickToRefresh();
    }

    /**
     * While mOneHourList is non-null, redraws one-hour mode from it without rebuilding; the later
     * branches apply only when that list is null.
     */
    public void updateView() {
        if (mOneHourList != null) {
            setSelectedFour(false);
            if (mHourlyLineChart != null) {
                mHourlyLineChart.setDataWithAnim(mOneHourList, HourlyLineChart.Mode.HOURLY_ONE);
            }
        } else if (mFourHourList != null) {
            setSelectedFour(true);
            if (mHourlyLineChart != null) {
                mHourlyLineChart.setDataWithAnim(mFourHourList, HourlyLineChart.Mode.HOURLY_FOUR);
            }
        } else if (mForecast24hBeans != null && mCurrent24hBean != null) {
            combineOneHourData();
        }
    }

}
