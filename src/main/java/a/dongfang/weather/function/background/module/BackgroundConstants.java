/*
 * Holds the asset-relative paths of the weather background XML files as string constants, one for
 * each pairing of seven conditions (sunny, cloudy, overcast, rainy, snowy, foggy, thunderstorm)
 * with day or night. Two parallel sets of fourteen share the same layout: the WEATHER_BACKGROUND_
 * names point at weather_background_ files and the WEATHER_DYNAMICBACKGROUND_ names point at
 * weather_dynamicbackground_ files. Every path starts with the background/ folder and ends in
 * .xml. The class holds no state and no behaviour, so a caller picks a background by naming the
 * constant.
 */
package a.dongfang.weather.function.background.module;

/**
 * Only static final strings, so the class is never instantiated to be used.
 */
public class BackgroundConstants {
    /**
     * Start of the static set; each condition lists its day path before its night path, and since
     * every path is a plain literal, renaming a file under background/ means editing the matching
     * string here.
     */
    public static final String WEATHER_BACKGROUND_SUNNY_DAY = "background/weather_background_sunny_day.xml";
    public static final String WEATHER_BACKGROUND_SUNNY_NIGHT = "background/weather_background_sunny_night.xml";
    public static final String WEATHER_BACKGROUND_CLOUDY_DAY = "background/weather_background_cloudy_day.xml";
    public static final String WEATHER_BACKGROUND_CLOUDY_NIGHT = "background/weather_background_cloudy_night.xml";
    public static final String WEATHER_BACKGROUND_OVERCAST_DAY = "background/weather_background_overcast_day.xml";
    public static final String WEATHER_BACKGROUND_OVERCAST_NIGHT = "background/weather_background_overcast_night.xml";
    public static final String WEATHER_BACKGROUND_RAINY_DAY = "background/weather_background_rainy_day.xml";
    public static final String WEATHER_BACKGROUND_RAINY_NIGHT = "background/weather_background_rainy_night.xml";
    public static final String WEATHER_BACKGROUND_SNOWY_DAY = "background/weather_background_snowy_day.xml";
    public static final String WEATHER_BACKGROUND_SNOWY_NIGHT = "background/weather_background_snowy_night.xml";
    public static final String WEATHER_BACKGROUND_FOGGY_DAY = "background/weather_background_foggy_day.xml";
    public static final String WEATHER_BACKGROUND_FOGGY_NIGHT = "background/weather_background_foggy_night.xml";
    public static final String WEATHER_BACKGROUND_THUNDERSTORM_DAY = "background/weather_background_thunderstorm_day.xml";
    public static final String WEATHER_BACKGROUND_THUNDERSTORM_NIGHT = "background/weather_background_thunderstorm_night.xml";
    /**
     * The dynamic set mirrors the fourteen entries above in the same condition order and
     * day-then-night pairing. Only the weather_dynamicbackground_ file prefix differs.
     */
    public static final String WEATHER_DYNAMICBACKGROUND_SUNNY_DAY = "background/weather_dynamicbackground_sunny_day.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_SUNNY_NIGHT = "background/weather_dynamicbackground_sunny_night.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_CLOUDY_DAY = "background/weather_dynamicbackground_cloudy_day.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_CLOUDY_NIGHT = "background/weather_dynamicbackground_cloudy_night.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_OVERCAST_DAY = "background/weather_dynamicbackground_overcast_day.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_OVERCAST_NIGHT = "background/weather_dynamicbackground_overcast_night.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_RAINY_DAY = "background/weather_dynamicbackground_rainy_day.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_RAINY_NIGHT = "background/weather_dynamicbackground_rainy_night.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_SNOWY_DAY = "background/weather_dynamicbackground_snowy_day.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_SNOWY_NIGHT = "background/weather_dynamicbackground_snowy_night.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_FOGGY_DAY = "background/weather_dynamicbackground_foggy_day.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_FOGGY_NIGHT = "background/weather_dynamicbackground_foggy_night.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_THUNDERSTORM_DAY = "background/weather_dynamicbackground_thunderstorm_day.xml";
    /**
     * Last of the twenty-eight constants; a new condition would need four entries to keep both
     * sets complete.
     */
    public static final String WEATHER_DYNAMICBACKGROUND_THUNDERSTORM_NIGHT = "background/weather_dynamicbackground_thunderstorm_night.xml";
}
