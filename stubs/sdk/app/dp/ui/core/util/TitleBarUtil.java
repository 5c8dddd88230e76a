/*
 * Stand-in for the status-bar helper of the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served).
 */
package app.dp.ui.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class TitleBarUtil {

    public static void setBackgroundColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status-bar icons, for a light background. */
    public static void setDarkTextMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light status-bar icons, for a dark background. */
    public static void setLightTextMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
