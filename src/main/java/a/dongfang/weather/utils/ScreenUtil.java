/*
 * Converts density-independent pixels to pixels and reads the screen's pixel size, all from the
 * context's display metrics.
 */
package a.dongfang.weather.utils;

import android.content.Context;

/**
 * Display metrics of the device screen.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
