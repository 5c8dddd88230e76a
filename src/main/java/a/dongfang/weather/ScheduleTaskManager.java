/*
 * Schedules four repeating jobs, each a ScheduleTask built on demand by ScheduleTaskFactory and
 * cached in mTaskMap by id. The singleton registers itself as a receiver for connectivity changes,
 * Wi-Fi state changes and the four task actions. A task is armed either by posting
 * startIntervalTask through RemoteModuleInitializer or by an RTC_WAKEUP alarm whose PendingIntent
 * broadcasts the task action. onReceive hands that action to the matching task, which runs
 * doAction and rearms itself from a last-run time kept in WeatherPreference. Tasks that need a
 * network while offline wait in mPendingTasks until mobile data or Wi-Fi connects.
 */
package a.dongfang.weather;

import common.library.base.thread.RemoteModuleInitializer;
import common.base.util.device.NetworkUtils;
import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.function.forecast.module.WeatherForecastManager;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.pref.WeatherPreference;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

public class ScheduleTaskManager extends BroadcastReceiver {
    public static final String TAG = "ScheduleTaskManager";
    /**
     * Task ids double as keys of mTaskMap; the factory maps each to one of four task builders.
     */
    public static final int TASK_ID_AUTO_LOCATION = 1;
    public static final int TASK_ID_FORECAST_REMIND = 8;
    public static final int TASK_ID_NEXT_DAY = 2;
    public static final int TASK_ID_REFRESH_WEATHER_DATA = 0;
    public static ScheduleTaskManager sInstance = null;
    public final AlarmManager mAlarmManager;
    public Context mContext = WeatherAppState.getContext();
    public ScheduleTaskFactory mFactory = new ScheduleTaskFactory();
    /**
     * Holds tasks deferred for lack of a network; addPendingTask keeps at most one per id, and
     * startPendingTasks empties the list after restarting them.
     */
    public ArrayList<ScheduleTask> mPendingTasks = new ArrayList();
    public SparseArray<ScheduleTask> mTaskMap = new SparseArray<>();
    public final WifiManager mWifiMgr;

    private abstract class ScheduleTask {
        public String mAction;
        /**
         * Preference key holding the time the task last ran, which startIntervalTask reads to work
         * out the remaining wait.
         */
        public String mCheckedTimeKey;
        public int mId = -1;
        public long mInterval;
        /**
         * Created once and then reused, so the cancel calls in startIntervalTask and cancel target
         * the alarm armed earlier.
         */
        public PendingIntent mPendingIntent;
        public Runnable mStartRunnable;

        public abstract boolean doAction();

        public abstract boolean needNetwork();

        public ScheduleTask(int id, long interval, String checkedTimeKey, String actionIntent) {
            this.mId = id;
            this.mInterval = interval;
            this.mCheckedTimeKey = checkedTimeKey;
            this.mAction = actionIntent;
        }

