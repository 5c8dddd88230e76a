package app.webview;

import android.util.Log;

/**
 * Warnings of the web view helpers.
 */
public class WebViewLog {

    public static final String TAG = "WebView";

    public static void log(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
