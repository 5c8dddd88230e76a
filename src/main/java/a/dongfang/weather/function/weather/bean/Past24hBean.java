/*
 * Holds one hourly observation of today: a time string, an icon number, a temperature and a wind,
 * with each numeric value wrapped in a Metric of value plus unit. Metric serves both temperature
 * and wind speed. Its getValue(int) picks the conversion by the stored unit string, so what the
 * int argument means depends on that unit.
 */
package a.dongfang.weather.function.weather.bean;

import a.dongfang.weather.utils.WeatherUtils;

/**
 * One hour of today.
 */
public class Past24hBean {

    /**
     * Server time, "yyyy-MM-dd'T'HH:mm…".
     */
    public String mLocalObservationDateTime;
    public int mWeatherIcon;
    public Temperature mTemperature;
    public Wind mWind;

    public String getLocalObservationDateTime() {
        return mLocalObservationDateTime;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        mLocalObservationDateTime = localObservationDateTime;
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

    public Wind getWind() {
        return mWind;
    }

    public void setWind(Wind wind) {
        mWind = wind;
    }

    public static class Temperature {
        public Metric mMetric;

        public Metric getMetric() {
            return mMetric;
        }

        public void setMetric(Metric metric) {
            mMetric = metric;
        }

        /**
         * A temperature ("°C") or a wind speed ("km/h").
         */
        public static class Metric {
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
             * The value in a unit of the settings: a wind unit for "km/h", else a temperature unit.
             */
            public float getValue(int unit) {
                // Example: unit "km/h" with value 18 calls convertSpeedValue(unit, 18), and mUnit
                // plays no further part. Unit "°C" with value 18 calls convertTempValue(unit, 18,
                // "°C"). Putting the literal first means a null mUnit takes the temperature branch
                // instead of throwing.
                if ("km/h".equals(mUnit)) {
                    return WeatherUtils.convertSpeedValue(unit, mValue);
                }
                // The temperature conversion returns a double, so it is narrowed to this
                // overload's float; getValue() with no argument returns the raw double.
                return (float) WeatherUtils.convertTempValue(unit, mValue, mUnit);
            }
        }
    }

    public static class Wind {
        public Speed mSpeed;
        public Direction mDirection;

        public Speed getSpeed() {
            return mSpeed;
        }

        public void setSpeed(Speed speed) {
            mSpeed = speed;
        }

        public Direction getDirection() {
            return mDirection;
        }

        public void setDirection(Direction direction) {
            mDirection = direction;
        }

        public static class Speed {
            /**
             * Reuses Temperature.Metric, so a wind speed goes through the same unit dispatch and
             * must carry "km/h" to reach the speed conversion.
             */
            public Temperature.Metric mMetric;

            public Temperature.Metric getMetric() {
                return mMetric;
            }

            public void setMetric(Temperature.Metric metric) {
                mMetric = metric;
            }
        }

        /**
         * english holds the direction in degrees as text.
         */
        public static class Direction {
            /**
             * Kept as text, so the degrees must be parsed before use.
             */
            public String mEnglish;

            public String getEnglish() {
                return mEnglish;
            }

            public void setEnglish(String english) {
                mEnglish = english;
            }
        }
    }
}
