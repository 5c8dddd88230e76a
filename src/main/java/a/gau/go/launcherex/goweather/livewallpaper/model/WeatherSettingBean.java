package a.gau.go.launcherex.goweather.livewallpaper.model;

/**
 * The app's unit and world-clock settings as the live wallpaper last applied them.
 */
public class WeatherSettingBean {

    /**
     * 0 °C, 1 °F.
     */
    public int mTempUnit;
    public int mWindUnit;
    /**
     * 1 when the world clock is on.
     */
    public int mWorldClock;

    public int getTempUnit() {
        return mTempUnit;
    }

    public void setTempUnit(int tempUnit) {
        mTempUnit = tempUnit;
    }

    public String getTempSymbol() {
        return mTempUnit == 1 ? "°F" : "°C";
    }

    public int getWindUnit() {
        return mWindUnit;
    }

    public void setWindUnit(int windUnit) {
        mWindUnit = windUnit;
    }

    public boolean isUseWorldClock() {
        return mWorldClock == 1;
    }

    public void setWorldClock(int worldClock) {
        mWorldClock = worldClock;
    }

    /**
     * Takes the unit and tells whether it differed.
     */
    public boolean changeTempUnit(int tempUnit) {
        boolean changed = mTempUnit != tempUnit;
        mTempUnit = tempUnit;
        return changed;
    }

    public boolean changeWindUnit(int windUnit) {
        boolean changed = mWindUnit != windUnit;
        mWindUnit = windUnit;
        return changed;
    }

    public boolean changeWorldClock(int worldClock) {
        boolean changed = mWorldClock != worldClock;
        mWorldClock = worldClock;
        return changed;
    }
}
