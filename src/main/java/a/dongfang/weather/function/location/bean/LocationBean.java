/*
 * Model for one saved location that round-trips through a database row. toContentValue writes each
 * field under a column name, and fromCursor reads the same eleven columns back, with booleans
 * passed through BoolIntConverter both ways. equals and hashCode cover the same eleven fields, so
 * two beans match only when every persisted value, including the selected and auto flags, is the
 * same. getText builds the display label from name, state and country.
 */
package a.dongfang.weather.function.location.bean;

import base.common.util.convert.BoolIntConverter;

import a.dongfang.weather.persistence.IPersistenceBean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class LocationBean implements IPersistenceBean {

    public String mKey;
    public String mLocalizedName;
    /**
     * Coordinates start at -1 rather than Java's default 0.0, so a new bean holds -1 until a
     * setter or fromCursor replaces it.
     */
    public double mLatitude  = -1;
    public double mLongitude = -1;
    public int    mTimeZoneOffset;
    public String mStateName;
    public String mCountryName;
    public String mCountryCode;
    public String mRequestUrl;
    /**
     * mIsSelected and mIsAuto are part of equals and hashCode, so flipping either flag makes the
     * bean unequal to a copy taken before the change.
     */
    public boolean mIsSelected;
    public boolean mIsAuto;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes with getClass, so an instance of any subclass is never equal to a
        // LocationBean.
        if (null == o || LocationBean.class != o.getClass()) {
            return false;
        }

        LocationBean location = (LocationBean) o;

        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which matches the doubleToLongBits values that hashCode hashes.
        if (Double.compare(location.mLatitude, mLatitude) != 0) {
            return false;
        }
        if (Double.compare(location.mLongitude, mLongitude) != 0) {
            return false;
        }
        if (mTimeZoneOffset != location.mTimeZoneOffset) {
            return false;
        }
        if (mIsSelected != location.mIsSelected) {
            return false;
        }
        if (mIsAuto != location.mIsAuto) {
            return false;
        }
        if (null != mKey ? !mKey.equals(location.mKey) : null != location.mKey) {
            return false;
        }
        if (null != mLocalizedName ? !mLocalizedName.equals(location.mLocalizedName) : null != location.mLocalizedName) {
            return false;
        }
        if (null != mStateName ? !mStateName.equals(location.mStateName) : null != location.mStateName) {
            return false;
        }
        if (null != mCountryName ? !mCountryName.equals(location.mCountryName) : null != location.mCountryName) {
            return false;
        }
        if (null != mCountryCode ? !mCountryCode.equals(location.mCountryCode) : null != location.mCountryCode) {
            return false;
        }
        return null != mRequestUrl ? mRequestUrl.equals(location.mRequestUrl) : null == location.mRequestUrl;
    }

    /**
     * Every column named here must be in the cursor's projection, and the cursor must already be
     * positioned on a row; the column names must stay in step with toContentValue.
     */
    @Override
    public void fromCursor(Cursor cursor) {
        setKey(cursor.getString(cursor.getColumnIndex("location_key")));
        setLocalizedName(cursor.getString(cursor.getColumnIndex("location_name")));

        setLatitude(cursor.getDouble(cursor.getColumnIndex("location_latitude")));
        setLongitude(cursor.getDouble(cursor.getColumnIndex("location_longitude")));
        setAuto(BoolIntConverter.toBoolean(cursor.getInt(cursor.getColumnIndex("is_auto"))));
        setSelected(BoolIntConverter.toBoolean(cursor.getInt(cursor.getColumnIndex("is_selected"))));

        setStateName(cursor.getString(cursor.getColumnIndex("location_state")));
        setCountryName(cursor.getString(cursor.getColumnIndex("location_country")));
        setCountryCode(cursor.getString(cursor.getColumnIndex("location_code")));
        setRequestUrl(cursor.getString(cursor.getColumnIndex("request_url")));
        setTimeZoneOffset(cursor.getInt(cursor.getColumnIndex("time_zone")));
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public String getKey() {
        return mKey;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public String getStateName() {
        return mStateName;
    }

    /**
     * Builds "name, state(country)", skipping an empty or null state or country. For example,
     * "Paris", "Ile-de-France" and "France" give "Paris, Ile-de-France(France)", and "Paris" with
     * no state gives "Paris(France)". mLocalizedName must not be null, because the
     * StringBuffer(String) constructor throws NullPointerException on null.
     */
    public String getText() {
        StringBuffer result = new StringBuffer(mLocalizedName);
        if (!TextUtils.isEmpty(mStateName)) {
            result.append(", " + mStateName);
        }
        if (!TextUtils.isEmpty(mCountryName)) {
            result.append("(" + mCountryName + ")");
        }
        return result.toString();
    }

    public int getTimeZoneOffset() {
        return mTimeZoneOffset;
    }

    /**
     * Standard 31-multiplier hash over the same fields as equals. Each double is folded from its
     * 64 bits by xoring the high and low halves, so the default -1.0 (bits 0xBFF0000000000000)
     * contributes 0xBFF00000.
     */
    @Override
    public int hashCode() {
        int result = null != mKey ? mKey.hashCode() : 0;
        result = 31 * result + (null != mLocalizedName ? mLocalizedName.hashCode() : 0);
        long temp = Double.doubleToLongBits(mLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + mTimeZoneOffset;
        result = 31 * result + (null != mStateName ? mStateName.hashCode() : 0);
        result = 31 * result + (null != mCountryName ? mCountryName.hashCode() : 0);
        result = 31 * result + (null != mCountryCode ? mCountryCode.hashCode() : 0);
        result = 31 * result + (null != mRequestUrl ? mRequestUrl.hashCode() : 0);
        // Booleans add 1 or 0, so changing either flag changes the hash.
        result = 31 * result + (mIsSelected ? 1 : 0);
        result = 31 * result + (mIsAuto ? 1 : 0);
        return result;
    }

    public boolean isAuto() {
        return mIsAuto;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setAuto(boolean auto) {
        mIsAuto = auto;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        mTimeZoneOffset = timeZoneOffset;
    }

    /**
     * Writes the same eleven columns that fromCursor reads; adding a field means updating both
     * methods as well as equals and hashCode.
     */
    @Override
    public ContentValues toContentValue() {
        ContentValues value = new ContentValues();

        value.put("location_key", mKey);
        value.put("location_name", mLocalizedName);

        value.put("location_latitude", mLatitude);
        value.put("location_longitude", mLongitude);
        value.put("is_auto", BoolIntConverter.toInt(mIsAuto));
        value.put("is_selected", BoolIntConverter.toInt(mIsSelected));

        value.put("location_state", mStateName);
        value.put("location_country", mCountryName);
        value.put("location_code", mCountryCode);
        value.put("request_url", mRequestUrl);
        value.put("time_zone", mTimeZoneOffset);

        return value;
    }

    /**
     * Leaves out mCountryCode and mRequestUrl, so two beans that print alike can still be unequal.
     */
    @Override
    public String toString() {
        return "LocationBean{" +
                "mKey='" + mKey + '\'' +
                ", mLocalizedName='" + mLocalizedName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mTimeZoneOffset=" + mTimeZoneOffset +
                ", mStateName='" + mStateName + '\'' +
                ", mCountryName='" + mCountryName + '\'' +
                ", mIsSelected=" + mIsSelected +
                ", mIsAuto=" + mIsAuto +
                '}';
    }

}
