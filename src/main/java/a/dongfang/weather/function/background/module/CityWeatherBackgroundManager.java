/*
 * Keeps two static tables, keyed by integer weather type, that say which image resource backs each
 * weather's day and night background, and decodes that image at a reduced size on request. The
 * tables are filled with built-in defaults when the class loads. setDayBackground and
 * setNightBackground then overwrite an entry in place with a resource resolved from a name or put
 * the default back, and resetToDefautlt restores every entry. getBackgroundBitmap reads the table
 * for the given type and time of day, picks either the entry's resource or the fallback from
 * getDefaultBgResId, and hands it to decodeSampledBitmapFromResource, which measures the image
 * before decoding it subsampled.
 */
package a.dongfang.weather.function.background.module;

import a.dongfang.weather.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

public class CityWeatherBackgroundManager {
    /**
     * 23 characters long, which fits the tag length that older Android releases accept.
     */
    public static final String TAG = "CityWeatherBackgroundMa";
    /**
     * Upper bound on the subsampling factor, so an image is never shrunk by more than this per
     * side however small the request.
     */
    public static final int MAX_INSAMPLE_SIZE = 6;
    /**
     * Starts true and is only read through isUseDefault.
     */
    public static boolean sIsUseDefault = true;
    /**
     * Day entries keyed by weather type. setDayBackground and resetToDefautlt change entries in
     * place rather than replacing them, so anyone holding an entry sees the change.
     */
    public static SparseArray<CityWeatherBackground> sEditWeatherDayBackgrounds = new SparseArray();
    /**
     * Night counterpart of the day table. It also holds types 10 and 11, which the day table
     * lacks.
     */
    public static SparseArray<CityWeatherBackground> sEditWeatherNightBackgrounds = new SparseArray();

    static {
        // Filling the tables at class load means the lookups and setters below find their entries
        // without an explicit init call.
        initDefaultEditWeatherBg();
    }

