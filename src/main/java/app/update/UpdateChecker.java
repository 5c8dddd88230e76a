package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Installed version and the version the user chose to ignore.
 */
public class UpdateChecker {

    public static final String KEY_IGNORED_VERSION = "ignored_upgrade_version";

    /**
     * The installed version code, 0 when the package can not be read.
     */
    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isIgnored(Context context, long version) {
        return getPreferences(context).getLong(KEY_IGNORED_VERSION, 0) == version;
    }

    public static void clearIgnored(Context context) {
        getPreferences(context).edit().remove(KEY_IGNORED_VERSION).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("upgrade_info", Context.MODE_PRIVATE);
    }
}
