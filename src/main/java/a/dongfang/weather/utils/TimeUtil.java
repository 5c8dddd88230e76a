package a.dongfang.weather.utils;

import java.util.Calendar;

/**
 * Which calendar day, in the device's time zone, a time falls on relative to today.
 */
public class TimeUtil {

    public static boolean isToday(long time) {
        return daysFromToday(time) == 0;
    }

    public static boolean isYesterday(long time) {
        return daysFromToday(time) == -1;
    }

    public static boolean isTomorrow(long time) {
        return daysFromToday(time) == 1;
    }

    /**
     * The day after tomorrow.
     */
    public static boolean isBigTomorrow(long time) {
        return daysFromToday(time) == 2;
    }

    /**
     * Whole days between the local midnights of today and of the given time; rounding absorbs a
     * daylight-saving hour.
     */
    private static long daysFromToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        return Math.round((startOfDay(day) - startOfDay(today)) / 86400000.0);
    }

    private static long startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
