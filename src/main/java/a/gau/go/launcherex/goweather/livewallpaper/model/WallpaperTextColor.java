package a.gau.go.launcherex.goweather.livewallpaper.model;

import android.content.res.Resources;

/**
 * Colours of the wallpaper panel's texts and their shadows.
 */
public class WallpaperTextColor {

    public int mTopTextColor;
    public int mMainTextColor;
    public int mDespColor;
    public int mHighTempColor;
    public int mLowTempColor;
    public int mMainShadow;
    public int mHighTempShadow;
    public int mLowTempShadow;

    /**
     * The built-in scenes carry no colour of their own, so the colours follow day and night: dark
     * text on the bright day scenes, light text on the night ones.
     *
     * @param useDefault true in the daytime
     */
    public void init(int textColorIndex, boolean useDefault, Resources themeRes, String themePkg, Resources appRes) {
        if (useDefault) {
            mTopTextColor = 0xFF212121;
            mMainTextColor = 0xFF424242;
            mDespColor = 0xFF424242;
            mHighTempColor = 0xFFD84315;
            mLowTempColor = 0xFF1565C0;
            mMainShadow = 0x66FFFFFF;
        } else {
            mTopTextColor = 0xFFFFFFFF;
            mMainTextColor = 0xFFE0E0E0;
            mDespColor = 0xFFE0E0E0;
            mHighTempColor = 0xFFFFAB91;
            mLowTempColor = 0xFF90CAF9;
            mMainShadow = 0x99000000;
        }
        mHighTempShadow = mMainShadow;
        mLowTempShadow = mMainShadow;
    }

    public int getTopTextColor() {
        return mTopTextColor;
    }

    public int getMainTextColor() {
        return mMainTextColor;
    }

    public int getDespColor() {
        return mDespColor;
    }

    public int getHighTempColor() {
        return mHighTempColor;
    }

    public int getLowTempColor() {
        return mLowTempColor;
    }

    public int getMainShadow() {
        return mMainShadow;
    }

    public int getHighTempShadow() {
        return mHighTempShadow;
    }

    public int getLowTempShadow() {
        return mLowTempShadow;
    }
}
