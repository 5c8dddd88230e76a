/*
 * Thin wrappers over android.util.Log: log takes the caller's tag at debug level, while info and
 * error always use TAG.
 */
package app.update;

import android.util.Log;

/**
 * Log output of the upgrade check.
 */
public class DebugLog {

    public static final String TAG = "upgrade_sdk";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
