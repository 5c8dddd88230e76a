/*
 * Exercises ScheduleTaskManager through Robolectric's AlarmManager shadow. startTasks must
 * register alarms for four actions, and the auto-location alarm must count from the last stored
 * run. Firing the forecast and daily alarms must run their tasks, which record their run times in
 * WeatherPreference. Firing only posts work, so each firing test idles the main looper before
 * reading those times. Alarms are looked up by the action of the intent inside each PendingIntent,
 * and the helper map is rebuilt on every call, so it always reflects the current alarms.
 */
package a.dongfang.weather;

import a.dongfang.weather.pref.WeatherPreference;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The periodic tasks: their alarms, and a task running when its alarm goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskManagerTest {

    private static final String FORECAST = "a.dongfang.weather.action_forecast_remind";
    private static final String DAILY = "a.dongfang.weather.ACTION_REFRESH_WEATHER_DAILY";

    private ScheduleTaskManager mManager;

    @Before
    public void setUp() {
        // The static instance outlives a test; clearing it makes getInstance build a manager for
        // this test's application.
        ScheduleTaskManager.sInstance = null;
        mManager = ScheduleTaskManager.getInstance();
    }

    @Test
    public void startTasksArmsEveryTask() {
        mManager.startTasks();

        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertTrue(alarms.keySet().toString(), alarms.keySet().containsAll(java.util.Arrays.asList(
                "a.dongfang.weather.ACTION_REFRESH_WEATHER_DATA", "a.dongfang.weather.ACTION_AUTO_LOCATION",
                FORECAST, DAILY)));
    }

    @Test
    public void autoLocationWaitsOutTheRestOfItsPeriod() {
        long tenMinutesAgo = System.currentTimeMillis() - 10 * 60 * 1000;
        // Worked case: the last run was 10 minutes ago and the period is 30 minutes, so the alarm
        // is due 20 minutes from now, at tenMinutesAgo + 30 min; the 1000 ms delta absorbs clock
        // movement.
        WeatherPreference.getPreference().putLong("key_last_auto_location_time", tenMinutesAgo).commit();

        mManager.startTasks();

        assertEquals(tenMinutesAgo + 30 * 60 * 1000,
                alarms().get("a.dongfang.weather.ACTION_AUTO_LOCATION").triggerAtTime, 1000);
    }

    @Test
    public void forecastReminderFiresAndRearmsItself() {
        mManager.startTasks();
        long before = System.currentTimeMillis();

        // The fired alarm's work is only queued; idling the main looper runs it before the stored
        // time is read.
        shadowOf(alarmManager()).fireAlarm(alarms().get(FORECAST));
        shadowOf(Looper.getMainLooper()).idle();

        long ranAt = WeatherPreference.getPreference().getLong("key_forecast_remind_time", 0);
        // before was taken after startTasks, so a stored time at or after it shows the run came
        // from this firing.
        assertTrue(ranAt >= before);
        // The task re-arms itself 30 minutes after the run it just stored, within one second.
        assertEquals(ranAt + 30 * 60 * 1000, alarms().get(FORECAST).triggerAtTime, 1000);
    }

    @Test
    public void dailyRefreshAlarmReachesItsTask() {
        mManager.startTasks();

        shadowOf(alarmManager()).fireAlarm(alarms().get(DAILY));
        shadowOf(Looper.getMainLooper()).idle();

        // The read defaults to 0 when the key is absent, so any positive value proves the daily
        // task ran.
        assertTrue(WeatherPreference.getPreference().getLong("key_weather_daily_refresh_time", 0) > 0);
    }

    @Test
    public void immediateTaskCanBeCancelled() {
        mManager.startTask(ScheduleTaskManager.TASK_ID_FORECAST_REMIND);
        // Cancelling before the looper is idled means any queued immediate run must not execute,
        // leaving the forecast time at its default 0.
        mManager.cancelTask(ScheduleTaskManager.TASK_ID_FORECAST_REMIND);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, WeatherPreference.getPreference().getLong("key_forecast_remind_time", 0));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static Map<String, ShadowAlarmManager.ScheduledAlarm> alarms() {
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // Keyed by action: if two alarms share an action, the later one in the list replaces
            // the earlier.
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        return alarms;
    }
}
