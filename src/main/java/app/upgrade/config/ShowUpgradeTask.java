/*
 * Runnable posted after a config fetch succeeds; it runs UpdateSdk.checkUpdate on the held
 * activity, passing true as the second argument.
 */
package app.upgrade.config;

import app.update.UpdateSdk;

import android.app.Activity;

public class ShowUpgradeTask implements Runnable {

    public final ConfigCallback callback;
    public final Activity activity;

    public ShowUpgradeTask(ConfigCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateSdk.checkUpdate(activity,true);
    }
}
