/*
 * Checks Build.MANUFACTURER against maker names, ignoring case, and reads a hidden system property
 * through reflection to detect EMUI.
 */
package com.common.base.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the phone maker and its system build apart.
 */
public class RomUtils {

    public static boolean isHuawei() {
        // Honor devices count as Huawei here.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * EMUI builds set the system property ro.build.version.emui.
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String key) {
        // android.os.SystemProperties is not public API, so it is reached by reflection. Any
        // failure yields null, which isEmui treats as not EMUI.
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
