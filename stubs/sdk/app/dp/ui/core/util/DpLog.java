/*
 * Stand-in for the log of the content SDK com.bytedance.sdk.dp (an SDK internal, named DpLog in
 * four invented packages; not served).
 */
package app.dp.ui.core.util;

import android.util.Log;

public class DpLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
