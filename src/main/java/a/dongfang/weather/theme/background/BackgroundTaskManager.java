package a.dongfang.weather.theme.background;

import common.library.base.thread.RemoteModuleInitializer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Runs background tasks on a given executor and tells every observer on the main thread when one
 * has finished.
 */
public class BackgroundTaskManager {
    public static final CopyOnWriteArrayList<BackgroundTaskObserver> sObservers = new CopyOnWriteArrayList<BackgroundTaskObserver>();
    /**
     * Tasks handed to an executor and not yet finished.
     */
    public static final ArrayList<BackgroundTask> sPendingTasks = new ArrayList<BackgroundTask>();

    public static void addObserver(BackgroundTaskObserver observer) {
        sObservers.addIfAbsent(observer);
    }

    public static void removeObserver(BackgroundTaskObserver observer) {
        sObservers.remove(observer);
    }

    /**
     * Skips the task when a pending task is the same task.
     */
    public static void executeTaskOnExecutor(final BackgroundTask task, Executor executor) {
        synchronized (sPendingTasks) {
            for (BackgroundTask pending : sPendingTasks) {
                if (pending.isSameTask(task)) {
                    return;
                }
            }
            sPendingTasks.add(task);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.doInBackground();
                } finally {
                    synchronized (sPendingTasks) {
                        sPendingTasks.remove(task);
                    }
                }
                RemoteModuleInitializer.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BackgroundTaskObserver observer : sObservers) {
                            observer.onExecuteTaskEnd(task);
                        }
                    }
                });
            }
        });
    }

    public interface BackgroundTaskObserver {
        void onExecuteTaskEnd(BackgroundTask task);
    }
}
