/*
 * Runs the keyguard work as a started service. Creation registers the controller's receiver, and
 * each start applies a keyguard disable whose force flag comes from the intent extra. Destruction
 * recycles the controller, and starting or destroying the service also re-enables the boot
 * receiver component.
 */
package a.dongfang.weather.function.lockscreen.keyguard;

import common.base.util.log.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeyguardService extends Service {
    public static final String IS_FORCE_DISABLE_KEYGUARD = "IS_FORCE_DISABLE_KEYGUARD";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("xyz","lock_screen:锁屏服务启动create");
        KeyguardControl.getInstance().request(2, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("xyz","lock_screen:锁屏服务destroy");
        KeyguardControl.getInstance().request(4, 0);
        KeyguardBootReceiver.forceEnable(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.log("xyz","lock_screen:锁屏服务start");
        // A service restarted with a null intent skips the disable and only re-enables the boot
        // receiver.
        if (intent != null) {
            boolean isDisableKeyguard = intent.getBooleanExtra("IS_FORCE_DISABLE_KEYGUARD", false);
            KeyguardControl.getInstance().request(8, isDisableKeyguard ? 1 : 0);
        }

        KeyguardBootReceiver.forceEnable(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
