/*
 * Mirrors the daily forecast list as nested holders filled through setters. Each DailyForecasts
 * has a day half and a night half of the same Day type, a Sun with text and epoch times, and a
 * high and a low built from one Minimum type. The unit types keep the unit a value came in and
 * convert it on each read, through WeatherUtils, to the unit chosen in the settings. The list and
 * every nested object stay null until set.
 */
package a.dongfang.weather.function.weather.bean;

import a.dongfang.weather.utils.WeatherUtils;

import java.util.List;

/**
 * Daily forecast of one location, today first.
 */
public class Forecast10DayBean {

    /**
     * The setter keeps the caller's list itself, so later changes to that list show here, in the
     * order the caller gave.
     */
    public List<DailyForecasts> mDailyForecasts;

    public List<DailyForecasts> getDailyForecasts() {
        return mDailyForecasts;
    }

    public void setDailyForecasts(List<DailyForecasts> dailyForecasts) {
        mDailyForecasts = dailyForecasts;
    }

    /**
     * One day of the list. Its own weather text, icon and AQI sit beside the day and night halves,
     * which carry theirs.
     */
    public static class DailyForecasts {
        public int mAQI;
        public String mWeatherText;
        /**
         * Weather code of WeatherUtils.getWeatherIcon.
         */
        public int mWeatherIcon;
        /**
         * mDay and mNight hold the two halves of the day, and both have the fields of Day.
         */
        public Day mDay;
        public Night mNight;
        public Sun mSun;
        public Temperature mTemperature;
        /**
         * Server date, "yyyy-MM-dd'T'HH:mm…".
         */
        public String mDate;

        public int getAQI() {
            return mAQI;
        }

        public void setAQI(int AQI) {
            mAQI = AQI;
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

        public Day getDay() {
            return mDay;
        }

        public void setDay(Day day) {
            mDay = day;
        }

        public Night getNight() {
            return mNight;
        }

        public void setNight(Night night) {
            mNight = night;
        }

        public Sun getSun() {
            return mSun;
        }

        public void setSun(Sun sun) {
            mSun = sun;
        }

        public Temperature getTemperature() {
            return mTemperature;
        }

        public void setTemperature(Temperature temperature) {
            mTemperature = temperature;
        }

        /**
         * Returned as stored; this class does not parse the date.
         */
        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            mDate = date;
        }

        /**
         * Used for both halves of a day through Night, so every field below applies to the night
         * as well.
         */
        public static class Day {
            public int mIcon;
            public String mWeatherText;
            public Wind mWind;
            /**
             * Both phrases can be set, but only the long one has a getter here.
             */
            public String mShortPhrase;
            public String mLongPhrase;
            /**
             * Percent, 0..100.
             */
            public int mPrecipitationProbability;

            public int getIcon() {
                return mIcon;
            }

            public void setIcon(int icon) {
                mIcon = icon;
            }

            public String getWeatherText() {
                return mWeatherText;
            }

            public void setWeatherText(String weatherText) {
                mWeatherText = weatherText;
            }

            public Wind getWind() {
                return mWind;
            }

            public void setWind(Wind wind) {
                mWind = wind;
            }

            public void setShortPhrase(String shortPhrase) {
                mShortPhrase = shortPhrase;
            }

            public String getLongPhrase() {
                return mLongPhrase;
            }

            public void setLongPhrase(String longPhrase) {
                mLongPhrase = longPhrase;
            }

            public int getPrecipitationProbability() {
                return mPrecipitationProbability;
            }

            public void setPrecipitationProbability(int precipitationProbability) {
                mPrecipitationProbability = precipitationProbability;
            }

            /**
             * Speed converts on read; direction is kept as given.
             */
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
                    /**
                     * Stored as given; not limited to a range here.
                     */
                    public int mDegrees;
                    /**
                     * Direction text from WeatherUtils.translateWindDirection.
                     */
                    public String mEnglish;

                    public int getDegrees() {
                        return mDegrees;
                    }

                    public void setDegrees(int degrees) {
                        mDegrees = degrees;
                    }

                    public String getEnglish() {
                        return mEnglish;
                    }

                    public void setEnglish(String english) {
                        mEnglish = english;
                    }
                }

                public static class Speed {
                    /**
                     * getValue(int) passes only mValue, so the value has to be in km/h whatever
                     * mUnit says, and setUnit does not change the conversion.
                     */
                    public String mUnit = "km/h";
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
                     * The km/h value in the wind unit of the settings.
                     */
                    public float getValue(int windUnit) {
                        // Returns a float, though the value is stored as a double.
                        return WeatherUtils.convertSpeedValue(windUnit, mValue);
                    }
                }
            }
        }

        /**
         * The night part has the fields of the day part and shares its wind object.
         */
        public static class Night extends Day {
        }

        /**
         * rise and set are "yyyy-MM-dd'T'HH:mm" in GMT+8; the epochs are in seconds.
         */
        public static class Sun {
            /**
             * The text times and the epoch fields are set apart, and nothing here keeps the two in
             * step.
             */
            public String mRise;
            public String mSet;
            /**
             * Epoch seconds; Java millisecond times need them multiplied by 1000.
             */
            public long mEpochRise;
            public long mEpochSet;

            public String getRise() {
                return mRise;
            }

            public void setRise(String rise) {
                mRise = rise;
            }

            public String getSet() {
                return mSet;
            }

            public void setSet(String set) {
                mSet = set;
            }

            public long getEpochRise() {
                return mEpochRise;
            }

            public void setEpochRise(long epochRise) {
                mEpochRise = epochRise;
            }

            public long getEpochSet() {
                return mEpochSet;
            }

            public void setEpochSet(long epochSet) {
                mEpochSet = epochSet;
            }

            /**
             * "HH:mm" of the sunrise, or null when unknown.
             */
            public String getRiseTime() {
                return timeOf(mRise);
            }

            public String getSetTime() {
                return timeOf(mSet);
            }

            /**
             * Gives the same text as getRiseTime, the whole part after 'T', not only the hour.
             */
            public String getRiseHr() {
                return timeOf(mRise);
            }

            /**
             * Same as getSetTime, by the same rule.
             */
            public String getSetHr() {
                return timeOf(mSet);
            }

            /**
             * Cuts everything up to and including the first 'T', so "…T06:12" gives "06:12", and
             * seconds, if present, stay, as in "06:12:30". With no 'T', indexOf gives -1, so
             * substring(0) returns the whole text. Null gives null.
             */
            private static String timeOf(String dateTime) {
                return dateTime == null ? null : dateTime.substring(dateTime.indexOf('T') + 1);
            }
        }

        public static class Temperature {
            /**
             * The maximum uses the Minimum type too.
             */
            public Minimum mMaximum;
            /**
             * Both bounds are objects of the same type, and either stays null until set.
             */
            public Minimum mMinimum;

            public Minimum getMaximum() {
                return mMaximum;
            }

            public void setMaximum(Minimum maximum) {
                mMaximum = maximum;
            }

            public Minimum getMinimum() {
                return mMinimum;
            }

            public void setMinimum(Minimum minimum) {
                mMinimum = minimum;
            }

            public static class Minimum {
                /**
                 * The unit defaults to Celsius; setUnit changes the source unit that the
                 * conversion starts from.
                 */
                public String mUnit = "°C";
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
                 * The value in the temperature unit of the settings (0 °C, 1 °F).
                 */
                public double getValue(int tempUnit) {
                    // Passes mUnit along with the value, so the conversion knows which unit the
                    // stored number is in.
                    return WeatherUtils.convertTempValue(tempUnit, mValue, mUnit);
                }
            }
        }
    }
}
