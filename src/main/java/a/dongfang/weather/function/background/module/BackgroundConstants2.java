/*
 * Gives a second set of the same twenty-eight background paths. The field names are identical to
 * those in BackgroundConstants, and each file name carries a _2 suffix before .xml. Because the
 * names match one for one, code can switch to this set by naming this class instead of the other,
 * with no change to the field it reads. The layout is the same: seven conditions, each with a day
 * and a night file, first as static backgrounds and then as dynamic ones, all under the
 * background/ folder.
 */
package a.dongfang.weather.function.background.module;

/**
 * Field names must stay in step with BackgroundConstants for the two classes to be swapped by
 * class name alone.
 */
public class BackgroundConstants2 {
    /**
     * Static set: same order as the first class, and every value differs from its counterpart only
     * by the _2 suffix.
     */
    public static final String WEATHER_BACKGROUND_SUNNY_DAY = "background/weather_background_sunny_day_2.xml";
    public static final String WEATHER_BACKGROUND_SUNNY_NIGHT = "background/weather_background_sunny_night_2.xml";
    public static final String WEATHER_BACKGROUND_CLOUDY_DAY = "background/weather_background_cloudy_day_2.xml";
    public static final String WEATHER_BACKGROUND_CLOUDY_NIGHT = "background/weather_background_cloudy_night_2.xml";
    public static final String WEATHER_BACKGROUND_OVERCAST_DAY = "background/weather_background_overcast_day_2.xml";
    public static final String WEATHER_BACKGROUND_OVERCAST_NIGHT = "background/weather_background_overcast_night_2.xml";
    public static final String WEATHER_BACKGROUND_RAINY_DAY = "background/weather_background_rainy_day_2.xml";
    public static final String WEATHER_BACKGROUND_RAINY_NIGHT = "background/weather_background_rainy_night_2.xml";
    public static final String WEATHER_BACKGROUND_SNOWY_DAY = "background/weather_background_snowy_day_2.xml";
    public static final String WEATHER_BACKGROUND_SNOWY_NIGHT = "background/weather_background_snowy_night_2.xml";
    public static final String WEATHER_BACKGROUND_FOGGY_DAY = "background/weather_background_foggy_day_2.xml";
    public static final String WEATHER_BACKGROUND_FOGGY_NIGHT = "background/weather_background_foggy_night_2.xml";
    public static final String WEATHER_BACKGROUND_THUNDERSTORM_DAY = "background/weather_background_thunderstorm_day_2.xml";
    public static final String WEATHER_BACKGROUND_THUNDERSTORM_NIGHT = "background/weather_background_thunderstorm_night_2.xml";
    /**
     * Dynamic set, again in the sunny, cloudy, overcast, rainy, snowy, foggy, thunderstorm order
     * with day before night.
     */
    public static final String WEATHER_DYNAMICBACKGROUND_SUNNY_DAY = "background/weather_dynamicbackground_sunny_day_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_SUNNY_NIGHT = "background/weather_dynamicbackground_sunny_night_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_CLOUDY_DAY = "background/weather_dynamicbackground_cloudy_day_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_CLOUDY_NIGHT = "background/weather_dynamicbackground_cloudy_night_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_OVERCAST_DAY = "background/weather_dynamicbackground_overcast_day_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_OVERCAST_NIGHT = "background/weather_dynamicbackground_overcast_night_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_RAINY_DAY = "background/weather_dynamicbackground_rainy_day_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_RAINY_NIGHT = "background/weather_dynamicbackground_rainy_night_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_SNOWY_DAY = "background/weather_dynamicbackground_snowy_day_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_SNOWY_NIGHT = "background/weather_dynamicbackground_snowy_night_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_FOGGY_DAY = "background/weather_dynamicbackground_foggy_day_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_FOGGY_NIGHT = "background/weather_dynamicbackground_foggy_night_2.xml";
    public static final String WEATHER_DYNAMICBACKGROUND_THUNDERSTORM_DAY = "background/weather_dynamicbackground_thunderstorm_day_2.xml";
    /**
     * Closes the set; adding a condition here without adding it to BackgroundConstants would break
     * the one-for-one match.
     */
    public static final String WEATHER_DYNAMICBACKGROUND_THUNDERSTORM_NIGHT = "background/weather_dynamicbackground_thunderstorm_night_2.xml";
}
