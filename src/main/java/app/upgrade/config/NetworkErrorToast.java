/*
 * Runnable that shows a short toast with the upgrade network-error string through the application
 * context, so it needs no live activity.
 */
package app.upgrade.config;

import app.update.UpdateSdk;
import app.update.UpgradeStrings;

import android.widget.Toast;

public class NetworkErrorToast implements Runnable {

    public final ConfigCallback callback;

    public NetworkErrorToast(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(UpdateSdk.getApplication(), UpgradeStrings.upgrade_network_error_toast, Toast.LENGTH_SHORT).show();
    }
}
