/*
 * Stand-in for the colour and size helper of the content SDK com.bytedance.sdk.dp (an SDK
 * internal, named ColorParser in three invented packages; not served).
 */
package app.dp.ui.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

public class ColorParser {

    /** A colour such as "#191919"; throws on a malformed one. */
    public static int parse(String color) {
        return Color.parseColor(color);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
