/*
 * Static helpers for the screen width in px and for dp, sp and px conversions. The width fields
 * are set from the system display metrics when the class loads, and init sets them again from a
 * context's metrics. Every conversion reads Resources.getSystem(), while the size helpers read the
 * given context's resources. Several methods are extra names that forward to one implementation.
 */
package app.common.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen metrics and dp/sp/px conversions. Conversions use the system display metrics, so they
 * work before init(Context); width and SCREEN_WIDTH hold the screen width in px.
 */
public class ScreenSize {

    public static int width;
    public static int SCREEN_WIDTH;

    static {
        width = SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void init(Context context) {
        width = SCREEN_WIDTH = getScreenWidth(context);
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest px: at density 2.75, 10dp gives 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        // scaledDensity includes the user's font scale, so sp sizes follow the font setting and dp
        // sizes do not.
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public static int sp(float sp) {
        return spToPx(sp);
    }

    /**
     * Unlike px2dp, this is not rounded, so the fraction is kept.
     */
    public static float pxToSp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Puts the screen width into out[0] and the height into out[1], in px.
     */
    public static void getScreenSize(Context context, int[] out) {
        // out must have a length of at least 2; out[0] and out[1] are overwritten.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        out[0] = metrics.widthPixels;
        out[1] = metrics.heightPixels;
    }

    public static void getScreenWH(Context context, int[] out) {
        getScreenSize(context, out);
    }

    /**
     * Height of the status bar, or 0 for a full-screen window that has none.
     */
    public static int getBarHeight(int fullScreenFlag) {
        // Any non-zero flag counts as full screen.
        if (fullScreenFlag != 0) {
            return 0;
        }
        Resources res = Resources.getSystem();
        // Looks up the platform's status_bar_height dimen by name; if none is found the id is 0
        // and the method returns 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int resolveSize(int measureSpec, int defaultSize) {
        // The arguments are swapped for View.resolveSize, which takes the wanted size first. An
        // EXACTLY spec gives its own size, AT_MOST gives the smaller of the two, UNSPECIFIED gives
        // the default.
        return View.resolveSize(defaultSize, measureSpec);
    }

    public static int measureSize(int measureSpec, int defaultSize) {
        return resolveSize(measureSpec, defaultSize);
    }
}
