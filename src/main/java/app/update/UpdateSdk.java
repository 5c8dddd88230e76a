/*
 * Static entry point for the update check. init stores the Application and version, and
 * checkUpdate must come after it because it throws when no Application is set. checkUpdate
 * compares the installed version code with the remotely configured one and drops versions already
 * shown by an automatic check or ignored by the user. It also refuses a manual check while a
 * download runs. Otherwise it shows UpgradeDialog and posts an UpgradeEvent with code 0 on the
 * EventBus. A shared-preferences entry remembers the last version shown automatically.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;
import app.update.fetch.ServiceLocator;
import app.upgrade.config.UpgradeConfig;
import app.upgrade.config.UpgradeManager;
import org.greenrobot.eventbus.EventBus;

/**
 * @info: New version update detection
 */
public class UpdateSdk {

    public static boolean debug;
    public static int appVersion;
    public static Application application;
    /**
     * Registered by registerNetworkReceiver for DownloadManager completion broadcasts.
     */
    public static BroadcastReceiver networkReceiver = new NetworkReceiver();

    /**
     * Initialization
     */
    public static void init(Application app, int version) {
        // Fails fast on a null Application, since checkUpdate and getApplication read it from this
        // static field.
        if (app == null) {
            throw new NullPointerException("context is null!");
        }
        UpdateSdk.application = app;
        UpdateSdk.appVersion = version;
    }

    public static int getAppVersion() {
        return appVersion;
    }

    public static boolean isDebug() {
        return UpdateSdk.debug;
    }

    public static void setDebug(boolean debug) {
        UpdateSdk.debug = debug;
    }

    public static Application getApplication() {
        return application;
    }

    public static void registerActivity(Activity activity) {
        UpgradeManager.getInstance().setActivity(activity);
    }

    /**
     * Check for updates
     *
     * @param activity
     * @param manual
     */
    public static boolean checkUpdate(final Activity activity, boolean manual) {
        if (application == null) {
            throw new NullPointerException("context is null, may not be init sdk");
        }
        // Example: installed code 12 with config 12 takes the up-to-date path below, while config
        // 13 continues.
        long version = UpdateChecker.getVersionCode(application);
        int configVs = ServiceLocator.create(UpgradeConfig.class).getVersion();
        // The configuration is not newer than the current version code
        if (configVs <= version) {
            DebugLog.info("Update configuration is smaller than current version code, config vc : " + configVs + "   current vc : " + version);
            // Only a manual check tells the user they are up to date; an automatic one returns
            // quietly.
            if (manual) {
                Toast.makeText(activity, UpgradeStrings.upgrade_latest_toast, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // Whether to show pop-up, automatic inspection of Version number is greater than the last version number
        if (!manual) {
            // The default 0 means nothing was shown yet, so any positive config version passes.
            // With last 13 and config 13 the check stops here, and config 14 records 14 and goes
            // on.
            long lastVersion = activity.getSharedPreferences("upgrade_info", Context.MODE_PRIVATE).getLong("last_upgrade_version", 0L);
            if (lastVersion >= configVs) {
                DebugLog.info("Update configuration version is showed, config vc : " + configVs);
                return false;
            } else {
                // Save the last pop-up version number
                activity.getSharedPreferences("upgrade_info", Context.MODE_PRIVATE)
                        .edit().putLong("last_upgrade_version", configVs).apply();
            }
        }
        // An ignored version suppresses this check, and the ignore state is cleared before
        // returning false.
        if (UpdateChecker.isIgnored(UpdateSdk.application, (long) configVs)) {
            UpdateChecker.clearIgnored(UpdateSdk.application);
            return false;
        }
        // Only manual checks look for a running download here; automatic checks still show the
        // dialog, whose upgrade button checks again.
        if (manual && UpgradeDialog.isDownloading(getApplication())) {
            Toast.makeText(getApplication(), UpgradeStrings.upgrade_downloading_toast, Toast.LENGTH_SHORT).show();
            return false;
        }
        new UpgradeDialog(activity).show();
        EventBus.getDefault().post(new UpgradeEvent(0));
        return true;
    }

    /**
     * Registration failures are swallowed, and the stack trace is logged only in debug mode.
     */
    public static void registerNetworkReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            if (isDebug()) {
                e.printStackTrace();
                DebugLog.error(e.getMessage());
            }
        }
    }

}
