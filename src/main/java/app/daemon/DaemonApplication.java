/*
 * Base application that publishes itself as a process-wide static instance in onCreate, starts the
 * daemon service class directly only below Android O, and then initializes foreground tracking.
 */
package app.daemon;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import app.daemon.base.util.ForegroundTracker;
import daemon.core.DaemonCallbacks;

public abstract class DaemonApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static DaemonApplication sInstance;
    public Class mServiceDaemonCls;

    public static DaemonApplication getInstance() {
        return sInstance;
    }

    public static boolean isForeground() {
        return ForegroundTracker.getInstance().isForeground();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Relies on mServiceDaemonCls having been set before this point; on O and later no
            // service is started here.
            startService(new Intent(this, mServiceDaemonCls));
        }
        ForegroundTracker.init(this);
    }

    public void onInitDaemonConfigurations(DaemonCallbacks callback) {

    }
}
