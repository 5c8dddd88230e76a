/*
 * Checks RemoteConfigManager's fetch of module config from the URL in the weather.url.config
 * property. It covers a successful answer reaching the config parsers, a refused connection that
 * sets no retry alarm, an error answer that schedules a retry alarm whose firing fetches again,
 * and a malformed section that falls back. setUp clears sInstance so each test gets a fresh
 * singleton, and tearDown restores the property. Results arrive from background work, so await
 * polls each condition while idling the main looper.
 */
package a.dongfang.weather.config;

import a.dongfang.weather.config.parser.EpidemicConfig;
import a.dongfang.weather.config.parser.WallpaperConfig;
import a.dongfang.weather.config.parser.WallpaperParser;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdk.prefs.proxy.core.ConfigProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module config of ids 738, 1002 and 1189, fetched from the stand-in server through ConfigClient.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    /**
     * Action of the PendingIntent the manager schedules for a retry; retryAlarm finds the alarm by
     * it.
     */
    private static final String RETRY_ACTION = "FETCHER_APP_REMOTE_CONFIG";

    private String mConfigUrl;

    @Before
    public void setUp() {
        mConfigUrl = System.getProperty("weather.url.config");
        // Clearing the singleton keeps state such as the retry count from one test out of the
        // next.
        RemoteConfigManager.sInstance = null;
    }

    @After
    public void tearDown() {
        System.setProperty("weather.url.config", mConfigUrl);
    }

    @Test
    public void fetchedConfigReachesParsersAndSwitches() {
        RemoteConfigManager.getInstance().refresh();

        EpidemicConfig epidemic = ConfigProxy.create(EpidemicConfig.class);
        // The epidemic switch turns on only once the fetched answer has been parsed, so this waits
        // for the whole fetch.
        await(epidemic::isOn);
        // 1189 answers wallpaper_daemon 0, which the parser stores over the caller's default.
        assertFalse(ConfigProxy.create(WallpaperConfig.class).getWallpaperDaemon(true));
    }

    @Test
    public void serverDownWaitsForNetworkWithoutRetryAlarm() throws Exception {
        System.setProperty("weather.url.config", "http://127.0.0.1:" + closedPort() + "/config");
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        manager.refresh();

        // A refused connection counts as a network error: the retry count stays 0 and no retry
        // alarm is scheduled.
        await(manager.mFetchConfigMateData::isNetError);
        // The argument is the value returned when no count is stored.
        assertEquals(0, manager.mFetchConfigMateData.getRetryTimes(0));
        assertNull(retryAlarm());
    }

    @Test
    public void serverErrorRetriesFromAlarm() {
        System.setProperty("weather.url.config", mConfigUrl.replace("/config", "/no-config"));
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        manager.refresh();

        // An unserved path gives an error answer, which raises the retry count to 1 and schedules
        // the alarm.
        await(() -> manager.mFetchConfigMateData.getRetryTimes(0) == 1);
        ShadowAlarmManager.ScheduledAlarm alarm = retryAlarm();
        assertNotNull(alarm);

        // The server is back when the alarm goes off: the retry fetches and resets the count.
        System.setProperty("weather.url.config", mConfigUrl);
        // Firing the alarm delivers its PendingIntent; idling 3 s of looper time lets delayed work
        // it posts run before the count is awaited.
        shadowOf(alarmManager()).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> manager.mFetchConfigMateData.getRetryTimes(0) == 0);
        assertTrue(ConfigProxy.create(EpidemicConfig.class).isOn());
    }

    @Test
    public void badSectionFallsBackToDefault() {
        WallpaperConfig config = ConfigProxy.create(WallpaperConfig.class);
        config.setWallpaperDaemon(true);

        // The truncated JSON does not parse, and the parser then stores false over the true set
        // above.
        new WallpaperParser().parse("{\"i\":");

        assertFalse(config.getWallpaperDaemon(true));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static ShadowAlarmManager.ScheduledAlarm retryAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (RETRY_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Binds a free port and closes the socket on return, so a connection to that port is then
     * refused unless something else takes it.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so posted callbacks run,
     * and fails with "timed out" otherwise.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
