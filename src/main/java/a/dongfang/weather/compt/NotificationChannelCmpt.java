/*
 * Registers four notification channels on Android 8.0 and later, each keyed by one of the constant
 * IDs and all titled with the app name. The channels differ in importance, light colour and
 * description, and every one has badges turned off. The method does nothing below API 26, and it
 * returns quietly when no notification manager is available.
 */
package a.dongfang.weather.compt;

import a.dongfang.weather.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

/**
 * 渠道
 */

public class NotificationChannelCmpt {

    /**
     * The system finds a channel by these IDs, so a notification posted later must use one of them
     * to land in the matching channel.
     */
    public static final String WEATHER = "a.dongfang.weather:WEATHER";
    public static final String WEATHER_ALERT = "a.dongfang.weather:ALERT";
    public static final String WEATHER_LOCATION = "a.dongfang.weather:LOCATION";
    public static final String WEATHER_TEMP_CHANGE = "a.dongfang.weather:TEMP_CHANGE";

    public static void initChannelForOreo(Context context) {
        // The NotificationChannel API exists only from API 26, so this guard keeps older devices
        // from touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager == null) return;

            String appName = context.getString(R.string.app_name);
            String channelDescription = context.getString(R.string.notifier_display);
            {

                // Low importance means notifications in this channel make no sound.
                NotificationChannel diy = new NotificationChannel(
                        WEATHER, appName, NotificationManager.IMPORTANCE_LOW);
                diy.setDescription(channelDescription);
                diy.enableLights(true);
                diy.setLightColor(Color.BLUE);
                diy.setShowBadge(false);

                // Creating a channel whose ID already exists does not reset it, so a change to the
                // importance here does not reach devices where the channel was created earlier.
                manager.createNotificationChannel(diy);
            }

            {
                String tempDescription = context.getString(R.string.temp_change);

                // Default importance lets temperature-change notifications make sound, unlike the
                // general weather channel.
                NotificationChannel tempServer = new NotificationChannel(
                        WEATHER_TEMP_CHANGE, appName, NotificationManager.IMPORTANCE_DEFAULT);
                tempServer.setDescription(tempDescription);
                tempServer.enableLights(true);
                tempServer.setLightColor(Color.YELLOW);
                tempServer.setShowBadge(false);

                manager.createNotificationChannel(tempServer);
            }

            {
                String locationDescription = context.getString(R.string.manage_location);

                NotificationChannel tempServer = new NotificationChannel(
                        WEATHER_LOCATION, appName, NotificationManager.IMPORTANCE_LOW);
                tempServer.setDescription(locationDescription);
                tempServer.enableLights(true);
                tempServer.setLightColor(Color.GREEN);
                tempServer.setShowBadge(false);

                manager.createNotificationChannel(tempServer);
            }


            {
                String warnDescription = context.getString(R.string.weather_warning_remind);

                // Alerts also use default importance, as temperature changes do.
                NotificationChannel tempServer = new NotificationChannel(
                        WEATHER_ALERT, appName, NotificationManager.IMPORTANCE_DEFAULT);
                tempServer.setDescription(warnDescription);
                tempServer.enableLights(true);
                tempServer.setLightColor(Color.RED);
                tempServer.setShowBadge(false);

                manager.createNotificationChannel(tempServer);
            }
        }

    }
}
