/*
 * Tracks the device network type app-wide and tells listeners when it changes. register stores the
 * current type and registers the single shared receiver with the app context. Each connectivity
 * broadcast then compares the new type with the stored one. On a change, it updates the stored
 * type and calls each non-null listener with the old and new type.
 */
package app.dp.ui.handler;

import dpsdk.internal.dp.impl.core.global.AppContext;
import common.base.util.device.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so listeners may be added or removed while a broadcast iterates over a
     * snapshot.
     */
    public static List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkChangeReceiver instance = new NetworkChangeReceiver();

    public static int networkType = 0;

    public static void register() {
      // Read before registering so the first broadcast compares against this type rather than the
      // initial 0.
      networkType = NetworkUtils.getNetworkType(AppContext.get());

      try {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        AppContext.get().registerReceiver(instance, filter);
      } catch (Throwable ignore) {}
    }

    public static void unregister(NetworkChangeListener listener) {
      if (listener != null) {
        listeners.remove(listener);
      }
    }

 @Override
 public void onReceive(Context context, Intent intent) {
   if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
     int old = networkType;
     int current = NetworkUtils.getNetworkType(AppContext.get());
     if (current != old) {
       networkType = current;

       if (listeners != null) {
         for (NetworkChangeListener listener : listeners) {
           // Each listener's exception is swallowed so the remaining listeners are still notified.
           try {
             if (listener != null) {
               listener.onNetworkChanged(old, current);
             }
           } catch (Throwable ignore) {}
         }
       }
     }
   }
 }

    public static void addListener(NetworkChangeListener listener) {
      if(listener != null && !listeners.contains(listener)) {
        listeners.add(listener);
      }
    }

}
