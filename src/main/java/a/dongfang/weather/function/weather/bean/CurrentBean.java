/*
 * Holds the current conditions as fields filled through setters. Values keep the unit they came
 * in. The nested unit types convert each value on every read, through WeatherUtils, to the unit
 * chosen in the settings, so a unit change needs no refill. getWeatherType is worked out from the
 * icon code on each call, and the sun times reuse the daily forecast's Sun type and its time
 * getters.
 */
package a.dongfang.weather.function.weather.bean;

import a.dongfang.weather.utils.WeatherUtils;

/**
 * Current conditions of one location.
 */
public class CurrentBean {

    /**
     * Stored as given; this class does not check its range.
     */
    public int mRelativeHumidity;
    public Temperature mTemperature;
    /**
     * Unit "MPa".
     */
    public Temperature mPressure;
    /**
     * The dew point and feels-like values can be set but have no getters here.
     */
    public DewPoint mDewPoint;
    public RealFeelTemperature mRealFeelTemperature;
    public Wind mWind;
    /**
     * Set-only here; readers get the two description strings instead.
     */
    public int mUVIndex;
    public String mUvDesc;
    public String mMainUvDesc;
    public Visibility mVisibility;
    public String mWeatherText;
    /**
     * Weather code of WeatherUtils.getWeatherIcon.
     */
    public int mWeatherIcon;
    public int mAQI;
    public String mLocalObservationDateTime;
    /**
     * Same Sun type as the daily forecast, so getRiseTime and getSetTime cut out the time part the
     * same way.
     */
    public Forecast10DayBean.DailyForecasts.Sun mSun;
    /**
     * Offset of the location's zone, in seconds.
     */
    public long mTzshift;
    public boolean mIsDayTime;

    public int getRelativeHumidity() {
        return mRelativeHumidity;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        mRelativeHumidity = relativeHumidity;
    }

    public Temperature getTemperature() {
        return mTemperature;
    }

    public void setTemperature(Temperature temperature) {
        mTemperature = temperature;
    }

    public Temperature getPressure() {
        return mPressure;
    }

    public void setPressure(Temperature pressure) {
        mPressure = pressure;
    }

    public void setDewPoint(DewPoint dewPoint) {
        mDewPoint = dewPoint;
    }

    public void setRealFeelTemperature(RealFeelTemperature realFeelTemperature) {
        mRealFeelTemperature = realFeelTemperature;
    }

    public Wind getWind() {
        return mWind;
    }

    public void setWind(Wind wind) {
        mWind = wind;
    }

    public void setUVIndex(int UVIndex) {
        mUVIndex = UVIndex;
    }

    public String getUvDesc() {
        return mUvDesc;
    }

    public void setUvDesc(String uvDesc) {
        mUvDesc = uvDesc;
    }

    public String getMainUvDesc() {
        return mMainUvDesc;
    }

    public void setMainUvDesc(String mainUvDesc) {
        mMainUvDesc = mainUvDesc;
    }

    public Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(Visibility visibility) {
        mVisibility = visibility;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String weatherText) {
        mWeatherText = weatherText;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    /**
     * The weather type used for backgrounds and icons: the same code as the weather icon.
     */
    public int getWeatherType() {
        // Worked out on each call rather than stored, so it always follows the latest
        // setWeatherIcon.
        return WeatherUtils.getWeatherType(mWeatherIcon);
    }

    public int getAQI() {
        return mAQI;
    }

    public void setAQI(int AQI) {
        mAQI = AQI;
    }

    public String getLocalObservationDateTime() {
        return mLocalObservationDateTime;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        mLocalObservationDateTime = localObservationDateTime;
    }

    public Forecast10DayBean.DailyForecasts.Sun getSun() {
        return mSun;
    }

    public void setSun(Forecast10DayBean.DailyForecasts.Sun sun) {
        mSun = sun;
    }

    public void setTzshift(long tzshift) {
        mTzshift = tzshift;
    }

    public boolean isIsDayTime() {
        return mIsDayTime;
    }

    public void setIsDayTime(boolean isDayTime) {
        mIsDayTime = isDayTime;
    }

    /**
     * A temperature ("°C"/"°F") or a pressure ("MPa").
     */
    public static class Temperature {
        /**
         * Holds both the temperatures and the pressure; mUnit decides which conversion
         * getValue(int) uses.
         */
        public String mUnit;
        public double mValue;

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        /**
         * The value in a unit of the settings: a temperature unit for temperatures, a pressure unit
         * for pressures.
         */
        public double getValue(int unit) {
            // Only the exact text "MPa" picks the pressure branch. Any other unit, null included,
            // goes to the temperature conversion with that unit as its source. Calling equals on
            // the literal also keeps a null mUnit from throwing.
            if ("MPa".equals(mUnit)) {
                return WeatherUtils.convertPressureValue(unit, mValue);
            }
            return WeatherUtils.convertTempValue(unit, mValue, mUnit);
        }
    }

    public static class DewPoint {
        public String mUnit;
        public double mValue;

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public void setValue(double value) {
            mValue = value;
        }
    }

    /**
     * Adds nothing to DewPoint; it is a separate type with the same unit and value fields.
     */
    public static class RealFeelTemperature extends DewPoint {
    }

    public static class Visibility {
        /**
         * Has no setter, so stored values are taken as kilometres unless mUnit is written
         * directly.
         */
        public String mUnit = "km";
        public double mValue;

        public void setValue(double value) {
            mValue = value;
        }

        public double getValue(int visibilityUnit) {
            // Passes the stored unit along, so the conversion knows its source unit.
            return WeatherUtils.convertVisibilityValue(visibilityUnit, mValue, mUnit);
        }
    }

    public static class Wind {
        public Direction mDirection;
        public Speed mSpeed;

        public Direction getDirection() {
            return mDirection;
        }

        public void setDirection(Direction direction) {
            mDirection = direction;
        }

        public Speed getSpeed() {
            return mSpeed;
        }

        public void setSpeed(Speed speed) {
            mSpeed = speed;
        }

        public static class Direction {
            public String mEnglish;
            /**
             * Has no setter here, so it stays 0 unless the field is written directly.
             */
            public int mDegrees;

            public String getEnglish() {
                return mEnglish;
            }

            public void setEnglish(String english) {
                mEnglish = english;
            }

            public int getDegrees() {
                return mDegrees;
            }
        }

        public static class Speed {
            /**
             * getValue(int) passes only mValue and not mUnit, so the stored value has to be in
             * km/h whatever this field says.
             */
            public String mUnit = "km/h";
            public double mValue;

            public void setValue(double value) {
                mValue = value;
            }

            public float getValue(int windUnit) {
                // Returns a float, though the value is stored as a double.
                return WeatherUtils.convertSpeedValue(windUnit, mValue);
            }
        }
    }
}
