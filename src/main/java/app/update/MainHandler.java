/*
 * One shared main-looper Handler; tasks posted through it run on the UI thread.
 */
package app.update;

import android.os.Handler;
import android.os.Looper;

/**
 * @info: Handler singleton
 */
public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
