package a.dongfang.weather.utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides the bottom bar (navigation keys) under a full-screen activity.
 */
public class SmartBarUtils {

    public static void hideSmartBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
