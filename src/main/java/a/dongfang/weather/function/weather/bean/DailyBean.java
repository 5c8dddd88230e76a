/*
 * Holds one chart day as plain fields filled through setters. Nothing is worked out here, and
 * whether a day is past is decided by the caller.
 */
package a.dongfang.weather.function.weather.bean;

/**
 * One day of the 15-day chart.
 */
public class DailyBean {

    /**
     * Stored as numbers with no unit field, so they keep whatever unit the filler used.
     */
    public double mHighestTemp;
    public double mLowestTemp;
    /**
     * "yyyy-MM-dd'T'HH:mm" in GMT+8.
     */
    public String mSunRise;
    public String mSunSet;
    /**
     * Stored as the text given; not parsed here.
     */
    public String mLocalObservationDateTime;
    /**
     * The day and night icon codes can only be set here; readers get mWeatherIcon.
     */
    public int mDayIcon;
    public int mWeatherIcon;
    public int mNightIcon;
    /**
     * Defaults to false, so a day counts as not past until setPast(true) is called.
     */
    public boolean mIsPast;

    public double getHighestTemp() {
        return mHighestTemp;
    }

    public void setHighestTemp(double highestTemp) {
        mHighestTemp = highestTemp;
    }

    public double getLowestTemp() {
        return mLowestTemp;
    }

    public void setLowestTemp(double lowestTemp) {
        mLowestTemp = lowestTemp;
    }

    public String getSunRise() {
        return mSunRise;
    }

    public void setSunRise(String sunRise) {
        mSunRise = sunRise;
    }

    public String getSunSet() {
        return mSunSet;
    }

    public void setSunSet(String sunSet) {
        mSunSet = sunSet;
    }

    public String getLocalObservationDateTime() {
        return mLocalObservationDateTime;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        mLocalObservationDateTime = localObservationDateTime;
    }

    public void setDayIcon(int dayIcon) {
        mDayIcon = dayIcon;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    public void setNightIcon(int nightIcon) {
        mNightIcon = nightIcon;
    }

    public boolean isPast() {
        return mIsPast;
    }

    public void setPast(boolean past) {
        mIsPast = past;
    }
}
