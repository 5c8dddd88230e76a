/*
 * Drives the home-screen widget provider through real broadcasts. A selected city is added and its
 * weather awaited in the cache, an update broadcast then redraws the widget, and enable and
 * disable broadcasts flip a stored preference. setUp clears the static loader, location manager
 * and weather data manager, so each test starts with no cities or cached weather left from an
 * earlier one. Background loading is waited out by polling, which also idles the main looper so
 * that posted work gets to run.
 */
package a.dongfang.weather.widgets.appwidget;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.pref.WeatherPreference;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget as the manifest declares it, against the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnBianAppWidgetProviderTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        WeatherAppState.sLoader = null;
        LocationManager.sInstance = null;
        WeatherDataManager.sWeatherDataManager = null;
    }

    @Test
    public void updateDrawsTheSelectedCitysWeather() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(mApp);
        // Placed before any city exists: the widget stays as laid out.
        int id = shadowOf(manager).createWidget(AnBianAppWidgetProvider.class, R.layout.notify_weather_view);
        assertEquals("", text(shadowOf(manager).getViewFor(id), R.id.notify_city));

        addCity("440106", "天河区");
        // The update names only this widget's id, with the package set so the provider receives
        // it; the redraw may come later, hence the wait on the city label.
        mApp.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(mApp.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        waitUntil(() -> text(shadowOf(manager).getViewFor(id), R.id.notify_city).length() > 0);

        View view = shadowOf(manager).getViewFor(id);
        assertEquals("天河区", text(view, R.id.notify_city));
        // These texts come from the weather loaded for 440106: a current 31° and a day range of
        // 26° to 33°.
        assertEquals("31°", text(view, R.id.notify_temp));
        assertEquals("26°-33°", text(view, R.id.notify_desc));
        view.findViewById(R.id.notify_city).performClick();
        // Robolectric records activities started from the app, so the next one on record must be
        // the one the click on the city label started.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void widgetOnTheHomeScreenEndsThePinReminder() {
        ComponentName provider = new ComponentName(mApp, AnBianAppWidgetProvider.class);
        mApp.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        // The broadcast is only queued, and idling the main looper lets the provider receive it
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed is the opposite of the expected value, so the assertion holds only if
        // the broadcast really stored true; the same check below proves a stored false.
        assertTrue(WeatherPreference.getPreference().getBoolean("key_has_set_widget", false));

        mApp.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WeatherPreference.getPreference().getBoolean("key_has_set_widget", true));
    }

    private static void addCity(String key, String name) throws InterruptedException {
        LocationBean bean = new LocationBean();
        bean.setKey(key);
        bean.setLocalizedName(name);
        bean.setStateName(name);
        bean.setTimeZoneOffset(28800);
        bean.setSelected(true);
        LocationManager.getInstance().addLocation(bean);
        // The summary in the memory cache shows that the location's weather has been fetched
        // before the caller goes on.
        waitUntil(() -> WeatherDataManager.getInstance().getMemoryWeatherDataCache().getCachedSummaryWeather(key) != null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Each pass advances the main looper by 100 ms of Robolectric time and sleeps 50 ms of
        // real time so background threads can progress. The loop fails after 20 s of wall-clock
        // time, and since fail throws, the loop does not run on.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
