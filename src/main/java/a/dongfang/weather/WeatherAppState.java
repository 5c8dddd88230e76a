package a.dongfang.weather;

import app.daemon.DaemonApplication;

import a.dongfang.weather.ui.BaseFragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.ContextCompat;

/**
 * Process-wide state: the application, the weather loader, the fragment on top and the main
 * screen.
 */
public class WeatherAppState {

    public static BaseFragment sTopFragment;
    public static WeatherLoader sLoader;
    public static Activity sMainActivity;

    /**
     * The application set up by DaemonApplication.onCreate, before any initializer runs.
     */
    public static Application getApplication() {
        return DaemonApplication.getInstance();
    }

    public static Context getContext() {
        return getApplication();
    }

    /**
     * One loader per process, built on first use.
     */
    public static synchronized WeatherLoader getLoader() {
        if (sLoader == null) {
            sLoader = new WeatherLoader(getContext());
        }
        return sLoader;
    }

    public static int getColorCompat(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static BaseFragment getTopFragment() {
        return sTopFragment;
    }

    public static void setTopFragment(BaseFragment fragment) {
        sTopFragment = fragment;
    }

    /**
     * The main weather screen while it exists, else null. Set and cleared by WeatherActivity.
     */
    public static Activity getMainActivity() {
        return sMainActivity;
    }

    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
    }

    /**
     * Opens the welcome screen in a fresh task and ends this process.
     */
    public static void restart() {
        Context context = getContext();
        Intent intent = WelcomeActivity.Companion.newIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
