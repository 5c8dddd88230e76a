package a.dongfang.weather.download;

import a.dongfang.weather.download.bean.WallpaperConstants;

import java.io.File;

/**
 * The eight weather video backgrounds: the weather type each one is shown for, the background type
 * that BackgroundFragment switches on, and the file the video is saved to.
 */
public enum WeatherResource {
    THUNDER_DAY(8, 4, WallpaperConstants.Path.THUNDER_DAY_SAVE_PATH),
    THUNDER_NIGHT(8, 3, WallpaperConstants.Path.THUNDER_NIGHT_SAVE_PATH),
    RAINY_DAY(7, 1, WallpaperConstants.Path.RAINY_DAY_SAVE_PATH),
    RAINY_NIGHT(7, 2, WallpaperConstants.Path.RAINY_NIGHT_SAVE_PATH),
    SNOW_DAY(5, 5, WallpaperConstants.Path.SNOW_DAY_SAVE_PATH),
    SNOW_NIGHT(5, 6, WallpaperConstants.Path.SNOW_NIGHT_SAVE_PATH),
    SUN_DAY(2, 7, WallpaperConstants.Path.SUN_DAY_SAVE_PATH),
    SUN_NIGHT(10, 8, WallpaperConstants.Path.SUN_NIGHT_SAVE_PATH);

    public static final Companion Companion = new Companion();

    public final int mWeatherType;
    public final int mBgWeatherType;
    public final String mSavePath;

    WeatherResource(int weatherType, int bgWeatherType, String savePath) {
        mWeatherType = weatherType;
        mBgWeatherType = bgWeatherType;
        mSavePath = savePath;
    }

    public int getWeatherType() {
        return mWeatherType;
    }

    public int getBgWeatherType() {
        return mBgWeatherType;
    }

    public String getSavePath() {
        return mSavePath;
    }

    /**
     * A video counts as downloaded once its file exists and is not empty.
     */
    public boolean isDownlaoded() {
        File file = new File(mSavePath);
        return file.exists() && file.length() > 0;
    }

    public static final class Companion {
        /**
         * The weather types that have a video background: rain (7, 15-18), snow (5, 19-22),
         * thunder (8) and clear day and night (2, 10).
         */
        public boolean isVideoType(int weatherType) {
            return weatherType == 2 || weatherType == 10 || weatherType == 5
                    || (weatherType >= 19 && weatherType <= 22) || weatherType == 7
                    || (weatherType >= 15 && weatherType <= 18) || weatherType == 8;
        }
    }
}
