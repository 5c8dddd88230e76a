package common.library.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main thread or on a small background pool. A task that is still waiting can
 * be taken back with removeCallbacks/removeTask/cancel, from either side.
 */
public class RemoteModuleInitializer {

    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    public static final ThreadPoolExecutor sExecutor =
            new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        sExecutor.allowCoreThreadTimeOut(true);
    }

    public static void post(Runnable task) {
        sMainHandler.post(task);
    }

    public static void postToMain(Runnable task) {
        post(task);
    }

    public static void postOnMainThread(Runnable task) {
        post(task);
    }

    public static void runOnMainThread(Runnable task) {
        post(task);
    }

    public static void runOnUiThread(Runnable task) {
        post(task);
    }

    public static void runWhenReady(Runnable task) {
        post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        sMainHandler.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    /**
     * Drops the task from the main thread's queue and from the pool's queue; a run already under
     * way goes on.
     */
    public static void removeCallbacks(Runnable task) {
        sMainHandler.removeCallbacks(task);
        sExecutor.remove(task);
    }

    public static void RemoveCallbacks(Runnable task) {
        removeCallbacks(task);
    }

    public static void removeTask(Runnable task) {
        removeCallbacks(task);
    }

    public static void cancel(Runnable task) {
        removeCallbacks(task);
    }
}
