/*
 * Runs one static pending task periodically. schedule stores the task, then hands off to
 * ScheduleJobService on O and later, or starts this IntentService below O. onHandleIntent runs the
 * task when forced or once the stored next-alarm time has passed, saves a time eight hours ahead
 * in PrefStore, and arms an RTC wakeup alarm that restarts this service at that time.
 */
package app.daemon.schedule;

import app.daemon.DaemonApplication;
import app.update.MainHandler;
import app.daemon.base.util.PrefStore;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class ScheduleService extends IntentService {

    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    /**
     * Static and shared by both paths; each schedule call replaces it, and it is held only in
     * memory, so a process restart loses it.
     */
    public static Runnable pendingTask;

    public ScheduleService() {
        super(ScheduleService.class.getSimpleName());
        alarmManager = (AlarmManager) DaemonApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Request code 222 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the cancel in
        // onHandleIntent clears any earlier alarm.
        pendingIntent = PendingIntent.getService(DaemonApplication.getInstance(), 222,
            new Intent(DaemonApplication.getInstance(), ScheduleService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void schedule(Context context, boolean force, Runnable task) {
        pendingTask = task;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScheduleJobService.schedule(context, force);
            return;
        }
        Intent intent = new Intent(context, ScheduleService.class);
        intent.putExtra("force", force);
        try {
            // A failure to start the service is swallowed, so it does not surface to the caller.
            context.startService(intent);
        } catch (Throwable ignored) {
        }
    }

    public static void runPendingTask() {
        if (pendingTask != null) {
            pendingTask.run();
        } else {
            Log.e("ScheduleService", "scheduleTask:call with null task");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        boolean force = false;
        long currentMillis = System.currentTimeMillis();
        if (intent != null) {
            force = intent.getBooleanExtra("force", false);
        }
        // 强制执行或已到期时运行任务并记录下次时间
        if (force || getNextAlarm() < currentMillis) {
            // The task is posted to MainHandler instead of running on the IntentService worker
            // thread.
            MainHandler.getHandler().post(() -> runPendingTask());
            // Saved right after posting, so the alarm set below targets now plus eight hours.
            saveNextAlarm(currentMillis);
        }
        alarmManager.cancel(pendingIntent);
        try {
            if (getNextAlarm() == 0) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, currentMillis + 8 * 3600 * 1000, pendingIntent);
            } else {
                // Example: a run at 10:00 saves 18:00, so the service restarts at 18:00 and runs
                // again; an earlier start finds the time not yet passed and only re-arms the
                // alarm.
                alarmManager.set(AlarmManager.RTC_WAKEUP, getNextAlarm(), pendingIntent);
            }
        } catch (Exception ignored) {
        }
    }

    public static void saveNextAlarm(long currentTimeMillis) {
        // 8 * 3600 * 1000 is 28,800,000 ms, which fits in an int before it is widened by the
        // addition to the long.
        PrefStore.of("ALARM_CONFIG").putLong("NEXT_ALARM", currentTimeMillis + 8 * 3600 * 1000);
    }

    public static long getNextAlarm() {
        return PrefStore.of("ALARM_CONFIG").getLong("NEXT_ALARM", 0);
    }
}
