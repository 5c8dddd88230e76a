/*
 * Background event with two sets of int codes. The first set names blur transitions, a background
 * change and the end of an unzip. The TYPE_ set names weather and time-of-day kinds that are
 * stored in mWeatherType. mBlurProportion carries a blur amount.
 */
package a.dongfang.weather.event;

public class BackgroundEvent extends BaseEvent {

    public static final int CLEAR_TO_BLUR = 0;
    public static final int BLUR_TO_CLEAR = 1;

    public static final int BLUR_BY_PROPORTION = 2;
    public static final int SET_BLUR_PROPORTION = 4;

    public static final int BACKGROUND_CHANGED = 5;
    public static final int BACKGROUND_UNZIP_FINISH = 7;

    public float mBlurProportion;

    /**
     * It is true unless the sender clears it.
     */
    public boolean mUseBlurAnimation = true;

    /**
     * -1 marks an unknown weather kind. The known kinds run from 1 to 8.
     */
    public static final int TYPE_UNKNOW = -1;
    public static final int TYPE_DAY_RAINY = 1;
    public static final int TYPE_NIGHT_RAINY = 2;
    public static final int TYPE_NIGHT_STROM = 3;
    public static final int TYPE_DAY_STROM = 4;
    public static final int TYPE_DAY_SNOW = 5;
    public static final int TYPE_NIGHT_SNOW = 6;
    public static final int TYPE_SUN_DAY = 7;
    public static final int TYPE_SUN_NIGHT = 8;
    public static final int VIDEO_BACKGROUND = 6;

    public int mWeatherType;



}
