/*
 * Asks the launcher to pin the app's weather widget. A broadcast PendingIntent tells
 * WidgetReceiver which screen made the request once pinning succeeds.
 */
package a.dongfang.weather.utils;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.broadcast.WidgetReceiver;
import a.dongfang.weather.widgets.appwidget.AnBianAppWidgetProvider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

public class AppWidgetUtil {

    /**
     * Request-source codes passed to WidgetReceiver.newIntent so the receiver can tell where the
     * pin request came from.
     */
    public static final int REQ_FROM_MAIN = 1;
    public static final int REQ_FROM_SETTING= 2;
    public static final int REQ_FROM_BACK= 0;

    /**
     * Asks the launcher to pin the widget; the receiver is notified on success
     */
    public static void pinWidget(int reqSrc) {
        AppWidgetManager appWidgetManager = WeatherAppState.getApplication().getSystemService(AppWidgetManager.class);

        ComponentName myProvider = new ComponentName(WeatherAppState.getApplication(), AnBianAppWidgetProvider.class);

        Intent successCallback = WidgetReceiver.newIntent(WeatherAppState.getContext(), reqSrc);

        // When the launcher does not support pin requests, the call does nothing and no callback
        // fires.
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent,
            // updated with the latest call's intent.
            PendingIntent successPendingIntent = PendingIntent.getBroadcast(WeatherAppState.getApplication(), 0, successCallback,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                appWidgetManager.requestPinAppWidget(myProvider, null, successPendingIntent);
            } catch (IllegalStateException e) {
                Log.e("AppWidgetUtil", "set widget in background?", e);
            }


        }
    }
}
