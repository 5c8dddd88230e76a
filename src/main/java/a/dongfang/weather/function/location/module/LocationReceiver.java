/*
 * Starts a location request through the LocationManager singleton when a broadcast arrives with
 * action "action_request_location", and ignores every other action.
 */
package a.dongfang.weather.function.location.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_request_location".equals(action)) {
            LocationManager.getInstance().startLocation(true);
        }
    }

}
