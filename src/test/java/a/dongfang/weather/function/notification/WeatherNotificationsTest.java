/*
 * Checks the ongoing weather notification and the weather alert notification as the app's loader
 * drives them. Each test clears the static instances of the loader, location store, weather data
 * store, settings and both notification managers. It then adds 天河区 as the selected city and waits
 * for its summary weather to be cached, starts the loader and waits for it to finish. Settings
 * changes apply through commit(true), after which waitUntil pumps the main looper until
 * notification 1 appears, changes or goes away. Alert notifications are picked out of all posted
 * notifications by their channel.
 */
package a.dongfang.weather.function.notification;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherLoader;
import a.dongfang.weather.compt.NotificationChannelCmpt;
import a.dongfang.weather.function.alert.module.AlertNotificationManager;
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

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ongoing weather notification and the alert notification, started by the weather loader as
 * the app does, against the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationsTest {

    private Application mApp;
    private NotificationManager mNotifications;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mNotifications = mApp.getSystemService(NotificationManager.class);
        // Each singleton is cleared so the next getInstance or getLoader call builds it over this
        // test's application, not one left from an earlier test.
        WeatherAppState.sLoader = null;
        LocationManager.sInstance = null;
        WeatherDataManager.sWeatherDataManager = null;
        WeatherSettingController.sSettingController = null;
        WeatherNotificationManager.sInstance = null;
        AlertNotificationManager.sInstance = null;
    }

    @Test
    public void weatherNotificationFollowsTheSetting() throws Exception {
        addCity("440106", "天河区");
        startLoader();

        WeatherSettingController settings = WeatherSettingController.getInstance();
        settings.setShowNotificationSwitch(true);
        settings.commit(true);
        // The notification is posted asynchronously after the commit, so the test polls for it
        // instead of checking at once.
        waitUntil(() -> notification() != null);
        Notification notification = notification();
        // The notification must be on the weather channel and marked ongoing.
        assertEquals(NotificationChannelCmpt.WEATHER, notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The RemoteViews are inflated to read the text actually shown; 31° is the temperature
        // expected for key 440106.
        View content = notification.contentView.apply(mApp, null);
        assertEquals("天河区", ((TextView) content.findViewById(R.id.notify_city)).getText().toString());
        assertEquals("31°", ((TextView) content.findViewById(R.id.notify_temp)).getText().toString());

        settings.setShowNotificationSwitch(false);
        settings.commit(true);
        // Turning the switch off must cancel notification 1.
        waitUntil(() -> notification() == null);
    }

    @Test
    public void missingTemperatureShowsNoValueInFahrenheit() throws Exception {
        addCity("440106", "天河区");
        startLoader();
        WeatherSettingController settings = WeatherSettingController.getInstance();
        settings.setShowNotificationSwitch(true);
        settings.commit(true);
        waitUntil(() -> notification() != null);

        // The current reading came without a temperature: -10000 marks it missing.
        WeatherNotificationManager.getInstance().mCurrentBean.getTemperature().setValue(-10000);
        // The unit change forces a redraw, and with the reading missing the text must become --
        // instead of a converted number.
        settings.setTemperatureUnit(1);
        settings.commit(true);
        // Waiting for the text to leave 31° makes sure the redraw has happened before the
        // assertion.
        waitUntil(() -> !"31°".equals(temperature()));
        assertEquals("--", temperature());
    }

    private String temperature() {
        // Reads the temperature from a fresh inflation of notification 1's content view.
        View content = notification().contentView.apply(mApp, null);
        return ((TextView) content.findViewById(R.id.notify_temp)).getText().toString();
    }

    @Test
    public void alertIsNotifiedOncePerCityAndAlert() throws Exception {
        addCity("440106", "天河区");
        Alerts alerts = new Alerts();
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(alerts);
        // Fetches the weather for 440106 once so a real alert id is known before the loader runs.
        WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), "440106", false, true, 0, 0, false);
        waitUntil(() -> alerts.mAlerts != null);
        // A city whose key ends in this one's was told of an alert with the same id.
        WeatherPreference.getPreference().putString("key_alert_id", "1440106:" + alerts.mAlerts.get(0).getAlertID()).commit();

        startLoader();
        // Exactly one alert notification must appear, so the record stored for key 1440106 must
        // not count as this city having been told.
        waitUntil(() -> alerts().size() == 1);
        Notification alert = alerts().get(0);
        View content = alert.contentView.apply(mApp, null);
        // The notification title must be the localized description of the first alert delivered.
        assertEquals(alerts.mAlerts.get(0).getDescription().getLocalized(),
                ((TextView) content.findViewById(R.id.weather_alert_notify_title)).getText().toString());

        // The same alerts delivered again are not notified again.
        WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), "440106", false, true, 0, 0, false);
        // One looper drain lets the second delivery be handled; the count must stay at 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alerts().size());
    }

    private ArrayList<Notification> alerts() {
        ArrayList<Notification> alerts = new ArrayList<>();
        // Scans every posted notification and keeps only those on the weather alert channel.
        for (Notification notification : shadowOf(mNotifications).getAllNotifications()) {
            if (NotificationChannelCmpt.WEATHER_ALERT.equals(notification.getChannelId())) {
                alerts.add(notification);
            }
        }
        return alerts;
    }

    private Notification notification() {
        // The ongoing weather notification is the one posted with id 1.
        return shadowOf(mNotifications).getNotification(1);
    }

    /**
     * The app's first load, which sets up the notification managers on the loader's thread.
     */
    private static void startLoader() throws InterruptedException {
        WeatherAppState.getLoader().startLoad();
        // Polls until the loader's status field reads LOAD_FINISH.
        waitUntil(() -> WeatherAppState.getLoader().mLoadStatus == WeatherLoader.GOWeatherLoaderEvent.LOAD_FINISH);
    }

    private static void addCity(String key, String name) throws InterruptedException {
        LocationBean bean = new LocationBean();
        bean.setKey(key);
        bean.setLocalizedName(name);
        bean.setStateName(name);
        bean.setTimeZoneOffset(28800);
        bean.setSelected(true);
        LocationManager.getInstance().addLocation(bean);
        // Waits until a summary for the key is in the memory cache, so notifications built later
        // have weather to show.
        waitUntil(() -> WeatherDataManager.getInstance().getMemoryWeatherDataCache().getCachedSummaryWeather(key) != null);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds. Each round advances the main looper by 100 ms, running
        // delayed tasks due in that span, then sleeps 50 ms for worker threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Takes the alerts of one delivery.
     */
    private static class Alerts implements WeatherDataManager.IWeatherDataReadyListener,
            WeatherDataManager.IOneShotWeatherListener {
        /**
         * Null until the first alert delivery, which is how the test knows the fetch has finished.
         */
        ArrayList<AlertBean> mAlerts;

        @Override
        public void onAlertDataReady(long token, String key, ArrayList<AlertBean> alerts) {
            mAlerts = alerts;
        }

        @Override
        public void onStartRequestCurrentData(long token, String key) {
        }

        @Override
        public void onStartRequestForecastData(long token, String key) {
        }

        @Override
        public void onStartRequestPastData(long token, String key) {
        }

        @Override
        public void onCurrentDataReady(long token, String key, ArrayList<CurrentBean> beans) {
        }

        @Override
        public void onForecast10dReady(long token, String key, Forecast10DayBean bean) {
        }

        @Override
        public void onForecast24hReady(long token, String key, ArrayList<Forecast24hBean> beans) {
        }

        @Override
        public void onPastDataReady(long token, String key, ArrayList<Past24hBean> beans) {
        }

        @Override
        public void onTipsDataReady(long token, String key, ArrayList<TipsBean> beans) {
        }

        @Override
        public void onMapDataReady(long token, String key, LocalDataBean.Maps maps) {
        }

        @Override
        public void onError(long token, String key, int type, int code, Exception e, double lon, double lat) {
        }
    }
}
