/*
 * Carries the weather of the shown city for the wallpaper, filled through setters and read through
 * getters. The three temperatures share one unit, mTempUnit, taken from WeatherSettingController
 * each time a temperature is set. get*Temp converts only when the asked unit differs, and -10000
 * marks a missing value that passes through unchanged. Sunrise and sunset are stored as text and
 * split into hour and minute only by resetSunriseSunsetMonent, so that call must follow setSunrise
 * and setSunset.
 */
package a.gau.go.launcherex.goweather.livewallpaper.model;

import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.utils.WeatherUtils;

/**
 * The weather of the city the live wallpaper shows. Temperatures are kept in the unit that was set
 * when they arrived and are converted when asked for in the other one.
 */
public class WallpaperWeatherInfo {

    public String mCityId;
    public String mCityName;
    public String mNowDesp;
    public String mWindDirection;
    /**
     * "HH:mm".
     */
    public String mSunrise;
    public String mSunset;
    public int mCityType;
    public int mType;
    public int mTimeZoneOffset;
    public int mSunriseHour;
    public int mSunriseMin;
    public int mSunsetHour;
    public int mSunsetMin;
    /**
     * -10000 until set, so a temperature never received reads as missing rather than as 0 degrees.
     */
    public float mNowTemp = -10000;
    public float mHighTemp = -10000;
    public float mLowTemp = -10000;
    /**
     * Uses the same missing-value mark, but wind is returned as stored, with no unit conversion.
     */
    public float mWindStrengthValue = -10000;
    /**
     * Unit of the three temperatures: 0 °C, 1 °F.
     */
    public int mTempUnit;

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    /**
     * @return whether the id differs from the one held before
     */
    public boolean changeCity(String cityId) {
        // Compares with null in mind: null to null is no change, while null to an id, or an id to
        // null, counts as a change.
        boolean changed = mCityId == null ? cityId != null : !mCityId.equals(cityId);
        mCityId = cityId;
        return changed;
    }

    /**
     * The settings hold "--" until a city is picked.
     */
    public boolean isCityIdValid() {
        return WeatherUtils.isDataAvaliable(mCityId);
    }

    public boolean isUnknownCity() {
        return !isCityIdValid();
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCityType(int cityType) {
        mCityType = cityType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getNowDesp() {
        return mNowDesp;
    }

    public void setNowDesp(String nowDesp) {
        mNowDesp = nowDesp;
    }

    public boolean isNowDespValid() {
        return WeatherUtils.isDataAvaliable(mNowDesp);
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public void setWindDirection(String windDirection) {
        mWindDirection = windDirection;
    }

    public float getWindStrengthValue() {
        return mWindStrengthValue;
    }

    public void setWindStrengthValue(float windStrengthValue) {
        mWindStrengthValue = windStrengthValue;
    }

    public int getTimeZoneOffset() {
        return mTimeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        mTimeZoneOffset = timeZoneOffset;
    }

    public float getNowTemp(int unit) {
        return convertTemp(mNowTemp, unit);
    }

    /**
     * The value is taken as being in the temperature unit set now.
     */
    public void setNowTemp(float nowTemp) {
        mNowTemp = nowTemp;
        // The unit is shared by all three values, so the last temperature setter called decides
        // the unit all of them are read in.
        mTempUnit = WeatherSettingController.getInstance().getTemperatureUnit();
    }

    public float getHighTemp(int unit) {
        return convertTemp(mHighTemp, unit);
    }

    public void setHighTemp(float highTemp) {
        mHighTemp = highTemp;
        mTempUnit = WeatherSettingController.getInstance().getTemperatureUnit();
    }

    public float getLowTemp(int unit) {
        return convertTemp(mLowTemp, unit);
    }

    public void setLowTemp(float lowTemp) {
        mLowTemp = lowTemp;
        mTempUnit = WeatherSettingController.getInstance().getTemperatureUnit();
    }

    /**
     * -10000 marks a missing value, as everywhere in the app.
     */
    public boolean isTempValid(float temp) {
        return WeatherUtils.isDataAvaliable(temp);
    }

    private float convertTemp(float temp, int unit) {
        // Missing values and same-unit requests come back unchanged, so -10000 is never run
        // through the formula.
        if (!isTempValid(temp) || unit == mTempUnit) {
            return temp;
        }
        // Any unit other than 1 counts as Celsius. Example: 20 stored in °C and asked for in unit
        // 1 gives 20*9/5+32 = 68, and 68 stored in °F asked for in unit 0 gives (68-32)*5/9 = 20.
        return unit == 1 ? temp * 9 / 5 + 32 : (temp - 32) * 5 / 9;
    }

    public String getSunrise() {
        return mSunrise;
    }

    public void setSunrise(String sunrise) {
        mSunrise = sunrise;
    }

    public String getSunset() {
        return mSunset;
    }

    public void setSunset(String sunset) {
        mSunset = sunset;
    }

    public int getSunriseHour() {
        return mSunriseHour;
    }

    public int getSunriseMin() {
        return mSunriseMin;
    }

    public int getSunsetHour() {
        return mSunsetHour;
    }

    public int getSunsetMin() {
        return mSunsetMin;
    }

    /**
     * Splits sunrise and sunset into hour and minute; 06:00 and 18:00 when they can't be read.
     */
    public void resetSunriseSunsetMonent() {
        // A time that can't be read falls back to hour 6 for sunrise and 18 for sunset, with
        // minute 0.
        int[] sunrise = parseMoment(mSunrise, 6);
        int[] sunset = parseMoment(mSunset, 18);
        mSunriseHour = sunrise[0];
        mSunriseMin = sunrise[1];
        mSunsetHour = sunset[0];
        mSunsetMin = sunset[1];
    }

    /**
     * Any failure gives {defaultHour, 0}: null text, no colon or a part that is not a number. trim
     * allows spaces around the numbers, and parts after the second are ignored. Values are not
     * range-checked. Examples: "6:45" gives {6, 45}, "645" gives the default, and "25:70" gives
     * {25, 70}.
     */
    private static int[] parseMoment(String moment, int defaultHour) {
        try {
            String[] parts = moment.split(":");
            return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (Exception e) {
            return new int[] {defaultHour, 0};
        }
    }
}
