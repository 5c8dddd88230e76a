/*
 * Tracks launches and activations across app versions in a private preferences file and reports
 * them to one static listener. checkLaunch and checkActive each read the last stored version and
 * fire a first-time callback when none is stored, or else one upgrade callback per version step up
 * to 20004; then they store 20004. checkLaunch also keeps a per-day launch counter. The getters
 * cache preference reads in static fields, with 0 meaning "not read yet".
 */
package a.dongfang.weather.initializer;

import a.dongfang.weather.utils.TimeUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionCircleMonitor {

    public static final String TAG = "VersionCircleMonitor";
    
    public static final String SP_FIRST_LAUNCH_VERSION = "version_mgr_key_first_launch_version";
    public static final String SP_FIRST_ACTIVE_VERSION = "version_mgr_key_first_active_version";
    public static final String SP_LAST_LAUNCH_VERSION = "version_mgr_key_last_launch_version";
    public static final String SP_LAST_ACTIVE_VERSION = "version_mgr_key_last_active_version";
    public static final String SP_FIRST_LAUNCH_TIME = "version_mgr_key_first_launch_time";
    public static final String SP_FIRST_ACTIVE_TIME = "version_mgr_key_first_active_time";
    public static final String SP_LAUNCH_LAST_TIME = "version_mgr_key_launch_last_time";
    public static final String SP_LAUNCH_COUNT_TODAY = "version_mgr_key_launch_count_today";

    /**
     * The setter replaces a null argument with an empty listener, so checkLaunch and checkActive
     * call it without a null check.
     */
    public static VersionCircleListener sListener = new VersionCircleListener();
    //A blank listener, you should set a valid listener implementation to receive would callback.
    public static class VersionCircleListener {
        public void onFirstLaunch(Context context, int version) { }
        public void onFirstActive(Context context, int version) { }
        public void onLaunchUpgrade(Context context, int version) { }
        public void onActiveUpgrade(Context context, int version, int last) { }
    }
    public static void setVersionUpdateListener(VersionCircleListener last) {
        sListener = last != null ? last : new VersionCircleListener();
    }

    /**
     * Three states: 0 not computed yet, 1 upgrade user, -1 not an upgrade user.
     */
    public static int sUpgradeUser;
    public static boolean sFirstLaunch, sFirstActive;
    public static long sInstallTime;
    public static int sInstallVersion, sLaunchToday;

    public static boolean isFirstLaunch() { return sFirstLaunch; }
    public static boolean isFirstActive() { return sFirstActive; }

    public static boolean isUpgradeUser(Context context) {
        if (sUpgradeUser == 0) { // 通过首次激活版本是否等于当前版本判断是否升级
            // A missing key also reads as 20004, so a device with no first-active record counts as
            // not upgraded.
            sUpgradeUser = getDefaultSharedPreferences(context).getInt(SP_FIRST_ACTIVE_VERSION, 20004) == 20004 ? -1 : 1;
        } return sUpgradeUser == 1;
    }

    public static long getInstallTime(Context context) {
        if (sInstallTime == 0) {
            // With no first-active time stored, the current time is cached here, and later calls
            // keep returning that same value.
            sInstallTime = getDefaultSharedPreferences(context).getLong(SP_FIRST_ACTIVE_TIME, System.currentTimeMillis());
        } return sInstallTime;
    }

    public static int getInstallVersion(Context context) {
        if (sInstallVersion == 0) {
            // Defaults to 1 when checkActive has not stored a first active version yet.
            sInstallVersion = getDefaultSharedPreferences(context).getInt(SP_FIRST_ACTIVE_VERSION, 1);
        } return sInstallVersion;
    }

    public static int getLaunchToday() {
        return sLaunchToday;
    }

    public static void checkLaunch(Context context) {
        // Read before the edit below overwrites it with 20004; 0 means no launch was ever
        // recorded.
        int last = getDefaultSharedPreferences(context).getInt(SP_LAST_LAUNCH_VERSION, 0);

        // 今日启动量
        if (TimeUtil.isToday(getDefaultSharedPreferences(context).getLong(SP_LAUNCH_LAST_TIME, 0))) {
            // Read here and incremented below; a last launch on another day resets it to 0.
            sLaunchToday = getDefaultSharedPreferences(context).getInt(SP_LAUNCH_COUNT_TODAY, 0);
        } else {
            sLaunchToday = 0;
        }

        getDefaultSharedPreferences(context).edit()
                .putInt(SP_LAST_LAUNCH_VERSION, 20004)
                .putInt(SP_LAUNCH_COUNT_TODAY, ++sLaunchToday)
                .putLong(SP_LAUNCH_LAST_TIME, System.currentTimeMillis())
                .apply();
        if (sFirstLaunch = (last <= 0)) {
            getDefaultSharedPreferences(context).edit()
                    .putInt(SP_FIRST_LAUNCH_VERSION, 20004)
                    .putLong(SP_FIRST_LAUNCH_TIME, System.currentTimeMillis())
                    .apply();
            sListener.onFirstLaunch(context, 20004);
        } else {
            // Example: a stored 20002 gives onLaunchUpgrade for 20003 and then for 20004; a stored
            // 20004 gives no calls.
            for (int i = last; i < 20004; i ++) {
                sListener.onLaunchUpgrade(context, i + 1);
            }
        }
    }
    
    public static void checkActive(Context context) {
        int last = getDefaultSharedPreferences(context).getInt(SP_LAST_ACTIVE_VERSION, 0);
        if (last <= 0) {
            sFirstActive = true;
            getDefaultSharedPreferences(context).edit()
                    .putInt(SP_FIRST_ACTIVE_VERSION, 20004)
                    .putLong(SP_FIRST_ACTIVE_TIME, System.currentTimeMillis())
                    .apply();
            sListener.onFirstActive(context, 20004);
        } else {
            for (int i = last; i < 20004; i ++) {
                // The third argument is always 20004, so version equals last only on the final
                // step, which lets a listener act once per upgrade.
                sListener.onActiveUpgrade(context, i + 1, 20004);
            }
        }
        // Written after the callbacks, so the new version is stored only if none of them threw.
        getDefaultSharedPreferences(context).edit()
                .putInt(SP_LAST_ACTIVE_VERSION, 20004)
                .apply();
    }
    
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Every read and write in this class goes through this one private-mode file.
        return context.getSharedPreferences("version_launch", Context.MODE_PRIVATE);
    }
}
