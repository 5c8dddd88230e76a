/*
 * Drives WelcomeActivity under Robolectric through its launch paths: the first run with the
 * consent dialog, agreeing to it, a config fetch that fails, and a config answer that asks for a
 * wallpaper step that cannot start. Every path after the first is judged by the activity the
 * splash starts next, which awaitNextActivity reads while pumping the main looper so background
 * fetches can finish. Tests that change the system property weather.url.config restore the old
 * value in a finally block, so later tests reach the normal endpoint again.
 */
package a.dongfang.weather;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.utils.WeatherSpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's splash: consent dialog on first run, the wallpaper step driven by module config
 * 1189 from the stand-in server, then the hand-on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void firstRunShowsTheSplashAndTheConsentDialog() {
        // setup() runs create, start and resume, so the splash view and the consent dialog exist
        // before the assertions.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertNotNull(((ImageView) activity.findViewById(R.id.anim_icon)).getDrawable());
        // getLatestDialog returns the most recently shown dialog, which here is the consent dialog
        // opened during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_confirm));
        // The consent dialog offers only a confirm button, so no cancel view is found in it.
        assertNull(dialog.findViewById(R.id.tv_cancel));
    }

    @Test
    public void agreeingHandsOnToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        // The click on confirm records consent and moves the splash on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        assertTrue(WeatherSpUtils.INSTANCE.getBoolean("has_handle_popup", false));
        // Robolectric records activity starts instead of launching them, so the next intent is
        // read from the shadow application.
        assertEquals(WeatherActivity.class.getName(), awaitNextActivity(app).getComponent().getClassName());
        // The wallpaper step is marked handled even though this test arranged no wallpaper answer.
        assertTrue(WeatherPreference.getPreference().getBoolean("has_handle_wallpaper", false));
    }

    @Test
    public void aFailedConfigAnswerStillEndsTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With consent already recorded, the test goes past the dialog step to the config fetch.
        WeatherSpUtils.INSTANCE.putBoolean("has_handle_popup", true);
        String url = System.getProperty("weather.url.config");
        // a path the stand-in server does not serve: the request is answered 404
        System.setProperty("weather.url.config", url.replace("/config", "/none"));
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertEquals(WeatherActivity.class.getName(), awaitNextActivity(app).getComponent().getClassName());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests fetching from
            // the unserved path.
            System.setProperty("weather.url.config", url);
        }
        // no retry of the splash's fetch is left armed
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // An alarm whose intent carries this action would be a retry the splash left armed
            // after moving on.
            assertNotEquals("FETCHER_666", shadowOf(alarm.operation).getSavedIntent().getAction());
        }
    }

    @Test
    public void aWallpaperChooserThatCannotStartStillEndsTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSpUtils.INSTANCE.putBoolean("has_handle_popup", true);
        // a Huawei phone, where the splash opens the live-wallpaper chooser directly, with no
        // activity for that action, and a config answer that asks for the wallpaper step
        ShadowBuild.setManufacturer("HUAWEI");
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the chooser start really fails.
        shadowOf(app).checkActivities(true);
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        config.createContext("/config", exchange -> {
            // The body answers module 1189 with wallpaper_daemon set to 1, the answer that asks
            // for the wallpaper step.
            byte[] body = "{\"1189\":{\"i\":[{\"wallpaper_daemon\":1}]}}".getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body; it equals the string length
            // here only because the body is ASCII.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        config.start();
        String url = System.getProperty("weather.url.config");
        System.setProperty("weather.url.config", "http://127.0.0.1:" + config.getAddress().getPort() + "/config");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertEquals(WeatherActivity.class.getName(), awaitNextActivity(app).getComponent().getClassName());
        } finally {
            System.setProperty("weather.url.config", url);
            // stop(0) closes the server at once without waiting for exchanges in progress.
            config.stop(0);
        }
        // The step is recorded as handled even though the chooser could not start.
        assertTrue(WeatherPreference.getPreference().getBoolean("has_handle_wallpaper", false));
    }

    /**
     * Polls up to 200 rounds: each advances the main looper clock by 50 ms, checks for a started
     * activity, then sleeps 50 ms of real time so background threads can finish, giving at most
     * about 10 s before the AssertionError.
     */
    private static Intent awaitNextActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash started no activity");
    }
}
