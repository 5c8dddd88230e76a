/*
 * Holds the loaded content of one weather theme: its Resources, its package name, four fixed-size
 * string tables (weather types, time digits, temperature digits, forecast types) and a string map
 * of widget attributes. The index setters write a slot only when the index lies inside the array
 * and otherwise do nothing. The getters hand out the live arrays themselves, so writes through
 * them change this bean.
 */
package a.dongfang.weather.theme.bean;

import android.content.res.Resources;

import java.util.HashMap;

public class GoWeatherThemeBean {
    /**
     * These are the sizes of the tables created below. The index setters check each array's actual
     * length, so an index equal to the size, e.g. 10 for mTempNum, is silently ignored.
     */
    public static final int WEATHER_TYPE_SIZE = 10;
    public static final int NUM_SIZE = 10;
    public static final int WEATHER_FORECAST_TYPE_SIZE = 8;

    public Resources mThemeResources = null; // 主题的Resources

    public String mPackageName = "";

    public String[] mWeatherType = new String[WEATHER_TYPE_SIZE]; // 天气类型

    public String[] mTimeNum = new String[NUM_SIZE]; // 时间数字

    public String[] mTempNum = new String[NUM_SIZE]; // 温度数字

    public String[] mWeatherForecastType = new String[WEATHER_FORECAST_TYPE_SIZE]; // 预报天气类型

    public HashMap<String, String> mAttribHashMap = new HashMap<String, String>(); // 主题配置属性

    /**
     * @return mTempNum
     */
    public String[] getTempNum() {
        return mTempNum;
    }

    /**
     * @return mTimeNum
     */
    public String[] getTimeNum() {
        return mTimeNum;
    }

    /**
     * @return mWeatherForecastType
     */
    public String[] getWeatherForecastType() {
        return mWeatherForecastType;
    }

    /**
     * @return mWeatherType
     */
    public String[] getWeatherType() {
        return mWeatherType;
    }

    /**
     * 根据key获取模块属性
     * 
     * @param key
     * @return if there is no key,return null,otherwise return value
     */
    public String getWidgetAttrib(String key) {
        return this.mAttribHashMap.get(key);
    }

    /**
     * 设置模块属性
     * 
     * @param hashMap
     */
    public void setAttribHashMap(HashMap<String, String> hashMap) {
        // Replaces the map reference instead of copying entries, so later setWidgetAttrib calls
        // write into the caller's map. A null map makes getWidgetAttrib and setWidgetAttrib throw
        // NullPointerException.
        this.mAttribHashMap = hashMap;
    }

    /**
     * @param tempNum
     *            要设置的 mTempNum
     */
    public void setTempNum(int index, String tempNum) {
        if (index >= 0 && index < this.mTempNum.length) this.mTempNum[index] = tempNum;
    }

    /**
     * @param timeNum
     *            要设置的 mTimeNum
     */
    public void setTimeNum(int index, String timeNum) {
        if (index >= 0 && index < this.mTimeNum.length) this.mTimeNum[index] = timeNum;
    }

    /**
     * @param weatherForecastType
     *            要设置的 mWeatherForecastType
     */
    public void setWeatherForecastType(int index, String weatherForecastType) {
        if (index >= 0 && index < this.mWeatherForecastType.length) this.mWeatherForecastType[index] = weatherForecastType;
    }

    /**
     * @param weatherType
     *            要设置的 mWeatherType
     */
    public void setWeatherType(int index, String weatherType) {
        if (index >= 0 && index < this.mWeatherType.length) this.mWeatherType[index] = weatherType;
    }

    /**
     * 设置模块属性
     * 
     * @param key
     * @param value
     */
    public void setWidgetAttrib(String key, String value) {
        this.mAttribHashMap.put(key, value);
    }

}
