/*
 * Holds one hourly forecast entry in public fields with plain getters and setters: a time string,
 * an icon number and a nested Temperature. The temperature keeps the value exactly as received,
 * beside its unit string, and is converted only when it is read.
 */
package a.dongfang.weather.function.weather.bean;

import a.dongfang.weather.utils.WeatherUtils;

/**
 * One hour of the forecast (tomorrow and the day after).
 */
public class Forecast24hBean {

    /**
     * Server time, "yyyy-MM-dd'T'HH:mm…".
     */
    public String mDateTime;
    public int mWeatherIcon;
    public Temperature mTemperature;

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    public Temperature getTemperature() {
        return mTemperature;
    }

    public void setTemperature(Temperature temperature) {
        mTemperature = temperature;
    }

    public static class Temperature {
        public String mUnit;
        public double mValue;

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public void setValue(double value) {
            mValue = value;
        }

        /**
         * The value in the temperature unit of the settings (0 °C, 1 °F).
         */
        public double getValue(int tempUnit) {
            // Hands the stored value and its own unit to WeatherUtils together with the caller's
            // target unit, so the stored number stays the same when the setting changes.
            return WeatherUtils.convertTempValue(tempUnit, mValue, mUnit);
        }
    }
}
