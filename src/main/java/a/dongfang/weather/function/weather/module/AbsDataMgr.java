/*
 * Base for one weather fetch. The constructor captures a request token, a location key, the
 * listener list and memory cache it is handed, and the request language as it stands at
 * construction time. Subclasses implement requestData to perform the fetch and
 * saveWeatherDataErrorInfo to record failures.
 */
package a.dongfang.weather.function.weather.module;

import a.dongfang.weather.utils.WeatherUtils;

import java.util.ArrayList;

public abstract class AbsDataMgr {

    public static final String LOCAL_CACHE_TAG = "_local";

    public long mRequestToken;
    public ArrayList<WeatherDataManager.IWeatherDataReadyListener> mWeatherDataReadyListener;
    public MemoryWeatherDataCache mMemoryWeatherDataCache;
    public String mLocationKey;
    public String mLanguage;

    public AbsDataMgr(long requestToken, String key, ArrayList<WeatherDataManager.IWeatherDataReadyListener> weatherDataReadyListener,
               MemoryWeatherDataCache memoryWeatherDataCache) {
        mRequestToken = requestToken;
        mWeatherDataReadyListener = weatherDataReadyListener;
        mMemoryWeatherDataCache = memoryWeatherDataCache;
        mLocationKey = key;
        mLanguage = WeatherUtils.getRequestLanguage();
    }

    /**
     * Appends "_local", so key "123" becomes "123_local". WeatherDataManager clears the file cache
     * under this suffixed name when a location is removed.
     */
    public static String generateCacheKey(String key) {
        return key + LOCAL_CACHE_TAG;
    }

    public abstract void requestData(boolean isAddLocation, boolean isSelected, double longitude, double latitude, boolean isAutoLocation);

    public abstract void saveWeatherDataErrorInfo(String errorInfo);

}
