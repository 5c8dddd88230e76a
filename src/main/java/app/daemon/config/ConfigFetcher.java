/*
 * Fetches configuration for one ConfigAction and retries failed fetches through an alarm
 * broadcast. The constructor registers a connectivity receiver and a receiver for its own
 * "FETCHER_" plus tag action. When the alarm fires, ConfigReceiver posts a ConfigTask, which calls
 * requestConfig again. Results pass through this object to the caller's listener, and onFailed
 * turns the listener's returned count into a delay via scheduleBackoff.
 */
package app.daemon.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import app.daemon.config.fetch.ConfigRequester;

public class ConfigFetcher implements ConfigListener {

    public ConfigRequester requester;
    public Context context;
    public String tag;
    public ConfigListener listener;
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    public BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    public ConfigFetcher(Context context, ConfigAction config) {
        this.context = context.getApplicationContext();
        this.requester = new ConfigRequester(config.getModuleIds());
        this.tag = config.getAction();
        this.listener = config.getCallback();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActionName());
        // Request code 0 and the action string identify this PendingIntent, so fetchers with the
        // same tag share one alarm slot, and scheduleRetry cancels it before re-arming.
        pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        registerNetworkReceiver();
        registerRetryReceiver();
    }

    public String getActionName() {
        return "FETCHER_" + tag;
    }

    public final void registerRetryReceiver() {
        context.registerReceiver(new ConfigReceiver(this), new IntentFilter(getActionName()));
    }

    public void requestConfig() {
        requester.fetch(this);
    }

    public final void registerNetworkReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, iFilter);
    }

    @Override
    public void onSuccess(int type, String data) {
        listener.onSuccess(type, data);
    }

    @Override
    public int onFailed(int type, Exception exception) {
        int wait = listener.onFailed(type, exception);
        // A return of -1 from the listener means no retry; any other value is treated as a retry
        // count.
        if (wait != -1) {
            scheduleBackoff(wait);
        }
        return -1;
    }

    @Override
    public void onNetworkChange() {
        listener.onNetworkChange();
    }

    public final void scheduleRetry(long delayMillis) {
        alarmManager.cancel(pendingIntent);
        // Uses the elapsed-realtime clock, so wall-clock changes do not shift the delay, and the
        // non-wakeup type does not wake the device.
        long triggerAtTime = SystemClock.elapsedRealtime() + delayMillis;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pendingIntent);
    }

    /**
     * 计算重试时间
     *
     * @param retryCount 重试次数
     */
    public final void scheduleBackoff(int retryCount) {
        // Example: counts up to 3 retry after 1 minute, counts 4 and 5 retry after 15 minutes, and
        // 6 or more cancel the pending alarm, ending retries.
        if (retryCount <= 3) {
            scheduleRetry((long) (1000 * 60));
        } else if (retryCount < 6) {
            scheduleRetry((long) (1000 * 60 * 15));
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
