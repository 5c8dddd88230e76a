package app.update.fetch;

import common.base.util.device.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the update fetcher for CONNECTIVITY_ACTION; tells it when a connection is up
 * again.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public final UpdateFetcher fetcher;

    public ConnectivityReceiver(UpdateFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            fetcher.onNetworkChange();
        }
    }
}
