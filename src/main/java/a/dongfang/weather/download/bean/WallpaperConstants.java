/*
 * File names and on-disk paths for weather background videos, with one name for each weather and
 * time-of-day pair. Each save path is built once, when Path is first loaded, by joining the
 * background directory from WeatherEnv, the "/unzip/" folder and a name from Name.
 */
package a.dongfang.weather.download.bean;

import a.dongfang.weather.WeatherEnv;

public class WallpaperConstants {

    public static class Name {

        public static String THUNDER_DAY = "thunderDay.mp4";
        public static String THUNDER_Night = "thunderNight.mp4";
        public static String RAINY_DAY = "rainyDay.mp4";
        public static String RAINY_NIGHT = "rainyNight.mp4";
        public static String SNOW_DAY = "snowDay.mp4";
        public static String SNOW_NIGHT = "snowNight.mp4";
        public static String SUN_DAY = "sunDay.mp4";
        public static String SUN_NIGHT = "sunNight.mp4";
    }

    public static class Path {

        /**
         * This field is not final, but the save paths below are computed from it only at class
         * load, so reassigning it later does not move them.
         */
        public static String WALLPAPER_BACKGROUND_PATH = WeatherEnv.Path.WEATHER_BACKGROUND_PATH;
        public static String WALLPAPER_BACKGROUND_UNZIP_PATH = WALLPAPER_BACKGROUND_PATH + "/unzip/";

        /**
         * For a base directory B this gives B + "/unzip/" + "thunderDay.mp4", that is
         * "B/unzip/thunderDay.mp4".
         */
        public static final String THUNDER_DAY_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.THUNDER_DAY;
        public static final String THUNDER_NIGHT_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.THUNDER_Night;
        public static final String RAINY_DAY_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.RAINY_DAY;
        public static final String RAINY_NIGHT_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.RAINY_NIGHT;
        public static final String SNOW_NIGHT_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.SNOW_NIGHT;
        public static final String SNOW_DAY_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.SNOW_DAY;
        public static final String SUN_DAY_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.SUN_DAY;
        public static final String SUN_NIGHT_SAVE_PATH = WALLPAPER_BACKGROUND_UNZIP_PATH + Name.SUN_NIGHT;
    }

    public static class Key {

        /**
         * A string key kept apart from the file names and paths.
         */
        public static final String KEY_LIVE_EFFECT = "key_live_effect";
    }

}
