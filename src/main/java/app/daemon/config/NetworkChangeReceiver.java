package app.daemon.config;

import common.base.util.device.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each fetcher for CONNECTIVITY_ACTION; tells the fetcher when a connection is up
 * again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public final ConfigFetcher fetcher;

    public NetworkChangeReceiver(ConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            fetcher.onNetworkChange();
        }
    }
}
