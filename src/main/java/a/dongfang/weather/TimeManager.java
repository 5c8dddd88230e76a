package a.dongfang.weather;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.utils.WeatherUtils;

import android.text.format.Time;

import java.util.TimeZone;

/**
 * The current time, on the device or, with the world clock, in a city's zone.
 */
public class TimeManager {

    public static TimeManager sInstance;
    public Time mCurrentTime = new Time();
    /**
     * Set by the live wallpaper; null means the world clock setting decides.
     */
    public Boolean mWorldClock;

    public static synchronized TimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeManager();
        }
        return sInstance;
    }

    /**
     * Now, in the device's zone. The same object is returned each time.
     */
    public Time getCurrentTime() {
        mCurrentTime.setToNow();
        return mCurrentTime;
    }

    /**
     * Now in the zone offsetSeconds east of UTC (e.g. 28800), as wall time in a Time of the device's
     * zone.
     */
    public Time getTime(int offsetSeconds) {
        long now = System.currentTimeMillis();
        Time time = new Time();
        time.set(now + offsetSeconds * 1000L - TimeZone.getDefault().getOffset(now));
        return time;
    }

    public boolean isUseWorldClock() {
        if (mWorldClock != null) {
            return mWorldClock;
        }
        return WeatherSettingController.getInstance().isWorldClockSwitch();
    }

    public void setWorldClock(boolean worldClock) {
        mWorldClock = worldClock;
    }

    /**
     * After a clock or time zone change: the next times are taken in the device's new zone.
     */
    public void resetTime() {
        mCurrentTime = new Time();
    }

    /**
     * Date in the date format of the settings and "HH:mm", of the selected city when the world
     * clock is on.
     */
    public String getCurrentDateFormat() {
        LocationBean selected = LocationManager.getInstance().getSelectedLocationBean();
        Time time = isUseWorldClock() && selected != null ? getTime(selected.getTimeZoneOffset()) : getCurrentTime();
        String date = WeatherUtils.formatDate(time.year, time.month + 1, time.monthDay, true,
                WeatherSettingController.getInstance().getDateFormat());
        return date + " " + time.format("%H:%M");
    }
}
