/*
 * Keeps one lazily created shared instance that acts as the full-ad-load-finish callback: when
 * close fires, it finishes whichever activity is stored in mPayActivity. If no activity is stored,
 * close only logs.
 */
package a.dongfang.weather.theme.ad;

import a.dongfang.weather.theme.themeconfig.GoWidgetThemeConfigHomeActivity;

import android.app.Activity;
import android.util.Log;

public class ThemePaymentManager implements GoWidgetThemeConfigHomeActivity.IFullAdLoadFinish {

    public static ThemePaymentManager sInstance;

    public Activity mPayActivity;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static ThemePaymentManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemePaymentManager();
        }
        return sInstance;
    }

    @Override
    public void close() {
        Log.i("wss", "ThemePaymentManager_close");
        if (mPayActivity != null) {
            mPayActivity.finish();
        }

    }
}
