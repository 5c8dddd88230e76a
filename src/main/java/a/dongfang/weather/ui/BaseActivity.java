package a.dongfang.weather.ui;

import O00000Oo.O00000o0.O0000OOo.O000000o.O0000o0_2;

import a.dongfang.weather.initializer.VersionCircleMonitor;

import android.os.Bundle;

public class BaseActivity extends O0000o0_2
{

    /**
     * Closes with the given animations. overridePendingTransition must come right after finish()
     * to take effect.
     */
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
