package a.dongfang.weather.utils;

/**
 * Hosts of the theme store. Read from the system property "weather.url.themestore" so that runs
 * can point them at another server.
 */
public class AppsNetConstant {

    public static String THEME_STORE_URL = System.getProperty("weather.url.themestore", "https://themestore.example");

    public static String APP_CENTER_URL_CHINA = THEME_STORE_URL;

    public static String APP_CENTER_URL_OTHERS = THEME_STORE_URL;
}
