/*
 * Checks the weather lock screen under Robolectric with the device wallpaper shadowed. It covers
 * whether the keyguard service opens LockActivity when the screen turns off, how the lock switch
 * and the boot receiver start and stop that service, and what LockActivity shows. Each test first
 * empties the shared location store, then selects a city through selectCity when it needs one. The
 * screen-off tests create the service, broadcast ACTION_SCREEN_OFF, drain the main looper and read
 * the next started activity, which is null when the rules keep the lock screen hidden. The display
 * tests build LockActivity and feed weather straight into its presenter callbacks.
 */
package a.dongfang.weather.function.lockscreen;

import a.dongfang.weather.AppHost;
import a.dongfang.weather.R;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.lockscreen.bean.LockMenuItem;
import a.dongfang.weather.function.lockscreen.keyguard.KeyguardBootReceiver;
import a.dongfang.weather.function.lockscreen.keyguard.KeyguardService;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.lockscreen.ui.LockActivity;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather lock screen: the lock service, the screen-off rule and the lock screen itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.DeviceWallpaper.class)
public class LockScreenTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The location store is not rebuilt between tests, so every city left by an earlier test
        // is removed, leaving no city selected.
        for (LocationBean city : LocationManager.getInstance().getLocations()) {
            LocationManager.getInstance().removeLocation(city);
        }
    }

    /**
     * Adds a city with only a key and a name and makes it the selected one; a second call selects
     * the new city and keeps the earlier one in the list.
     */
    private LocationBean selectCity(String key, String name) {
        LocationBean city = new LocationBean();
        city.setKey(key);
        city.setLocalizedName(name);
        LocationManager.getInstance().addLocation(city);
        LocationManager.getInstance().selectLocation(city);
        return city;
    }

    /**
     * Starts the lock service as the system does, turns the screen off and returns the activity
     * started then, or null.
     */
    private Intent screenOff() {
        // The service is created before the broadcast so its screen-off handling is already in
        // place when the intent arrives.
        Robolectric.buildService(KeyguardService.class).create();
        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Draining the looper delivers the broadcast and runs whatever it posts before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void screenOffShowsLockScreenWhenSwitchOnAndCitySelected() {
        WeatherSettingController.getInstance().setShowLockPageSwitch(true);
        selectCity("101010100", "北京");

        Intent started = screenOff();

        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        // Showing the lock screen must also leave a wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void screenOffShowsNothingWhenSwitchOff() {
        WeatherSettingController.getInstance().setShowLockPageSwitch(false);
        selectCity("101010100", "北京");

        assertNull(screenOff());
    }

    @Test
    public void screenOffShowsNothingWithoutSelectedCity() {
        WeatherSettingController.getInstance().setShowLockPageSwitch(true);

        assertNull(screenOff());
    }

    @Test
    public void screenOffShowsNothingDuringCall() {
        WeatherSettingController.getInstance().setShowLockPageSwitch(true);
        selectCity("101010100", "北京");
        // An off-hook call state must suppress the lock screen even with the switch on and a city
        // selected.
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        assertNull(screenOff());
    }

    @Test
    public void lockSwitchStartsAndStopsLockService() {
        // Switch value 1 must start KeyguardService and report the lock as on; value 0 must stop
        // that same service and report it off.
        WeatherEXLockerAPI.setLockSwitch(1);
        assertEquals(KeyguardService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        assertTrue(WeatherEXLockerAPI.isLockOpenInSetting());

        WeatherEXLockerAPI.setLockSwitch(0);
        assertEquals(KeyguardService.class.getName(), shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        assertFalse(WeatherEXLockerAPI.isLockOpenInSetting());
    }

    @Test
    public void bootStartsLockService() {
        // The receiver is invoked directly with a boot-completed intent rather than through a
        // broadcast.
        new KeyguardBootReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(KeyguardService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockScreenShowsClockAndOnlySelectedCityWeather() {
        selectCity("101010100", "北京");
        // The expected clock uses the device's 12- or 24-hour choice. The shown time may match the
        // minute before or after building the activity, so a minute rollover during setup does not
        // fail the test.
        String pattern = android.text.format.DateFormat.is24HourFormat(mApp) ? "HH:mm" : "hh:mm";
        SimpleDateFormat clock = new SimpleDateFormat(pattern, Locale.getDefault());
        String before = clock.format(new Date());
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.time_textView)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));

        activity.mPresenter.onForecast10dReady(0, "101010100", new Forecast10DayBean());
        // Weather for a key that is not the selected city must be ignored; only 北京's 21 degrees
        // may reach the temperature view.
        activity.mPresenter.onCurrentDataReady(0, "other", currentBeans(30));
        activity.mPresenter.onCurrentDataReady(0, "101010100", currentBeans(21));

        // The value 21.0 with unit °C must be shown as 21°C.
        assertEquals("21°C", ((TextView) activity.findViewById(R.id.weather_temperature)).getText().toString());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.myCityName)).getText().toString());
        // The test runs with the device wallpaper shadowed and expects a bitmap as the content
        // background.
        assertTrue(activity.mContentView.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void minuteTickRefreshesDateOnceTheDayChanges() {
        selectCity("101010100", "北京");
        TimeZone zone = TimeZone.getDefault();
        // The default zone is saved and restored in the finally block so later tests do not run in
        // a shifted zone.
        try {
            // UTC-12 and UTC+14 are 26 hours apart, so moving between them changes the day.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
            TextView date = activity.findViewById(R.id.date_texeView);
            String before = date.getText().toString();

            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            // The minute tick is the only trigger here; the date view must be reformatted for the
            // new zone's day.
            mApp.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();

            // The expected date uses the same "EEEE, MMM dd" form in the new zone, and differing
            // from the earlier text proves the day really changed.
            String now = DateFormat.format("EEEE, MMM dd", System.currentTimeMillis()).toString();
            assertNotEquals(before, now);
            assertEquals(now, date.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void choosingAnotherCityDoesNotShowPreviousCityWeather() {
        selectCity("101020100", "上海");
        // Two cities are added and 北京 ends up selected, so it is the one that receives 21 degrees.
        selectCity("101010100", "北京");
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        activity.mPresenter.onForecast10dReady(0, "101010100", new Forecast10DayBean());
        activity.mPresenter.onCurrentDataReady(0, "101010100", currentBeans(21));

        // After the settings button is clicked, the city list is scanned for the row whose content
        // is 上海, and that row is tapped with a null view.
        activity.findViewById(R.id.setting_up).performClick();
        ListView cities = activity.mCitiesListview;
        for (int i = 0; i < cities.getCount(); i++) {
            if ("上海".equals(((LockMenuItem) cities.getItemAtPosition(i)).getmContent())) {
                cities.performItemClick(null, i, i);
            }
        }

        String name = ((TextView) activity.findViewById(R.id.myCityName)).getText().toString();
        String temperature = ((TextView) activity.findViewById(R.id.weather_temperature)).getText().toString();
        // After the switch the screen must not show 上海 with 北京's 21°C; a different name or a
        // different temperature passes.
        assertFalse(name + " " + temperature, name.equals("上海") && temperature.equals("21°C"));
    }

    /**
     * Builds the one-element list onCurrentDataReady takes: a reading at the given Celsius value
     * with unit °C and weather text 晴.
     */
    private static ArrayList<CurrentBean> currentBeans(double celsius) {
        CurrentBean bean = new CurrentBean();
        CurrentBean.Temperature temperature = new CurrentBean.Temperature();
        temperature.setUnit("°C");
        temperature.setValue(celsius);
        bean.setTemperature(temperature);
        bean.setWeatherText("晴");
        ArrayList<CurrentBean> beans = new ArrayList<>();
        beans.add(bean);
        return beans;
    }
}
