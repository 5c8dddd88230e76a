/*
 * A home-screen widget that asks WeatherDataManager for the selected location's weather on each
 * update, handing over a one-shot listener. The listener keeps the current conditions from
 * onCurrentDataReady and draws the widget only when the 10-day forecast arrives after them, using
 * today's range. Enabling and disabling record in key_has_set_widget whether any instance is
 * placed.
 */
package a.dongfang.weather.widgets.appwidget;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.utils.WeatherUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Date;

/**
 * Home-screen widget with the selected city's current weather and today's range; a tap opens the
 * main screen. The data comes from the weather cache; without cached data a reload is started and
 * the widget fills on its next update.
 */
public class AnBianAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no selected location nothing is requested, and the widgets keep their previous
        // views.
        LocationBean location = LocationManager.getInstance().getSelectedLocationBean();
        if (location == null) {
            return;
        }
        // Registered before the request so no callback for it is missed; the application context
        // is kept because the listener outlives this call.
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(new WidgetDataListener(context.getApplicationContext(), location));
        WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), location.getKey(), false, true,
                location.getLongitude(), location.getLatitude(), false);
    }

    /**
     * The back-press guide on the main screen stops asking once a widget is on the home screen.
     */
    @Override
    public void onEnabled(Context context) {
        // onEnabled runs when the first instance is placed, not for each one.
        WeatherPreference.getPreference().putBoolean("key_has_set_widget", true).commit();
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs when the last instance is removed, so the flag goes back to false.
        WeatherPreference.getPreference().putBoolean("key_has_set_widget", false).commit();
    }

    /**
     * Answers one request for the widget's city, then is dropped by WeatherDataManager.
     */
    public static class WidgetDataListener implements WeatherDataManager.IWeatherDataReadyListener,
            WeatherDataManager.IOneShotWeatherListener {
        public final Context mContext;
        public final LocationBean mLocation;
        /**
         * Current conditions kept between the two callbacks; null until onCurrentDataReady arrives
         * for this location.
         */
        public CurrentBean mCurrent;

        public WidgetDataListener(Context context, LocationBean location) {
            mContext = context;
            mLocation = location;
        }

        @Override
        public void onCurrentDataReady(long requestToken, String locationKey, ArrayList<CurrentBean> weatherBean) {
            // Callbacks can be for other locations, so each one is checked against this location's
            // key; only the first CurrentBean of the list is used.
            if (TextUtils.equals(locationKey, mLocation.getKey())) {
                mCurrent = weatherBean.get(0);
            }
        }

        @Override
        public void onForecast10dReady(long requestToken, String locationKey, Forecast10DayBean forecast10DayBean) {
            // Draws only when current data is already held; a forecast that comes first is
            // ignored, and the widget waits for its next update.
            if (TextUtils.equals(locationKey, mLocation.getKey()) && mCurrent != null) {
                updateWidgets(forecast10DayBean.getDailyForecasts().get(0));
            }
        }

        @Override
        public void onError(long requestToken, String locationKey, int errorCode, int httpCode, Exception e, double longitude, double latitude) {
            // 5 and 6: neither the memory nor the file cache holds data, so load it.
            if (TextUtils.equals(locationKey, mLocation.getKey())
                    && (errorCode == FAIL_TYPE_MEMORY || errorCode == FAIL_TYPE_FILE)) {
                // The reload is not awaited; the new data reaches the widget through a later
                // onUpdate.
                WeatherAppState.getLoader().reloadAllWeatherData(false, false);
            }
        }

        /**
         * Fills the views as the weather notification does.
         */
        private void updateWidgets(Forecast10DayBean.DailyForecasts today) {
            // One unit from the settings is used for every temperature, so the current value and
            // the range always match.
            int unit = WeatherSettingController.getInstance().getTemperatureUnit();
            RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.notify_weather_view);
            views.setTextViewText(R.id.notify_city, mLocation.getLocalizedName());
            // The current temperature rounds to nearest, while the range below is cut by an int
            // cast: 21.6 shows here as 22, but a 21.6 maximum shows as 21.
            views.setTextViewText(R.id.notify_temp, Math.round(mCurrent.getTemperature().getValue(unit)) + "°");
            views.setImageViewResource(R.id.iv_notify_type, WeatherUtils.getWeatherIconResId(mCurrent.getWeatherIcon(), mCurrent.isIsDayTime()));
            views.setTextViewText(R.id.notify_desp, mCurrent.getWeatherText());
            // A time that can't be parsed comes back null and is passed to formatUpdateTime as 0.
            Date time = WeatherUtils.parseCacheDateTimes(mCurrent.getLocalObservationDateTime());
            views.setTextViewText(R.id.notify_time, WeatherUtils.formatUpdateTime(mContext, time == null ? 0 : time.getTime()));
            views.setTextViewText(R.id.notify_desc, (int) today.getTemperature().getMinimum().getValue(unit) + "°-"
                    + (int) today.getTemperature().getMaximum().getValue(unit) + "°");
            Intent intent = new Intent(mContext, WeatherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the city text opens the main screen; with request code 0 and
            // FLAG_UPDATE_CURRENT, each update reuses the same PendingIntent.
            views.setOnClickPendingIntent(R.id.notify_city, PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
            // Every instance of this provider gets the same views, not only the ids passed to
            // onUpdate.
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(mContext, AnBianAppWidgetProvider.class)), views);
        }

        /**
         * The callbacks from here on are required by the interface and do nothing.
         */
        @Override
        public void onStartRequestCurrentData(long requestToken, String locationKey) {
        }

        @Override
        public void onStartRequestForecastData(long requestToken, String locationKey) {
        }

        @Override
        public void onStartRequestPastData(long requestToken, String locationKey) {
        }

        @Override
        public void onForecast24hReady(long requestToken, String locationKey, ArrayList<Forecast24hBean> forecast24hBeans) {
        }

        @Override
        public void onMapDataReady(long requestToken, String locationKey, LocalDataBean.Maps maps) {
        }

        @Override
        public void onPastDataReady(long requestToken, String locationKey, ArrayList<Past24hBean> past24hBeans) {
        }

        @Override
        public void onTipsDataReady(long requestToken, String locationKey, ArrayList<TipsBean> tipsBeans) {
        }

        @Override
        public void onAlertDataReady(long requestToken, String locationKey, ArrayList<AlertBean> alertBeans) {
        }
    }
}
