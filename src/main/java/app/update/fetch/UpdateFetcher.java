/*
 * Runs a config fetch and schedules retries with AlarmManager. Construction registers a
 * connectivity receiver and a RetryReceiver for the action FETCHER_ plus the url. The alarm
 * broadcasts that action, and RetryReceiver waits two seconds before calling retry, which fetches
 * again with this object as listener. Results pass through to the configured listener, and the
 * value its onFailed returns picks the next retry delay.
 */
package app.update.fetch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.Log;
import app.update.UpdateSdk;

public class UpdateFetcher implements FetchListener {

    public FetchRequest request;
    public String tag;
    public FetchListener listener;
    public Context context;
    public BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    public UpdateFetcher(Context context, UpdateConfig config) {
        this.context = context.getApplicationContext();
        request = new FetchRequest(config.getCodes());
        tag = config.getUrl();
        listener = config.getListener();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getAction());
        // The PendingIntent is built from this fetcher's action, so cancel and set in resetAlarm
        // act on the same alarm and at most one retry alarm is pending per action.
        pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        registerConnectivityReceiver();
        registerRetryReceiver();
    }

    public String getAction() {
        return "FETCHER_" + tag;
    }

    public final void registerRetryReceiver() {
        context.registerReceiver(new RetryReceiver(this), new IntentFilter(getAction()));
    }

    public void retry() {
        request.fetch(this);
    }

    public final void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public int onFailed(int code, Exception e) {
        // The listener's return value is the retry count, and -1 schedules nothing. This method
        // itself always returns -1 to its caller.
        int retryCount = listener.onFailed(code, e);
        if (retryCount != -1) {
            resetRetryDelay(retryCount);
        }
        return -1;
    }

    @Override
    public void onNetworkChange() {
        listener.onNetworkChange();
    }

    @Override
    public void onSuccess(int retryCount, String response) {
        listener.onSuccess(retryCount, response);
    }

    public final void resetAlarm(long interval) {
        if (UpdateSdk.isDebug()) {
            Log.d(getAction(), "resetAlarm() called with: interval = [" + interval + "]");
        }
        alarmManager.cancel(pendingIntent);
        // ELAPSED_REALTIME counts time since boot, so wall-clock changes do not move the alarm,
        // and it does not wake a sleeping device.
        long time = SystemClock.elapsedRealtime() + interval;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, pendingIntent);
    }

    public final void resetRetryDelay(int retryCount) {
        if (UpdateSdk.isDebug()) {
            Log.d(getAction(), "resetRetryDelay() ");
        }
        // Example: counts up to 3 retry after 1 minute, 4 and 5 after 15 minutes, and 6 or more
        // cancel the alarm so retries stop.
        if (retryCount <= 3) {
            // 1 minute
            resetAlarm(60 * 1000L);
        } else if (retryCount < 6) {
            // 15 minutes
            resetAlarm(60 * 15 * 1000L);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

}
