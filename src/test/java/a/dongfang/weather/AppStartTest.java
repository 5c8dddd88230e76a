/*
 * Checks what starting the application under Robolectric leaves behind. The application object
 * must be an AppApplication and be the one WeatherAppState returns. Four notification channels
 * must exist, the ScheduleJobService job must be pending, and alarms for three actions must be
 * set. A second test calls CommonProcessInitializer.refreshConfig directly, first without and then
 * with the "has_handle_popup" flag, and expects RemoteConfigManager's instance to be built only
 * the second time. Both static singletons are cleared before the class and after every test, so
 * each test's application start must create them itself.
 */
package a.dongfang.weather;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import a.dongfang.weather.applications.AppApplication;
import a.dongfang.weather.compt.NotificationChannelCmpt;
import a.dongfang.weather.config.RemoteConfigManager;
import a.dongfang.weather.utils.WeatherSpUtils;
import a.earn.walkmoney.initializer.CommonProcessInitializer;
import a.earn.walkmoney.initializer.MainProcessInitializer;
import app.daemon.schedule.ScheduleJobService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest joins it: AppApplication and its initializer chain.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric gives each test a new application but keeps static fields: drop the singletons
     * that an earlier application built, so that this test's start builds them anew.
     */
    @BeforeClass
    public static void dropSingletons() {
        ScheduleTaskManager.sInstance = null;
        RemoteConfigManager.sInstance = null;
    }

    @After
    public void tearDown() {
        dropSingletons();
    }

    @Test
    public void startRunsTheInitializers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        // Same object, not just equal: the start must have registered the very application
        // Robolectric built.
        assertSame(app, WeatherAppState.getApplication());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Each channel name doubles as the assertion message, so a failure names the missing
        // channel.
        for (String channel : new String[] {NotificationChannelCmpt.WEATHER, NotificationChannelCmpt.WEATHER_ALERT,
                NotificationChannelCmpt.WEATHER_LOCATION, NotificationChannelCmpt.WEATHER_TEMP_CHANGE}) {
            assertNotNull(channel, notifications.getNotificationChannel(channel));
        }
        // A null pending job here means the start never scheduled ScheduleJobService under the id
        // it reports.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(ScheduleJobService.getJobId()));

        List<String> actions = new ArrayList<>();
        // Each alarm's PendingIntent is unwrapped to its saved intent and only the action is kept;
        // the whole list is printed when an assertion fails.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        // Containment, not equality: other alarms may be set too, and ScheduleTaskManagerTest
        // expects a fourth action from startTasks.
        assertTrue(actions.toString(), actions.contains("a.dongfang.weather.ACTION_REFRESH_WEATHER_DATA"));
        assertTrue(actions.toString(), actions.contains("a.dongfang.weather.ACTION_AUTO_LOCATION"));
        assertTrue(actions.toString(), actions.contains("a.dongfang.weather.action_forecast_remind"));
    }

    @Test
    public void remoteConfigWaitsForTheUsersConsent() {
        Application app = RuntimeEnvironment.getApplication();
        // This test's application start may already have built the instance, so it is cleared to
        // make the first call's result visible.
        RemoteConfigManager.sInstance = null;
        new CommonProcessInitializer(new MainProcessInitializer()).refreshConfig(app);
        assertNull(RemoteConfigManager.sInstance);

        WeatherSpUtils.INSTANCE.putBoolean("has_handle_popup", true);
        // A new initializer chain for each call, so nothing from the first call is reused; only
        // the stored flag differs.
        new CommonProcessInitializer(new MainProcessInitializer()).refreshConfig(app);
        assertNotNull(RemoteConfigManager.sInstance);
    }
}
