/*
 * In-memory store, keyed by location key, of summary weather and of the time each location was
 * cached. isOutDate treats a key as stale when its time is missing or more than an hour old. Both
 * maps share the soft capacity mCurrentSize, and inserting into a full map raises that capacity by
 * two.
 */
package a.dongfang.weather.function.weather.module;

import a.dongfang.weather.function.weather.bean.SummaryWeather;

import java.util.HashMap;

public class MemoryWeatherDataCache {
    public static final int DEFAULT_LOCATION_NUM = 4;
    public HashMap<String, SummaryWeather> mSummaryWeathers;
    public HashMap<String, Long> mCacheTimes;
    public int mCurrentSize;


    public MemoryWeatherDataCache() {
        mCacheTimes = new HashMap<>(DEFAULT_LOCATION_NUM);
        mSummaryWeathers = new HashMap<>(DEFAULT_LOCATION_NUM);
        mCurrentSize = DEFAULT_LOCATION_NUM;
    }

    /**
     * Raises the shared capacity by two and rebuilds only the summary map with the larger initial
     * size. The times map grows on its own as any HashMap does.
     */
    private void reSizeMap() {
        mCurrentSize += 2;
        HashMap<String, SummaryWeather> temp = new HashMap<>(mCurrentSize);
        temp.putAll(mSummaryWeathers);
        mSummaryWeathers = temp;
    }

    public SummaryWeather getCachedSummaryWeather(String locationKey) {
        if (mSummaryWeathers.containsKey(locationKey)) {
            return mSummaryWeathers.get(locationKey);
        }
        return null;
    }


    /**
     * One hour is 1000*60*60 = 3,600,000 ms. For example, an entry cached 61 minutes ago is out of
     * date, and a key that was never timed also counts as out of date.
     */
    public boolean isOutDate(String key) {
        final long outdateTime = 1000L * 60 * 60;
        return !mCacheTimes.containsKey(key) ||
                System.currentTimeMillis() - mCacheTimes.get(key) > outdateTime;
    }

    /**
     * Only the timestamp is removed, so the summary stays in mSummaryWeathers while isOutDate now
     * reports the key as stale.
     */
    public void removeWeatherData(String key) {
        if (mCacheTimes.containsKey(key)) {
            mCacheTimes.remove(key);
        }
    }

    public void setCacheTime(String key, long time) {
        if (mCacheTimes.size() < mCurrentSize) {
            mCacheTimes.put(key, time);
        } else {
            reSizeMap();
            mCacheTimes.put(key, time);
        }
    }

    public void setSummaryWeatherCached(String locationKey, SummaryWeather summaryWeather) {
        if (mSummaryWeathers.size() < mCurrentSize) {
            mSummaryWeathers.put(locationKey, summaryWeather);
        } else {
            reSizeMap();
            mSummaryWeathers.put(locationKey, summaryWeather);
        }
    }

}
