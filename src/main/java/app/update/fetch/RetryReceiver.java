/*
 * Receives the fetcher's alarm broadcast and, two seconds later on the main thread, runs a
 * RetryTask that calls the fetcher's retry. The fetcher's action string serves as the debug log
 * tag.
 */
package app.update.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import app.update.MainHandler;
import app.update.UpdateSdk;

public class RetryReceiver extends BroadcastReceiver {

    public final UpdateFetcher fetcher;

    public RetryReceiver(UpdateFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UpdateSdk.isDebug()) {
            Log.d(fetcher.getAction(), "onReceive: retry");
        }
        MainHandler.getHandler().postDelayed(new RetryTask(this), 2000L);
    }

}
