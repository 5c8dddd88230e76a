/*
 * Tells whether the process has a visible activity. init registers the one shared instance with
 * the application. From then on, each activity start adds one to the count and each stop takes one
 * away.
 */
package app.daemon.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the application; it is in the foreground while one is
 * started.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final ForegroundTracker sInstance = new ForegroundTracker();

    /**
     * Number of activities started and not yet stopped; only the start and stop callbacks change
     * it.
     */
    public int mStartedCount;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    public static ForegroundTracker getInstance() {
        return sInstance;
    }

    /**
     * Stays true when moving from one activity to another, because the new one starts before the
     * old one stops.
     */
    public boolean isForeground() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    /**
     * The remaining callbacks leave the count as it is.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
