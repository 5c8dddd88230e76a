/*
 * Returns true once at least two whole days (172,800,000 ms) separate time from the stored
 * timestamp.
 */
package a.dongfang.weather.utils;

public final class PermissionTimeUtil {
    public static final PermissionTimeUtil INSTANCE = new PermissionTimeUtil();

    public final boolean over48Hours(long time) {
        return (time - WeatherSpUtils.INSTANCE.getLong("is_over_two_days")) / 86400000 >= 2;
    }
}
