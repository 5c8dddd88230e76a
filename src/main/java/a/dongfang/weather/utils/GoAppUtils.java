/*
 * Reads app settings from WeatherPreference and from the manifest's application metadata, and asks
 * the package manager about installed apps. The device id and first run time come from
 * preferences. The channel, production flag and svn code are read from metadata fetched with flag
 * 128. isWeatherMainProcess stores its answer in a static field, so only the first call does the
 * process-name lookup.
 */
package a.dongfang.weather.utils;

import common.framework.core.util.AppInfoUtils;
import common.base.util.log.Logger;

import a.dongfang.weather.pref.WeatherPreference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

public class GoAppUtils {
    /**
     * Returned by getDeviceIdFromSharedPreference until saveDeviceIdToSharedPreference has stored
     * an id.
     */
    public static final String DEFAULT_RANDOM_DEVICE_ID = "0000000000000000";
    public static Boolean sIsMainProcess;

    public static String getDeviceIdFromSharedPreference() {
        return WeatherPreference.getPreference().getString("random_device_id", DEFAULT_RANDOM_DEVICE_ID);
    }

    public static void saveDeviceIdToSharedPreference(long id) {
        WeatherPreference preference = WeatherPreference.getPreference();
        // The id is stored as decimal text, so saving 42 makes getDeviceIdFromSharedPreference
        // return "42".
        preference.putString("random_device_id", String.valueOf(id)).commit();
        preference.apply();
    }

    public static String getChannel(Context context) {
        try {
            // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled. A
            // missing "Channel" key returns "200". A null metaData bundle throws and also ends in
            // "200".
            Object channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get("Channel");
            return channel != null ? String.valueOf(channel) : "200";
        } catch (Exception e) {
            e.printStackTrace();
            return "200";
        }
    }

    public static boolean isProductionMode(Context context) {
        try {
            // A missing "Production" key makes getBoolean return false, but any exception, such as
            // a null metaData bundle, returns true.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getBoolean("Production");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static int getSvnCode(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getInt("svn");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getGOWeatherInstallTime(Context context) {
        // Falls back to the package's first install time while first_run_time has never been
        // stored.
        return WeatherPreference.getPreference().getLong("first_run_time", AppInfoUtils.getFirstInstallTime(context, context.getPackageName()));
    }

    public static boolean isAppExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // An unknown package makes getPackageInfo throw, which this method turns into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isApplicationExsit(Context ctx, String packageName) {
        // Unlike isAppExist, an empty name is not rejected here and goes to the lookup.
        if (ctx == null || packageName == null) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 1024);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isApplicationRenewable(Context ctx, String packageName, int versionNum) {
        boolean bRet = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            // True only when the package is installed with a lower versionCode. For example,
            // installed 5 and versionNum 7 gives true, while 7, 9 or a missing package gives
            // false.
            PackageInfo pi = pm.getPackageInfo(packageName, 1);
            int exitVersion = pi.versionCode;
            if (exitVersion < versionNum) {
                bRet = true;
                Logger.d("xiaowu_3", "exitVersion：" + exitVersion + "versionNum: " + versionNum);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        }
        return bRet;
    }

    public static boolean isExistGoogleMarket(Context context) {
        return isApplicationExsit(context, "com.android.vending");
    }

    public static String getAppLanguage(Context context) {
        return "zh_cn";
    }

    public static boolean isWeatherMainProcess(Context ctx) {
        if (sIsMainProcess != null) {
            return sIsMainProcess.booleanValue();
        }
        // The process defaults to main before the loop.
        sIsMainProcess = Boolean.valueOf(true);
        int errorTimes = 0;
        while (true) {
            // A null name is retried after 500 ms sleeps. The first two nulls raise errorTimes to
            // 2, and a third null settles on true. That makes at most three lookups and about one
            // second of sleep.
            String currentProcessName = AppInfoUtils.getCurrentProcessName(ctx);
            if ("a.dongfang.weather".equals(currentProcessName)) {
                sIsMainProcess = Boolean.valueOf(true);
                break;
            } else if (currentProcessName != null) {
                sIsMainProcess = Boolean.valueOf(false);
                break;
            } else if (errorTimes >= 2) {
                sIsMainProcess = Boolean.valueOf(true);
                break;
            } else {
                SystemClock.sleep(500);
                errorTimes++;
                if (errorTimes > 2) {
                    break;
                }
            }
        }
        return sIsMainProcess.booleanValue();
    }
}
