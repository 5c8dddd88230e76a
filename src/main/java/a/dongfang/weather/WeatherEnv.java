package a.dongfang.weather;

import a.dongfang.weather.utils.AppUtils;

import android.content.Context;

import java.io.File;

/**
 * Build environment: the channel and the app's storage paths.
 */
public class WeatherEnv {

    public static String sChannelId = AppUtils.getChannel(WeatherAppState.getContext());
    public static boolean sIsMapAvailable;

    /**
     * Folders under the app's external files dir (its files dir when there is no external one).
     * Cache dirs end with a separator; WEATHER_DATA_HACK_LOCATION_DIR is a file.
     */
    public static class Path {
        public static final String WEATHER_DIR;
        public static final String WEATHER_DATA_CACHE_DIR;
        public static final String WEATHER_DATA_HACK_LOCATION_DIR;
        public static final String LOCATION_CACHE_DIR;
        public static final String PATH_NETWORK_ERROR_DIR;
        public static final String WEATHER_BACKGROUND_CACHE_DIR;
        public static final String WEATHER_BACKGROUND_PATH;

        static {
            Context context = WeatherAppState.getContext();
            File dir = context.getExternalFilesDir(null);
            WEATHER_DIR = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
            WEATHER_DATA_CACHE_DIR = WEATHER_DIR + "/cache/weather/";
            WEATHER_DATA_HACK_LOCATION_DIR = WEATHER_DIR + "/hack/location.txt";
            LOCATION_CACHE_DIR = WEATHER_DIR + "/cache/location/";
            PATH_NETWORK_ERROR_DIR = WEATHER_DIR + "/network_error";
            WEATHER_BACKGROUND_CACHE_DIR = WEATHER_DIR + "/cache/background/";
            WEATHER_BACKGROUND_PATH = WEATHER_DIR + "/wallpaper";
        }
    }
}
