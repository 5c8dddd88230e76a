package a.dongfang.weather.function.forecast.presenter;

import a.dongfang.weather.function.forecast.ui.IDailyForecastUI;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that reacts only to the 10-day forecast callback, turning it into one tomorrow page
 * per saved location; every other data callback is ignored.
 */
public class DailyForecastPresenter extends BasePresenter<IDailyForecastUI> implements WeatherDataManager.IWeatherDataReadyListener {
    public DailyForecastPresenter() {}

    /**
     * The listener is registered before the requests so forecasts delivered while they run reach
     * onForecast10dReady. The finish signal follows right after, so the view counts only pages
     * added by then.
     */
    public void initForecastData() {
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
        ArrayList<LocationBean> list = LocationManager.getInstance().getLocations();
        // With no saved locations nothing is requested, and the finish signal still goes out with
        // no pages.
        if (list != null) {
            for (LocationBean item : list) {
                WeatherDataManager.getInstance().requestBaseData(System.currentTimeMillis(), item.getKey(), false, true, item.getLongitude(), item.getLatitude(), false);
            }
        }
        final IDailyForecastUI ui = getView();
        if (ui != null) {
            ui.onForecastViewsAddedFinish();
        }
        WeatherDataManager.getInstance().unregisterWeatherDataReadyListener(this);
    }

    @Override
    public void onForecast10dReady(long time, String locationKey, Forecast10DayBean data) {
        // The data is used without a null check. The list needs at least two entries; shorter
        // lists add no page for this location.
        List<Forecast10DayBean.DailyForecasts> dailyForecasts = data.getDailyForecasts();
        // fetch the forecast data for tomorrow
        if (dailyForecasts != null && dailyForecasts.size() > 1) {
            Forecast10DayBean.DailyForecasts one = dailyForecasts.get(1);
            final IDailyForecastUI ui = getView();
            if (ui != null) {
                ui.addForecastView(locationKey, one);
            }
        }
    }

    @Override
    public void onStartRequestForecastData(long time, String locationKey) {
    }

    @Override
    public void onForecast24hReady(long time, String locationKey, ArrayList<Forecast24hBean> hours) {
    }

    @Override
    public void onCurrentDataReady(long time, String locationKey, ArrayList<CurrentBean> currents) {
    }

    @Override
    public void onStartRequestCurrentData(long time, String locationKey) {
    }

    @Override
    public void onStartRequestPastData(long time, String locationKey) {
    }

    @Override
    public void onPastDataReady(long time, String locationKey, ArrayList<Past24hBean> beans) {
    }

    @Override
    public void onTipsDataReady(long time, String locationKey, ArrayList<TipsBean> data) {
    }

    @Override
    public void onAlertDataReady(long time, String locationKey, ArrayList<AlertBean> data) {
    }

    @Override
    public void onMapDataReady(long time, String locationKey, LocalDataBean.Maps data) {
    }

    /**
     * Errors are dropped, so a failing location simply gets no page.
     */
    @Override
    public void onError(long time, String locationKey, int type, int errorCode, Exception e, double latitude, double longitude) {
    }
}