    // Smallest sample size that fits the bounds into the requested size, capped at MAX_INSAMPLE_SIZE.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        // Integer division matters here: for a width of 1081 and a request of 540, 1081/2 is 540,
        // so the factor stays at 2. reqWidth and reqHeight must not be negative, because the
        // quotient never falls below zero and the loop would not end.
        while (outWidth / inSampleSize > reqWidth) {
            inSampleSize++;
        }
        // Starts from the width result, so the final factor satisfies both sides. Example:
        // 4000x3000 into 500x500 reaches 8 on width, 3000/8 = 375 passes, and the cap lowers 8 to
        // 6.
        while (outHeight / inSampleSize > reqHeight) {
            inSampleSize++;
        }
        // BitmapFactory may round a factor that is not a power of two down to one, so the
        // effective shrink can be smaller than the value returned.
        return Math.min(MAX_INSAMPLE_SIZE, inSampleSize);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into outWidth and outHeight and allocates no
        // pixels. For an undecodable resource these stay negative, so the sample loops do not run
        // and the factor is 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second decode, or that call would again return only bounds
        // and no bitmap.
        options.inJustDecodeBounds = false;
        // ARGB_8888 keeps the colour channels. The decoder treats the config as a preference and
        // may pick another.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Second pass decodes the pixels at the chosen factor, reusing the same options object
        // that now carries inSampleSize.
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public static Bitmap getBackgroundBitmap(Context context, int weatherType, boolean isDay, int reqWidth, int reqHeight) {
        CityWeatherBackground cityWeatherBackground;
        Bitmap decodeSampledBitmapFromResource;
        // Day and night use separate tables, so the same weather type can map to different images.
        if (isDay) {
            cityWeatherBackground =  sEditWeatherDayBackgrounds.get(weatherType);
        } else {
            cityWeatherBackground = sEditWeatherNightBackgrounds.get(weatherType);
        }
        // Types with no entry, such as 9 in either table or 10 and 11 by day, are logged and then
        // handled by the fallback branch below.
        if (cityWeatherBackground == null) {
            try {
                // Any exception from logging is printed and swallowed, so logging can never stop
                // the bitmap from being decoded.
                Log.e(TAG, "getBackgroundBitmap:unknow weather type %d");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing entry or a custom (non-default) one goes through the theme path. With
        // getThemeResources as shown, this always lands in the default-resource decode below.
        // Example: type 9 by day has no entry, so it decodes getDefaultBgResId(9, true), the sunny
        // day image.
        if (cityWeatherBackground == null || !cityWeatherBackground.mIsDefault) {
            Resources themeResources = getThemeResources(context);
            if (themeResources == null) {
                decodeSampledBitmapFromResource = decodeSampledBitmapFromResource(context.getResources(), getDefaultBgResId(weatherType, isDay),
                        reqWidth, reqHeight);
            } else {
                decodeSampledBitmapFromResource = decodeSampledBitmapFromResource(themeResources, cityWeatherBackground.mId,
                        reqWidth, reqHeight);
            }
        } else {
            // A default entry decodes its own mId from the app's resources. Example: type 7 by day
            // gives the rainy day image.
            decodeSampledBitmapFromResource = decodeSampledBitmapFromResource(context.getResources(), cityWeatherBackground.mId,
                    reqWidth, reqHeight);
        }
        return decodeSampledBitmapFromResource;
    }

    /**
     * The day table gets 19 keys (1 to 8 and 12 to 22), and the night table gets 21 (the same plus
     * 10 and 11). put replaces an existing key, so calling this again swaps in fresh default
     * objects, and earlier references to entries no longer reach the tables.
     */
    public static void initDefaultEditWeatherBg() {
        sEditWeatherDayBackgrounds.put(1, new CityWeatherBackground(1, R.mipmap.default_background_sunny_day_bg, true));
        sEditWeatherDayBackgrounds.put(2, new CityWeatherBackground(2, R.mipmap.default_background_sunny_day_bg, true));
        sEditWeatherDayBackgrounds.put(3, new CityWeatherBackground(3, R.mipmap.default_background_cloudy_day_bg, true));
        sEditWeatherDayBackgrounds.put(4, new CityWeatherBackground(4, R.mipmap.default_background_overcast_day_bg, true));
        sEditWeatherDayBackgrounds.put(5, new CityWeatherBackground(5, R.mipmap.default_background_snowy_day_bg, true));
        sEditWeatherDayBackgrounds.put(6, new CityWeatherBackground(6, R.mipmap.default_background_foggy_day_bg, true));
        sEditWeatherDayBackgrounds.put(7, new CityWeatherBackground(7, R.mipmap.default_background_rainy_day_bg, true));
        sEditWeatherDayBackgrounds.put(8, new CityWeatherBackground(8, R.mipmap.default_background_thunderstrom_day_bg, true));
        sEditWeatherDayBackgrounds.put(15, new CityWeatherBackground(15, R.mipmap.default_background_rainy_day_bg, true));
        sEditWeatherDayBackgrounds.put(16, new CityWeatherBackground(16, R.mipmap.default_background_rainy_day_bg, true));
        sEditWeatherDayBackgrounds.put(17, new CityWeatherBackground(17, R.mipmap.default_background_rainy_day_bg, true));
        sEditWeatherDayBackgrounds.put(18, new CityWeatherBackground(18, R.mipmap.default_background_rainy_day_bg, true));
        sEditWeatherDayBackgrounds.put(19, new CityWeatherBackground(19, R.mipmap.default_background_snowy_day_bg, true));
        sEditWeatherDayBackgrounds.put(20, new CityWeatherBackground(20, R.mipmap.default_background_snowy_day_bg, true));
        sEditWeatherDayBackgrounds.put(21, new CityWeatherBackground(21, R.mipmap.default_background_snowy_day_bg, true));
        sEditWeatherDayBackgrounds.put(22, new CityWeatherBackground(22, R.mipmap.default_background_snowy_day_bg, true));
        sEditWeatherDayBackgrounds.put(12, new CityWeatherBackground(12, R.mipmap.default_background_foggy_day_bg, true));
        sEditWeatherDayBackgrounds.put(13, new CityWeatherBackground(13, R.mipmap.default_background_foggy_day_bg, true));
        sEditWeatherDayBackgrounds.put(14, new CityWeatherBackground(14, R.mipmap.default_background_foggy_day_bg, true));

        sEditWeatherNightBackgrounds.put(1, new CityWeatherBackground(1, R.mipmap.default_background_sunny_night_bg, true));
        sEditWeatherNightBackgrounds.put(2, new CityWeatherBackground(2, R.mipmap.default_background_sunny_night_bg, true));
        sEditWeatherNightBackgrounds.put(3, new CityWeatherBackground(3, R.mipmap.default_background_cloudy_night_bg, true));
        sEditWeatherNightBackgrounds.put(4, new CityWeatherBackground(4, R.mipmap.default_background_overcast_night_bg, true));
        sEditWeatherNightBackgrounds.put(5, new CityWeatherBackground(5, R.mipmap.default_background_snowy_night_bg, true));
        sEditWeatherNightBackgrounds.put(6, new CityWeatherBackground(6, R.mipmap.default_background_foggy_night_bg, true));
        sEditWeatherNightBackgrounds.put(7, new CityWeatherBackground(7, R.mipmap.default_background_rainy_night_bg, true));
        sEditWeatherNightBackgrounds.put(8, new CityWeatherBackground(8, R.mipmap.default_background_thunderstrom_night_bg, true));
        sEditWeatherNightBackgrounds.put(10, new CityWeatherBackground(10, R.mipmap.default_background_sunny_night_bg, true));
        sEditWeatherNightBackgrounds.put(11, new CityWeatherBackground(11, R.mipmap.default_background_cloudy_night_bg, true));
        sEditWeatherNightBackgrounds.put(15, new CityWeatherBackground(15, R.mipmap.default_background_rainy_night_bg, true));
        sEditWeatherNightBackgrounds.put(16, new CityWeatherBackground(16, R.mipmap.default_background_rainy_night_bg, true));
        sEditWeatherNightBackgrounds.put(17, new CityWeatherBackground(17, R.mipmap.default_background_rainy_night_bg, true));
        sEditWeatherNightBackgrounds.put(18, new CityWeatherBackground(18, R.mipmap.default_background_rainy_night_bg, true));
        sEditWeatherNightBackgrounds.put(19, new CityWeatherBackground(19, R.mipmap.default_background_snowy_night_bg, true));
        sEditWeatherNightBackgrounds.put(20, new CityWeatherBackground(20, R.mipmap.default_background_snowy_night_bg, true));
        sEditWeatherNightBackgrounds.put(21, new CityWeatherBackground(21, R.mipmap.default_background_snowy_night_bg, true));
        sEditWeatherNightBackgrounds.put(22, new CityWeatherBackground(22, R.mipmap.default_background_snowy_night_bg, true));
        sEditWeatherNightBackgrounds.put(12, new CityWeatherBackground(12, R.mipmap.default_background_foggy_night_bg, true));
        sEditWeatherNightBackgrounds.put(13, new CityWeatherBackground(13, R.mipmap.default_background_foggy_night_bg, true));
        sEditWeatherNightBackgrounds.put(14, new CityWeatherBackground(14, R.mipmap.default_background_foggy_night_bg, true));
    }

    /**
     * Each restored id comes from getDefaultBgResId and matches what initDefaultEditWeatherBg
     * first stored for that key. For example, night type 10 maps to the sunny night image both
     * ways.
     */
    public static void resetToDefautlt() {
        int size = sEditWeatherDayBackgrounds.size();
        for (int i = 0; i < size; i++) {
            CityWeatherBackground cityWeatherBackground = sEditWeatherDayBackgrounds.valueAt(i);
            // mType is used rather than the table key. The two agree because every entry is built
            // with its own key as its type.
            cityWeatherBackground.mId = getDefaultBgResId(cityWeatherBackground.mType, true);
            cityWeatherBackground.mIsDefault = true;
        }
        size = sEditWeatherNightBackgrounds.size();
        for (int i2 = 0; i2 < size; i2++) {
            CityWeatherBackground cityWeatherBackground2 = sEditWeatherNightBackgrounds.valueAt(i2);
            cityWeatherBackground2.mId = getDefaultBgResId(cityWeatherBackground2.mType, false);
            cityWeatherBackground2.mIsDefault = true;
        }
    }
	
	
	/**
	 * weatherType must already be a key in the day table, for example not 9, 10 or 11, because the
	 * entry is dereferenced without a null check.
	 */
	public static void setDayBackground(DynamicBackgroundManager dynamicBackgroundManager, int weatherType, String str) {
        CityWeatherBackground cityWeatherBackground =  sEditWeatherDayBackgrounds.get(weatherType);
        if (str != null) {
            int drawableId = dynamicBackgroundManager.getDrawableId(str);
            // A result of 0 is treated as "no such drawable", so a name that does not resolve
            // falls through to the default.
            if (drawableId != 0) {
                cityWeatherBackground.mId = drawableId;
                cityWeatherBackground.mIsDefault = false;
                // Returning early keeps the custom id and the false flag together; reaching the
                // lines below means either str was null or it did not resolve.
                return;
            }
        }
        cityWeatherBackground.mId = getDefaultBgResId(weatherType, true);
        cityWeatherBackground.mIsDefault = true;
    }

    /**
     * Same rules as setDayBackground but against the night table, where 10 and 11 are valid keys
     * and 9 is not.
     */
    public static void setNightBackground(DynamicBackgroundManager dynamicBackgroundManager, int weatherType, String str) {
        CityWeatherBackground cityWeatherBackground = sEditWeatherNightBackgrounds.get(weatherType);
        if (str != null) {
            int drawableId = dynamicBackgroundManager.getDrawableId(str);
            if (drawableId != 0) {
                cityWeatherBackground.mId = drawableId;
                cityWeatherBackground.mIsDefault = false;
                return;
            }
        }
        // Resetting also sets mIsDefault to true, which lets getBackgroundBitmap take the direct
        // decode branch again for this entry.
        cityWeatherBackground.mId = getDefaultBgResId(weatherType, false);
        cityWeatherBackground.mIsDefault = true;
    }

    /**
     * An instance method over a static flag, so every instance reports the same value.
     */
    public boolean isUseDefault() {
        return sIsUseDefault;
    }

    public static int getDefaultBgResId(int weatherType, boolean isDay) {
        // Rainy day is the starting value, so the day rainy cases (7, 15 to 18) just break without
        // assigning anything.
        int resId = R.mipmap.default_background_rainy_day_bg;
        if (isDay) {
            // Day mapping: 11 gives cloudy here even though the day table has no entry for 11. Any
            // type not listed, such as 9, gives sunny.
            switch (weatherType) {
                case 1:
                case 2:
                    resId = R.mipmap.default_background_sunny_day_bg;
                    break;
                case 3:
                case 11:
                    resId = R.mipmap.default_background_cloudy_day_bg;
                    break;
                case 4:
                    resId = R.mipmap.default_background_overcast_day_bg;
                    break;
                case 5:
                case 19:
                case 20:
                case 21:
                case 22:
                    resId = R.mipmap.default_background_snowy_day_bg;
                    break;
                case 6:
                case 12:
                case 13:
                case 14:
                    resId = R.mipmap.default_background_foggy_day_bg;
                    break;
                case 7:
                case 15:
                case 16:
                case 17:
                case 18:
                    break;
                case 8:
                    resId = R.mipmap.default_background_thunderstrom_day_bg;
                    break;
                default:
                    resId = R.mipmap.default_background_sunny_day_bg;
                    break;
            }
        } else {
            // The night branch returns from every case, so the final return is reached only from
            // the day branch. Unlisted types give sunny night.
            switch (weatherType) {
                case 1:
                case 2:
                    resId = R.mipmap.default_background_sunny_night_bg;
                    return resId;
                case 3:
                case 11:
                    resId = R.mipmap.default_background_cloudy_night_bg;
                    return resId;
                case 4:
                    resId = R.mipmap.default_background_overcast_night_bg;
                    return resId;
                case 5:
                case 19:
                case 20:
                case 21:
                case 22:
                    resId = R.mipmap.default_background_snowy_night_bg;
                    return resId;
                case 6:
                case 12:
                case 13:
                case 14:
                    resId = R.mipmap.default_background_foggy_night_bg;
                    return resId;
                case 7:
                case 15:
                case 16:
                case 17:
                case 18:
                    resId = R.mipmap.default_background_rainy_night_bg;
                    return resId;
                case 8:
                    resId = R.mipmap.default_background_thunderstrom_night_bg;
                    return resId;
                default:
                    resId = R.mipmap.default_background_sunny_night_bg;
                    return resId;
            }
        }
        return resId;
    }

    // No theme resources are provided; callers fall back to the app's own resources.
    public static Resources getThemeResources(Context context) {
        return null;
    }

    /**
     * One table slot. mId is the image resource, mIsDefault says whether that resource is the
     * built-in default for mType, and mType equals the slot's key.
     */
    public static class CityWeatherBackground {
        public int mId;
        public boolean mIsDefault;
        public int mType;

        /**
         * Fields are public and set directly by the manager, so the constructor gives only the
         * starting values.
         */
        public CityWeatherBackground(int type, int id, boolean isDefault) {
            this.mType = type;
            this.mId = id;
            this.mIsDefault = isDefault;
        }
    }
}
