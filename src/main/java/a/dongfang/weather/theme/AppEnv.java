package a.dongfang.weather.theme;

import a.dongfang.weather.WeatherAppState;

/**
 * Where the theme store keeps its files.
 */
public class AppEnv {

    public static class Path {
        /**
         * Folder of the store's data cache, in the app's private files; ends with "/".
         */
        public static final String LAUNCHER_DIR = WeatherAppState.getContext().getFilesDir() + "/themestore/";
    }
}
