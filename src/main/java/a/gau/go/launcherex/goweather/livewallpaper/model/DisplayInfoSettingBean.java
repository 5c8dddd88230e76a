/*
 * Holds three int flags for the wallpaper panel's optional lines, set as raw ints and read as
 * booleans.
 */
package a.gau.go.launcherex.goweather.livewallpaper.model;

/**
 * Which optional lines the wallpaper's text panel shows; 1 shows a line.
 */
public class DisplayInfoSettingBean {

    /**
     * Fields start at 0, so each line is hidden until it is set to 1. Any other value, such as 2
     * or -1, also hides it.
     */
    public int mNowDespVisible;
    public int mHighLowTempVisible;
    public int mWindVisible;

    public boolean isNowDespVisible() {
        return mNowDespVisible == 1;
    }

    public void setNowDespVisible(int visible) {
        mNowDespVisible = visible;
    }

    public boolean isHighLowTempVisible() {
        return mHighLowTempVisible == 1;
    }

    public void setHighLowTempVisible(int visible) {
        mHighLowTempVisible = visible;
    }

    public boolean isWindVisible() {
        return mWindVisible == 1;
    }

    public void setWindVisible(int visible) {
        mWindVisible = visible;
    }
}
