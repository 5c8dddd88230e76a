/*
 * Reads device memory from ActivityManager.MemoryInfo and kills other packages' background
 * processes; each getter takes a fresh snapshot, so values from two calls may not add up.
 */
package a.dongfang.weather.function.clockscreen.module;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Memory use of the device, and cleaning of the other apps' background processes.
 */
public class TaskManager {
    /**
     * Bytes per megabyte; integer division by it drops the remainder, so 1.9 MB of use reads as 1.
     */
    public static final int MB = 1024 * 1024;
    public ActivityManager mActivityManager;

    public TaskManager(Context context) {
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        return info;
    }

    /**
     * Used memory in MB: total minus available.
     */
    public int getCurrentUsedMem() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        // The subtraction and division run in long before the cast, so a multi-gigabyte total does
        // not overflow int.
        return (int) ((info.totalMem - info.availMem) / MB);
    }

    public int getMaxMem() {
        return (int) (getMemoryInfo().totalMem / MB);
    }

    public int getCurrentUsedPercent() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        // A zero total returns 0 instead of dividing by zero; multiplying by 100 before dividing
        // keeps the result from truncating to 0, e.g. 3 GB used of 4 GB gives 75.
        return info.totalMem == 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Kills the background processes of every running package other than this app.
     */
    public void clean(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (!pkg.equals(context.getPackageName())) {
                    mActivityManager.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}
