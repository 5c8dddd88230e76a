/*
 * Keeps the last known connection and Wi-Fi state and reports only changes to its listeners. The
 * constructor reads the current state and registers itself for connectivity broadcasts, so
 * creating one starts listening. getInstance makes a single one on the application context. Each
 * broadcast re-reads both states, compares them with the stored ones and stores the new ones. It
 * then calls each listener for whichever state flipped.
 */
package a.dongfang.weather.utils;

import common.base.util.device.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts and tells its listeners when the network or the Wi-Fi comes
 * or goes.
 */
public class NetStateObserver extends BroadcastReceiver {

    public static NetStateObserver sInstance;

    /**
     * Copy-on-write, so a listener registering during a broadcast does not disturb the loop; each
     * listener is kept once.
     */
    public final CopyOnWriteArrayList<OnNetStateChangeListener> mListeners = new CopyOnWriteArrayList<>();
    public boolean mConnected;
    public boolean mWifi;

    public NetStateObserver(Context context) {
        mConnected = NetworkUtils.isNetworkAvailable(context);
        mWifi = NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_WIFI;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetStateObserver getInstance(Context context) {
        if (sInstance == null) {
            // Registers the receiver on the application context rather than on the caller's
            // context.
            sInstance = new NetStateObserver(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerListener(OnNetStateChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isNetworkAvailable(context);
        boolean wifi = NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_WIFI;
        // Both states are compared before being stored; e.g. moving from mobile data to Wi-Fi
        // leaves connected unchanged and reports only onWifiStateChanged(true).
        boolean netChanged = connected != mConnected;
        boolean wifiChanged = wifi != mWifi;
        mConnected = connected;
        mWifi = wifi;
        for (OnNetStateChangeListener listener : mListeners) {
            if (netChanged) {
                listener.onNetStateChanged(connected);
            }
            if (wifiChanged) {
                listener.onWifiStateChanged(wifi);
            }
        }
    }

    public interface OnNetStateChangeListener {
        void onNetStateChanged(boolean connected);

        void onWifiStateChanged(boolean connected);
    }
}
