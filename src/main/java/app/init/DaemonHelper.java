/*
 * Stub entry points: isDaemonProcess always reports false, and create ignores its application
 * argument and returns the shared DaemonHelperImpl instance.
 */
package app.init;

import android.app.Application;
import android.content.Context;

public final class DaemonHelper {

    /**
     * 是否是一个守护进程
     */
    public static boolean isDaemonProcess(Context context) {
        return false;
    }

    /**
     * 返回共享的 DaemonHelperImpl 实例
     */
    public static DaemonHelperImpl create(Application application) {
        return DaemonHelperImpl.INSTANCE;
    }
}
