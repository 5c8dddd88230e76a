/*
 * Base activity that runs VersionCircleMonitor.checkLaunch on each creation. It adds
 * finish(enterAnim, exitAnim), which finishes and then overrides the transition with the given
 * animations.
 */
package a.dongfang.weather.ui;

import android.support.v7.app.AppCompatActivity;

import a.dongfang.weather.initializer.VersionCircleMonitor;

import android.os.Bundle;

public class BaseActivity extends AppCompatActivity
{

    public void finish(int enterAnim, int exitAnim)
    {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        VersionCircleMonitor.checkLaunch(this);
    }
}
