package a.dongfang.weather.utils;

import android.text.format.Time;

import java.util.Date;

/**
 * Conversions between java.util dates and android.text.format.Time.
 */
public class TimeUtils {

    /**
     * The Time is in the device's time zone, so weekDay and monthDay are the local ones.
     */
    public static Time dateToTime(Date date) {
        Time time = new Time();
        time.set(date.getTime());
        return time;
    }
}
