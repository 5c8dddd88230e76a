package a.dongfang.weather.theme.background;

/**
 * Work run by BackgroundTaskManager on an executor.
 */
public abstract class BackgroundTask {

    public abstract void doInBackground();

    /**
     * A task for which this returns true is not run while this one is pending.
     */
    public boolean isSameTask(BackgroundTask other) {
        return this == other;
    }
}
