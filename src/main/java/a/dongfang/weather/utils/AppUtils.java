/*
 * Collects app-level helpers: package metadata lookups, process and screen-state checks, and
 * intents that open the launcher, settings, the store page or a browser. Version name, version
 * code, target SDK and process name are cached in static fields after the first successful read,
 * so later calls skip the system query. Each cache uses a sentinel (0, -1 or an empty string) to
 * mean not loaded yet. Channel and campaign values come from the map exposed by
 * O0000O0o_2.O00000Oo and are read anew on each call.
 */
package a.dongfang.weather.utils;

import O00000oO.O0000oO0.O000000o.O000000o.O00000Oo_2;
import O00000oO.O0000oO0.O000000o.O000000o.O0000O0o_2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class AppUtils {

    /**
     * Keys looked up in the map returned by info.O000000o() in getChannel and getActiveCampaign.
     */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    public static final String CAMPAIGN_KEY = "ACTIVE_CAMPAIGN";
    public static String sVersionName;
    /**
     * 0 means not loaded, so a package whose versionCode really is 0 is queried again on every
     * call.
     */
    public static int sVersionCode = 0;
    /**
     * Stays -1 until a positive target SDK has been read.
     */
    public static int sTargetSdkVersion = -1;
    /**
     * Filled by the first successful /proc read; later calls return it whatever pid they pass.
     */
    public static String sCurrentProcess;
    public static String sChannel;
    public static String sActiveCampaign;

    /**
     * Returns an empty string when no info object is available or the map has no campaign entry.
     */
    public static String getActiveCampaign(Context context) {
        O00000Oo_2 info = O0000O0o_2.O00000Oo(context);
        if (info == null) {
            return "";
        }
        String str = (String) info.O000000o().get(CAMPAIGN_KEY);
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Falls back to a fixed default channel name, not to an empty string, when either the info
     * object or the map entry is missing.
     */
    public static String getChannel(Context context) {
        O00000Oo_2 info = O0000O0o_2.O00000Oo(context);
        if (info == null) {
            return "TikTok";
        }
        String str = (String) info.O000000o().get(CHANNEL_KEY);
        if (str == null) {
            return "TikTok";
        }
        return str;


    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL bytes
     * there, since it removes every character up to U+0020. If the read fails or the line is
     * empty, the cache stays empty and the result may be null, so the next call tries again.
     */
    public static String getProcessName(int pid) {
        if (TextUtils.isEmpty(sCurrentProcess)) {
            BufferedReader reader = null;
            String line;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    sCurrentProcess = line.trim();
                }
                // The finally block still closes the reader after this return.
                return sCurrentProcess;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sCurrentProcess;
    }

    public static int getTargetSdkVersion(Context context) {
        // Only a positive value counts as cached, so a failed lookup is retried next time.
        if (sTargetSdkVersion > 0) {
            return sTargetSdkVersion;
        }
        int targetSdk = -1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            targetSdk = info.targetSdkVersion;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            targetSdk = -1;
        }
        // A failure leaves the field untouched, so the method returns -1 when no earlier read
        // succeeded.
        if (targetSdk > 0) {
            sTargetSdkVersion = targetSdk;
        }
        return sTargetSdkVersion;
    }

    public static int getVersionCode(Context context) {

        if (sVersionCode != 0) {
            return sVersionCode;
        }

        PackageManager pm = context.getPackageManager();
        try {
            // Any exception is printed and swallowed, and the method then returns 0.
            sVersionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sVersionCode;
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }

        PackageManager pm = context.getPackageManager();
        try {
            // versionName can be null. Since an empty or null cache triggers a fresh lookup, such
            // a package is queried on each call.
            sVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sVersionName;
    }

    /**
     * Opens the home screen through an explicit launcher component, falling back to the generic
     * home intent if that start throws. Returns false when no launcher resolves or both starts
     * fail.
     */
    public static boolean goToLauncher(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (launchers != null && launchers.size() > 0) {
            ResolveInfo targetInfo = null;
            // Keeps the first entry unless a later one is flagged isDefault; then the first such
            // later entry wins and the loop stops. For example, [A, B(default), C(default)] picks
            // B.
            for (ResolveInfo ri : launchers) {
                if (targetInfo == null) {
                    targetInfo = ri;
                } else {
                    if (ri.isDefault) {
                        targetInfo = ri;
                        break;
                    }
                }
            }

            if (targetInfo != null) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(targetInfo.activityInfo.packageName, targetInfo.activityInfo.name));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(i);
                    return true;
                } catch (Throwable throwable) {
                    try {
                        context.startActivity(homeIntent);
                        return true;
                    } catch (Throwable throwable1) {
                    }
                }
            }
        }

        return false;
    }

    /**
     * Any failure to open the settings screen is swallowed silently.
     */
    public static void goToSetting(Context ctx) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void gotoGPStoreOrBrowser(Context context) {
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            // Tries the store app first, and only an ActivityNotFoundException leads to the web
            // page. The fallback start is not guarded, so a device with neither handler throws
            // from here.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean inMainProcess(Context context) {
        // Returns false when the process name can't be read, because equals(null) is false. From
        // API 28 the system gives the name; /proc is not readable on every host.
        String process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Application.getProcessName() : getProcessName(Process.myPid());
        return context.getPackageName().equals(process);
    }

    /**
     * True only when this process is in the running list at foreground importance, the keyguard is
     * not restricting input and the screen is on. A missing service, a missing entry or any
     * throwable gives false.
     */
    @SuppressLint({"NewApi"})
    public static boolean isAppRunningInForeground(Context context) {
        boolean screenOn = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (manager != null && km != null) {
                List<RunningAppProcessInfo> appList = manager.getRunningAppProcesses();
                if (appList == null) {
                    return false;
                }
                for (RunningAppProcessInfo process : appList) {
                    // The first entry with this process's pid decides the result; a non-foreground
                    // importance returns false at once.
                    if (Process.myPid() == process.pid) {
                        if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !km.inKeyguardRestrictedInputMode()) {
                            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                            if (pm != null) {
                                screenOn = pm.isScreenOn();
                            }
                            return screenOn;
                        }
                        return false;
                    }
                }
                return false;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Active means not behind the keyguard and interactive: isInteractive is used from API 20,
     * isScreenOn below it.
     */
    public static boolean isDeviceActive(Context context) {
        KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (kgm == null) {
            return false;
        }
        if (!kgm.inKeyguardRestrictedInputMode()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                if (Build.VERSION.SDK_INT >= 20) {
                    return powerManager.isInteractive();
                }
                return powerManager.isScreenOn();
            }
        }
        return false;
    }

    public static boolean isLockScreen(Context ctx) {
        KeyguardManager mKeyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        try {
            // A null KeyguardManager throws a NullPointerException here, which the catch turns
            // into false.
            return mKeyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Has no error handling, so a missing handler throws ActivityNotFoundException to the caller.
     */
    public static void openBrowser(Context context, String url) {
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        action.setData(Uri.parse(url));
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(action);
    }

    /**
     * Launches Settings, excluded from recents, through a PendingIntent sent by this app. Request
     * code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls. If it has been
     * cancelled, goToSetting opens the screen directly instead.
     */
    public static void pendingToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            goToSetting(context.getApplicationContext());
        }
    }
}
