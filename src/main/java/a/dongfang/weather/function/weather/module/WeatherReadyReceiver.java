/*
 * Broadcast receiver for two string actions. A weather-bean request makes LocalWeatherDataLoader
 * start loading stored data and, when the network is available, also reloads all weather data. A
 * heartbeat is only logged. Null intents and any other action are ignored.
 */
package a.dongfang.weather.function.weather.module;

import common.base.util.log.Logger;
import common.base.util.device.NetworkUtils;

import a.dongfang.weather.LocalWeatherDataLoader;
import a.dongfang.weather.WeatherAppState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeatherReadyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        // The stored data answers the request (only LocalWeatherDataLoader sends the bean list).
        // Online, all weather data is reloaded as well.
        if ("action_widget_request_weather_bean".equals(action)) {
            LocalWeatherDataLoader.getInstance().startLoad();
            // When offline, only the stored data answers the request, and no reload is attempted.
            if (NetworkUtils.isNetworkAvailable(ctx)) {
                WeatherAppState.getLoader().reloadAllWeatherData(false, false);
            }
        } else if ("action_widget_heartbeat".equals(action)) {
            // The heartbeat produces no reply and changes no state; it only writes this log line.
            Logger.info("Test", "receive heartbeat intent");
        }
    }
}
