/*
 * Finishes WeatherActivity and WeatherDayForecastActivity instances after all of them have stayed
 * stopped for one minute. The constructor registers the tracker for activity lifecycle callbacks,
 * and init must run before getInstance returns anything but null. Each created inner activity is
 * held by a weak reference keyed on its hashCode, and started ones are counted. When the count
 * drops to zero the exit task is posted with a delay, and creating, starting or resuming an inner
 * activity cancels it.
 */
package a.dongfang.weather.ads;

import app.update.MainHandler;

import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.function.forecast.ui.WeatherDayForecastActivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.LongSparseArray;

import java.lang.ref.WeakReference;

public class InnerAppStatusTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "InnerAppStatusTracker";
    /**
     * 60 × 1 × 1000 = 60,000 ms, the delay before the exit task runs.
     */
    public static final int DURATION_SHOW_WELCOME = 60 * 1 * 1000;
    public static InnerAppStatusTracker sStatusTracker;
    public LongSparseArray<WeakReference<Activity>> mInnerActivityArray;
    public int mActiveCount;
    public boolean mIsForground;
    public long mTimestamp;
    public Application mApplication;
    /**
     * Finishes every stored activity that has not yet been collected, then empties the map so no
     * stale references remain.
     */
    public Runnable mExitTask = () -> {
     for (int i = 0; i < mInnerActivityArray.size(); i++) {
      Activity activity = mInnerActivityArray.get(mInnerActivityArray.keyAt(i)).get();
      if (activity != null) {
       activity.finish();
      }
     }
     mInnerActivityArray.clear();
    };

    public InnerAppStatusTracker(Application application) {
        mInnerActivityArray = new LongSparseArray<>();
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    public static InnerAppStatusTracker getInstance() {
        return sStatusTracker;
    }

    public static void init(Application application) {
        sStatusTracker = new InnerAppStatusTracker(application);
    }

    public boolean isInnerApp(Activity activity) {
        return activity instanceof WeatherActivity || activity instanceof WeatherDayForecastActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isInnerApp(activity)) {
            // The int hashCode widens to a long key, and onActivityDestroyed removes the entry
            // using the same key.
            mInnerActivityArray.put(activity.hashCode(), new WeakReference<>(activity));
            MainHandler.getHandler().removeCallbacks(mExitTask);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isInnerApp(activity)) {
            // Only the first start from a zero count records the time and cancels the pending
            // exit; later starts just add to the count.
            if (mActiveCount == 0) {
                mTimestamp = System.currentTimeMillis();
                MainHandler.getHandler().removeCallbacks(mExitTask);
            }
            mActiveCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isInnerApp(activity)) {
            if (!mIsForground) {
                mIsForground = true;
                MainHandler.getHandler().removeCallbacks(mExitTask);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isInnerApp(activity)) {
            mActiveCount--;
            // The last inner activity has stopped; removing before posting keeps at most one exit
            // task pending.
            if (mActiveCount == 0) {
                mIsForground = false;
                mTimestamp = System.currentTimeMillis();
                MainHandler.getHandler().removeCallbacks(mExitTask);
                MainHandler.getHandler().postDelayed(mExitTask, DURATION_SHOW_WELCOME);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every activity, not only inner ones; removing an absent key leaves the map
        // unchanged.
        mInnerActivityArray.remove(activity.hashCode());
    }
}
