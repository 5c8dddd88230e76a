/*
 * Handles boot-completed and two custom charger-locker actions. On boot it asks the shared
 * KeyguardControl to start the keyguard service, and the charger actions set that controller's
 * charger-locker flag.
 */
package a.dongfang.weather.function.lockscreen.keyguard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class KeyguardBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentName = intent.getAction();
        if (intentName.equals("android.intent.action.BOOT_COMPLETED")) {
            KeyguardControl.getInstance().request(0, 0);
        }
        if (intentName.equals("com.action.open.chargerlocker")) {
            KeyguardControl.getInstance().setChargerLockerOpen(true);
        }
        if (intentName.equals("com.action.close.chargerlocker")) {
            KeyguardControl.getInstance().setChargerLockerOpen(false);
        }
    }

    public static void forceEnable(Context context) {
        try {
            // The two 1 arguments are PackageManager's COMPONENT_ENABLED_STATE_ENABLED and
            // DONT_KILL_APP, so the receiver is switched on without restarting the process. Any
            // failure is ignored.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, KeyguardBootReceiver.class), 1, 1);
        } catch (Exception e) {
        }
    }
}
