/*
 * Receives the open-app broadcast and only logs the package name from its "pkg" extra, without
 * recording or counting anything.
 */
package a.dongfang.weather.function.usedfrequentlyapps;

import common.base.util.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UsedAppBroadcastRecevier extends BroadcastReceiver {
    public static final String OPEN_APP_ACTION  = "com.jiubang.commerce.ad.intelligent.openapp";
    public final static String KEY_STRING_EXTRA = "pkg";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(OPEN_APP_ACTION)) {
            // A missing extra gives null here, and string concatenation then logs it as the text
            // null.
            String pkgName = intent.getStringExtra(KEY_STRING_EXTRA);
            Logger.debug("morgan", "shou dao gb" + pkgName);
        }
    }
}