        /**
         * A delay of 0 or less posts startIntervalTask without a reset, so the job runs at once
         * only if its interval has passed since the stored time. A positive delay arms a one-shot
         * wake-up alarm whose broadcast later reaches action through onReceive.
         */
        public void start(long delay) {
            if (delay <= 0) {
                mStartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startIntervalTask(false, mInterval, mCheckedTimeKey, mAction);
                    }
                };
                RemoteModuleInitializer.postDelayed(mStartRunnable, delay);
                return;
            }
            long triggerAtMillis = System.currentTimeMillis() + delay;
            if (this.mPendingIntent == null) {
                Intent intent = new Intent(this.mAction);
                this.mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, this.mPendingIntent);
        }

        /**
         * Returns true when the action belongs to this task, which ends the search in the outer
         * onReceive.
         */
        public boolean onReceive(String sAction) {
            if (this.mAction.equals(sAction)) {
                action();
                return true;
            }
            return false;
        }

        /**
         * A task that needs the network runs only when one is available; otherwise it is queued
         * and runs later through restart. When doAction returns true, the task is rearmed with its
         * stored time reset to now.
         */
        public void action() {
            if (!needNetwork() || NetworkUtils.isNetworkAvailable(mContext)) {
                if (doAction()) {
                    startIntervalTask(true, this.mInterval, this.mCheckedTimeKey, this.mAction);
                }
            } else {
                addPendingTask(this);
            }
        }

        /**
         * Used for queued tasks once a network is back, so it skips the availability check that
         * action does.
         */
        public void restart() {
            if (doAction()) {
                startIntervalTask(true, this.mInterval, this.mCheckedTimeKey, this.mAction);
            }
        }

        /**
         * Stops both ways a task can be armed: the posted start runnable and the alarm.
         */
        public void cancel() {
            if (this.mStartRunnable != null) {
                RemoteModuleInitializer.removeCallbacks(this.mStartRunnable);
            }
            if (this.mPendingIntent != null) {
                mAlarmManager.cancel(this.mPendingIntent);
            }
        }

        public int getId() {
            return this.mId;
        }

        public long getInterval() {
            return this.mInterval;
        }

        public String getCheckedTimeKey() {
            return this.mCheckedTimeKey;
        }

        public String getAction() {
            return this.mAction;
        }

        public void setLastCheckedTime(String key, long checkedTime) {
            WeatherPreference pref = WeatherPreference.getPreference();
            if (pref != null) {
                pref.putLong(key, checkedTime);
                pref.apply();
            }
        }

        public long getLastCheckedTime(String key) {
            return WeatherPreference.getPreference().getLong(key, 0);
        }

        // Broadcasts the action right away when the interval has already elapsed, otherwise schedules an alarm for the remaining time
        public void startIntervalTask(boolean isReset, long period, String checkedTimeKey, String actionIntent) {
            try {
                long nowTime = System.currentTimeMillis();
                // A reset writes now as the last run. If the read below returns that value,
                // nextAlarm equals the full period, for example 2,700,000 ms (45 min) for the
                // weather refresh.
                if (isReset) {
                    setLastCheckedTime(checkedTimeKey, nowTime);
                }
                long lastCheckedTime = getLastCheckedTime(checkedTimeKey);
                long nextAlarm = 0;
                // For a 30 min period, a stored 0 means the task never ran, so nextAlarm stays 0
                // and the action is sent now. A run 10 min ago gives 20 min. A stored time 5 min
                // ahead of the clock makes the difference negative and gives 35 min.
                if (lastCheckedTime > 0 && nowTime - lastCheckedTime < period) {
                    nextAlarm = Math.max(0, period - (nowTime - lastCheckedTime));
                }
                if (!(nextAlarm > 0)) {
                    Intent intent = new Intent(actionIntent);
                    // setPackage limits delivery to receivers in this app's package, where this
                    // manager dispatches the action to its task.
                    intent.setPackage(BuildConfig.APPLICATION_ID);
                    mContext.sendBroadcast(intent);
                    return;
                }
                long triggerTime = System.currentTimeMillis() + nextAlarm;
                if (this.mPendingIntent == null) {
                    Intent intent2 = new Intent(actionIntent);
                    intent2.setPackage(BuildConfig.APPLICATION_ID);
                    this.mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Clears the alarm already armed with this PendingIntent before setting the new
                // trigger time.
                mAlarmManager.cancel(this.mPendingIntent);
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, this.mPendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ScheduleTaskFactory {
        private ScheduleTaskFactory() {
        }

        /**
         * Returns the cached task for the id, or builds and caches a new one; ids other than 0, 1,
         * 2 and 8 yield null and nothing is cached.
         */
        public ScheduleTask getScheduleTask(int taskId) {
            ScheduleTask task = ScheduleTaskManager.this.mTaskMap.get(taskId);
            if (task == null) {
                if (taskId == TASK_ID_REFRESH_WEATHER_DATA) {
                    task = createRefreshWeatherDataTask();
                } else if (taskId == TASK_ID_FORECAST_REMIND) {
                    task = createForecastRemindTask();
                } else if (taskId == TASK_ID_AUTO_LOCATION) {
                    task = createAutoLocationTask();
                } else if (taskId == TASK_ID_NEXT_DAY) {
                    task = createDailyRefreshWeatherDataTask();
                }
                if (task != null) {
                    ScheduleTaskManager.this.mTaskMap.put(taskId, task);
                }
            }
            return task;
        }

        private ScheduleTask createRefreshWeatherDataTask() {
            return new ScheduleTask(TASK_ID_REFRESH_WEATHER_DATA, 2700000L, "key_weather_data_last_refresh_time", "a.dongfang.weather.ACTION_REFRESH_WEATHER_DATA") {
                @Override
                public boolean doAction() {
                    WeatherAppState.getLoader().reloadAllWeatherData(true, true);
                    return true;
                }

                @Override
                public boolean needNetwork() {
                    return true;
                }
            };
        }

        private ScheduleTask createDailyRefreshWeatherDataTask() {
            // Repeats every 86,400,000 ms (24 h) and differs from the 45 min refresh only in the
            // second argument to reloadAllWeatherData.
            return new ScheduleTask(TASK_ID_NEXT_DAY, 86400000L, "key_weather_daily_refresh_time", "a.dongfang.weather.ACTION_REFRESH_WEATHER_DAILY") {
                @Override
                public boolean doAction() {
                    WeatherAppState.getLoader().reloadAllWeatherData(true, false);
                    return true;
                }

                @Override
                public boolean needNetwork() {
                    return true;
                }
            };
        }

        private ScheduleTask createAutoLocationTask() {
            // Repeats every 30 min; its checked-time key is the one lastRefreshLocationTimes reads
            // for the startup delay.
            return new ScheduleTask(TASK_ID_AUTO_LOCATION, 1800000L, "key_last_auto_location_time", "a.dongfang.weather.ACTION_AUTO_LOCATION") {
                @Override
                public boolean doAction() {
                    // When this preference is set, locating is skipped but true is still returned,
                    // so the task keeps rearming every 30 min.
                    if (WeatherPreference.getPreference().getBoolean("delete_auto_location", false)) {
                        return true;
                    }
                    // Locating starts only when an auto location entry exists.
                    if (LocationManager.getInstance().getAutoLocationBean() != null) {
                        LocationManager.getInstance().startLocation(true);
                    }
                    return true;
                }

                @Override
                public boolean needNetwork() {
                    return true;
                }
            };
        }

        private ScheduleTask createForecastRemindTask() {
            return new ScheduleTask(TASK_ID_FORECAST_REMIND, 1800000L, "key_forecast_remind_time", "a.dongfang.weather.action_forecast_remind") {
                @Override
                public boolean doAction() {
                    WeatherForecastManager.getInstance().remind();
                    return true;
                }

                @Override
                public boolean needNetwork() {
                    return false;
                }
            };
        }
    }

    public ScheduleTaskManager() {
        this.mAlarmManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
        this.mWifiMgr = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
        IntentFilter ift = new IntentFilter();
        ift.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ift.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        ift.addAction("a.dongfang.weather.ACTION_REFRESH_WEATHER_DATA");
        ift.addAction("a.dongfang.weather.ACTION_REFRESH_WEATHER_DAILY");
        ift.addAction("a.dongfang.weather.ACTION_AUTO_LOCATION");
        ift.addAction("a.dongfang.weather.action_forecast_remind");
        // The four task actions must be in the filter, since both the alarms and startIntervalTask
        // deliver them as broadcasts to this receiver.
        this.mContext.registerReceiver(this, ift);
    }

    public static ScheduleTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScheduleTaskManager();
        }
        return sInstance;
    }

    private void addPendingTask(final ScheduleTask task) {
        // The duplicate check and the add run inside a runnable handed to
        // RemoteModuleInitializer.runInBackground; a task whose id is already queued is not added
        // again.
        RemoteModuleInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Iterator<ScheduleTask> iterator = ScheduleTaskManager.this.mPendingTasks.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId() == task.getId()) {
                        return;
                    }
                }
                ScheduleTaskManager.this.mPendingTasks.add(task);
            }
        });
    }

    private void startPendingTasks() {
        // Does nothing without a network, leaving the queue for the next connectivity broadcast.
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            return;
        }
        RemoteModuleInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (ScheduleTask task : mPendingTasks) {
                    final ScheduleTask scheduleTask = task;
                    RemoteModuleInitializer.post(new Runnable() {
                        @Override
                        public void run() {
                            scheduleTask.restart();
                        }
                    });
                    // Restarts are posted one second apart, so three queued tasks take about three
                    // seconds before the list is cleared.
                    SystemClock.sleep(1000L);
                }
                mPendingTasks.clear();
            }
        });
    }

    public void startTasks() {
        long autoLocationDelay;
        // More than 30 min since the last location (or a stored 0) means locating after 1 s.
        // Otherwise the delay is the rest of the 30 min, e.g. 10 min ago gives 20 min. abs() also
        // covers a stored time ahead of the clock.
        if (Math.abs(System.currentTimeMillis() - lastRefreshLocationTimes()) > 1800000) {
            autoLocationDelay = 1000;
        } else {
            autoLocationDelay = 1800000 - Math.abs(System.currentTimeMillis() - lastRefreshLocationTimes());
        }
        // Weather refresh after 5 min, forecast reminder after 1 min, and daily refresh at the
        // time returned by DateFormatUtil.getTimeToNextDay().
        this.mFactory.getScheduleTask(TASK_ID_REFRESH_WEATHER_DATA).start(300000);
        // A difference of exactly 30 min gives a delay of 0, so start posts startIntervalTask
        // instead of arming an alarm.
        this.mFactory.getScheduleTask(TASK_ID_AUTO_LOCATION).start(autoLocationDelay);
        this.mFactory.getScheduleTask(TASK_ID_FORECAST_REMIND).start(60000L);
        this.mFactory.getScheduleTask(TASK_ID_NEXT_DAY).start(DateFormatUtil.getTimeToNextDay());
    }

    /**
     * Runs the task through the posted path of start. For example, an auto location stored 10 min
     * ago fires in 20 min rather than now.
     */
    public void startTask(int taskId) {
        this.mFactory.getScheduleTask(taskId).start(0);
    }

    public void cancelTask(int taskId) {
        ScheduleTask task = this.mTaskMap.get(taskId);
        if (task != null) {
            task.cancel();
            // Once removed from the map, the task's action is ignored by onReceive, and the next
            // getScheduleTask builds a fresh task with no PendingIntent.
            this.mTaskMap.remove(taskId);
        }
    }

    /**
     * Reads the time the auto location task last ran, stored under its checked-time key; the
     * result is 0 when nothing was ever stored.
     */
    public long lastRefreshLocationTimes() {
        return WeatherPreference.getPreference().getLong("key_last_auto_location_time", 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The networkInfo extra must be a NetworkInfo; otherwise the broadcast is ignored.
            Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
            if (parcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                int networkType = networkInfo.getType();
                NetworkInfo.State state = networkInfo.getState();
                // Only a connected mobile network triggers the queue here.
                if (networkType == ConnectivityManager.TYPE_MOBILE && state == NetworkInfo.State.CONNECTED) {
                    startPendingTasks();
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            if (intent.getExtras() == null) {
                return;
            }
            WifiInfo info = this.mWifiMgr.getConnectionInfo();
            Parcelable mParcelableExtra = intent.getParcelableExtra("networkInfo");
            if (mParcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo2 = (NetworkInfo) mParcelableExtra;
                NetworkInfo.State state2 = networkInfo2.getState();
                // Wi-Fi counts only once the supplicant handshake has completed.
                if (networkInfo2.getType() == ConnectivityManager.TYPE_WIFI && info != null && state2 == NetworkInfo.State.CONNECTED && info.getSupplicantState() == SupplicantState.COMPLETED) {
                    startPendingTasks();
                }
            }
        } else {
            // Other actions go to the cached tasks in key order. The loop stops at the first task
            // that claims the action, and an action no task claims is ignored.
            int i = 0;
            while (i < this.mTaskMap.size()) {
                int key = this.mTaskMap.keyAt(i);
                if (!this.mTaskMap.get(key).onReceive(action)) {
                    i++;
                } else {
                    return;
                }
            }
        }
    }
}
