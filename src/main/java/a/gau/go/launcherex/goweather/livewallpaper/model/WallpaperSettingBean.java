package a.gau.go.launcherex.goweather.livewallpaper.model;

import android.content.res.Resources;

/**
 * The live wallpaper's own settings as it last applied them.
 */
public class WallpaperSettingBean {

    /**
     * 1 animates the scene, 0 shows it still.
     */
    public int mIsDynamic;
    public String mWallpaperTheme;
    /**
     * 1 shows the text panel.
     */
    public int mIsDisplayInfo;
    /**
     * 1 small, 2 normal, 3 large.
     */
    public int mDisplayTextSize;
    /**
     * 1 top, 2 middle, 3 bottom of the screen.
     */
    public int mDisplayPosition;
    /**
     * 1 shows the panel when unlocked, 2 when locked, any other value always.
     */
    public int mDisplayTiming;
    public final DisplayInfoSettingBean mDisplayInfoSettings = new DisplayInfoSettingBean();

    public boolean isDynamic() {
        return mIsDynamic == 1;
    }

    public void setIsDynamic(int isDynamic) {
        mIsDynamic = isDynamic;
    }

    /**
     * Takes the value and tells whether it differed.
     */
    public boolean changeDynamic(int isDynamic) {
        boolean changed = mIsDynamic != isDynamic;
        mIsDynamic = isDynamic;
        return changed;
    }

    public String getWallpaperTheme() {
        return mWallpaperTheme;
    }

    public void setWallpaperTheme(String wallpaperTheme) {
        mWallpaperTheme = wallpaperTheme;
    }

    public boolean isDisplayInfo() {
        return mIsDisplayInfo == 1;
    }

    public void setIsDisplayInfo(int isDisplayInfo) {
        mIsDisplayInfo = isDisplayInfo;
    }

    public void setDisplayTextSize(int displayTextSize) {
        mDisplayTextSize = displayTextSize;
    }

    public WallpaperFont getDisplayTextFont(Resources res) {
        return new WallpaperFont(res, mDisplayTextSize);
    }

    public void setDisplayPosition(int displayPosition) {
        mDisplayPosition = displayPosition;
    }

    /**
     * @return the panel's top in pixels: 0, a third or two thirds of the screen height
     */
    public float getDisplayPosition(Resources res) {
        return res.getDisplayMetrics().heightPixels * (mDisplayPosition - 1) / 3f;
    }

    public int getDisplayTiming() {
        return mDisplayTiming;
    }

    public void setDisplayTiming(int displayTiming) {
        mDisplayTiming = displayTiming;
    }

    public DisplayInfoSettingBean getDisplayInfoSettings() {
        return mDisplayInfoSettings;
    }
}
