/*
 * Turns the panel's dp sizes into pixels through one scale. The scale is computed once from the
 * screen's scaledDensity and the text size setting, and each getter multiplies a fixed dp value by
 * it.
 */
package a.gau.go.launcherex.goweather.livewallpaper.model;

import android.content.res.Resources;

/**
 * Text sizes and paddings of the wallpaper's panel in pixels, for one of the text size settings
 * (1 small, 2 normal, 3 large).
 */
public class WallpaperFont {

    /**
     * Pixels per dp at the chosen text size.
     */
    public final float mScale;

    public WallpaperFont(Resources res, int textSize) {
        // Any setting other than 1 or 3, including 0, gets the normal factor 1. Example:
        // scaledDensity 3 with setting 3 gives mScale 3.75, so the 56 dp temperature digits are
        // 210 px.
        float factor = textSize == 1 ? 0.8f : textSize == 3 ? 1.25f : 1f;
        // scaledDensity follows the user's system font scale as well as the screen density, so the
        // panel grows with the system text size.
        mScale = res.getDisplayMetrics().scaledDensity * factor;
    }

    public float getPaddingLeft() {
        return 16 * mScale;
    }

    public float getCityNamePaddingTop() {
        return 24 * mScale;
    }

    public float getCityNamePaddingBottom() {
        return 4 * mScale;
    }

    public float getTipTextSize() {
        return 16 * mScale;
    }

    public float getCityNameTextSize() {
        return 20 * mScale;
    }

    public float getTempDigitTextSize() {
        return 56 * mScale;
    }

    public float getTempUnitTextSize() {
        return 20 * mScale;
    }

    public float getTempUnitPaddingTop() {
        return 4 * mScale;
    }

    public float getDespTextSize() {
        return 16 * mScale;
    }

    public float getDespPaddingTop() {
        return 4 * mScale;
    }

    public float getDespPaddingBottom() {
        return 4 * mScale;
    }

    public float getHighLowTempTextSize() {
        return 14 * mScale;
    }

    public float getWindPaddingTop() {
        return 4 * mScale;
    }

    public float getWindTextSize() {
        return 14 * mScale;
    }
}
