package a.dongfang.weather.persistence.tables;

/**
 * used_frequently_app: how often each app was opened from the lock screen.
 */
public class UsedFrequentlyAppTable {

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS used_frequently_app ("
            + "app_pkg_name TEXT UNIQUE, app_used_count INTEGER)";
}
