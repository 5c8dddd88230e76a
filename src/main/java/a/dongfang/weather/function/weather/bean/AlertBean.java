/*
 * Holds one alert as plain fields, filled through setters and read through getters; nothing here
 * is derived or checked. Color, Description and Area group the level name, the text and the
 * affected areas with their time windows. The country code and status can be set but have no
 * getter here.
 */
package a.dongfang.weather.function.weather.bean;

import java.util.List;

/**
 * One weather alert of a location.
 */
public class AlertBean {

    /**
     * Numeric id of the alert; it is 0 until set.
     */
    public long mAlertID;
    public String mCountryCode;
    public String mSource;
    /**
     * Type name from WeatherUtils.getWarningType.
     */
    public String mType;
    /**
     * The nested objects and the area list stay null until their setters are called, so readers
     * must check them before reading inside them.
     */
    public Color mColor;
    public Description mDescription;
    public String mStatus;
    /**
     * Seconds.
     */
    public long mPublishTimestamp;
    /**
     * One entry per area the alert covers, each with its own text and time window.
     */
    public List<Area> mArea;

    public long getAlertID() {
        return mAlertID;
    }

    public void setAlertID(long alertID) {
        mAlertID = alertID;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Color getColor() {
        return mColor;
    }

    public void setColor(Color color) {
        mColor = color;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public long getPublishTimestamp() {
        return mPublishTimestamp;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        mPublishTimestamp = publishTimestamp;
    }

    public List<Area> getArea() {
        return mArea;
    }

    public void setArea(List<Area> area) {
        mArea = area;
    }

    /**
     * name: "Blue", "Yellow", "Orange", "Red", "White" or "Black".
     */
    public static class Color {
        /**
         * Kept as the plain string given; nothing here checks it against the names listed above.
         */
        public String mName;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }
    }

    public static class Description {
        public String mLocalized;

        public String getLocalized() {
            return mLocalized;
        }

        public void setLocalized(String localized) {
            mLocalized = localized;
        }
    }

    /**
     * startTime and endTime are "yyyy-MM-dd'T'HH:mm".
     */
    public static class Area {
        /**
         * Text and name are stored as given. The start and end strings keep the format named above
         * and are not parsed here.
         */
        public String mText;
        public String mName;
        public String mStartTime;
        public String mEndTime;

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            mStartTime = startTime;
        }

        public String getEndTime() {
            return mEndTime;
        }
    }
}
