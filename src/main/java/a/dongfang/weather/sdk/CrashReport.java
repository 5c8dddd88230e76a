package a.dongfang.weather.sdk;

import android.util.Log;

/**
 * Reports a caught failure; it goes to the log.
 */
public class CrashReport {

    public static final String TAG = "CrashReport";

    public static void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }
}
