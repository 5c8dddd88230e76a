package a.dongfang.weather.theme.model;

import android.content.res.Configuration;

/**
 * Activity lifecycle callbacks handed on to a page.
 */
public interface IActivityController {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);
}
