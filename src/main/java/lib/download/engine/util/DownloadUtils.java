package lib.download.engine.util;

import android.content.Context;

/**
 * Process checks of the download engine.
 */
public class DownloadUtils {

    /**
     * Whether this is a process that only serves downloads. The engine runs its downloads in the
     * app's own process and starts no process of its own, so this is never the case.
     */
    public static boolean isDownloaderProcess(Context context) {
        return false;
    }
}
