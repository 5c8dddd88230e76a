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
        // Offline, the receiver loads stored data. Online, it reloads all weather data.
        if ("action_widget_request_weather_bean".equals(action)) {
            if (!NetworkUtils.isNetworkAvailable(ctx)) {
                LocalWeatherDataLoader.getInstance().startLoad();
            } else {
                WeatherAppState.getLoader().reloadAllWeatherData(false, false);
            }
        } else if ("action_widget_heartbeat".equals(action)) {
            Logger.info("Test", "receive heartbeat intent");
        }
    }
}
