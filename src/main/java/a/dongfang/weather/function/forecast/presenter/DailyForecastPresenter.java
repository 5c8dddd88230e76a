/*
 * Builds one forecast page for tomorrow for every saved location, then signals the view once each
 * location has answered. initForecastData registers this presenter as a weather data listener,
 * records each location key in mPendingKeys and asks WeatherDataManager for each location's data.
 * onForecast10dReady and onError each clear one key through onLocationAnswered. When the set runs
 * empty, finishForecastViews tells the view and unregisters the listener. Of the listener
 * callbacks, only the ten-day forecast and the error callback do anything here.
 */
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

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DailyForecastPresenter extends BasePresenter<IDailyForecastUI> implements WeatherDataManager.IWeatherDataReadyListener {
    public DailyForecastPresenter() {}

    /**
     * Saved locations that have not answered yet. The pages are complete once each one has
     * delivered its forecast or an error, from memory or, later, from the file cache.
     */
    public HashSet<String> mPendingKeys = new HashSet<>();

    /**
     * The listener is registered before the requests so forecasts delivered while they run reach
     * onForecast10dReady. The finish signal follows the last answer, so the view counts every
     * page.
     */
    public void initForecastData() {
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
        ArrayList<LocationBean> list = LocationManager.getInstance().getLocations();
        if (list != null) {
            for (LocationBean item : list) {
                mPendingKeys.add(item.getKey());
            }
        }
        // With no saved locations (a null or empty list), the finish runs at once, so the view
        // sees zero pages. Duplicate keys fold into one pending entry.
        if (mPendingKeys.isEmpty()) {
            finishForecastViews();
            return;
        }
        // The list cannot be null here, because a non-empty mPendingKeys means it was read.
        for (LocationBean item : list) {
            WeatherDataManager.getInstance().requestBaseData(System.currentTimeMillis(), item.getKey(), false, true, item.getLongitude(), item.getLatitude(), false);
        }
    }

    private void onLocationAnswered(String locationKey) {
        // remove returns false for keys that are not pending, such as a second answer for the same
        // location or answers to other callers' requests. The finish therefore runs once, when the
        // last pending key goes.
        if (mPendingKeys.remove(locationKey) && mPendingKeys.isEmpty()) {
            // Posted, because answers arrive while WeatherDataManager walks its listener list.
            new Handler(Looper.getMainLooper()).post(this::finishForecastViews);
        }
    }

    private void finishForecastViews() {
        final IDailyForecastUI ui = getView();
        if (ui != null) {
            ui.onForecastViewsAddedFinish();
        }
        // Unregistering comes after the view call and runs even when getView returns null, so
        // later answers no longer reach this presenter.
        WeatherDataManager.getInstance().unregisterWeatherDataReadyListener(this);
    }

    @Override
    public void onForecast10dReady(long time, String locationKey, Forecast10DayBean data) {
        List<Forecast10DayBean.DailyForecasts> dailyForecasts = data.getDailyForecasts();
        // fetch the forecast data for tomorrow
        if (dailyForecasts != null && dailyForecasts.size() > 1) {
            Forecast10DayBean.DailyForecasts one = dailyForecasts.get(1);
            final IDailyForecastUI ui = getView();
            if (ui != null) {
                ui.addForecastView(locationKey, one);
            }
        }
        // This runs whether or not a page was added, so the finish does not wait on a location
        // without usable data.
        onLocationAnswered(locationKey);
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
     * A failing location simply gets no page.
     */
    @Override
    public void onError(long time, String locationKey, int type, int errorCode, Exception e, double latitude, double longitude) {
        onLocationAnswered(locationKey);
    }
}
