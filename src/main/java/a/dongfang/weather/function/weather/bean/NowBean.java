/*
 * Holds the current conditions of one place and passes them between components as a Parcelable.
 * The three temperatures are stored as received with one shared unit string. Each temperature
 * getter converts on read through WeatherUtils to the unit the caller passes, so mUnit must be
 * valid for all three. writeToParcel and the Parcel constructor move ten fields in one fixed
 * order.
 */
package a.dongfang.weather.function.weather.bean;

import a.dongfang.weather.utils.WeatherUtils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Today's weather of a WeatherBean.
 */
public class NowBean implements Parcelable {

    /**
     * Seconds.
     */
    public int mTimezoneOffset;
    public String mNowDesp;
    public float mNowTemp;
    /**
     * Unit of the three temperatures, "°C".
     */
    public String mUnit;
    public float mHighTemp;
    public float mLowTemp;
    public String mWind;
    /**
     * "HH:mm".
     */
    public String mSunrise;
    /**
     * Same "HH:mm" text form as mSunrise.
     */
    public String mSunset;
    public int mType;

    public NowBean() {
    }

    public NowBean(Parcel in) {
        // Reads in the exact order writeToParcel writes: int, string, float, string, float, float,
        // string, string, string, int. A change on one side only misaligns every later field.
        mTimezoneOffset = in.readInt();
        mNowDesp = in.readString();
        mNowTemp = in.readFloat();
        mUnit = in.readString();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mWind = in.readString();
        mSunrise = in.readString();
        mSunset = in.readString();
        mType = in.readInt();
    }

    public int getTimezoneOffset() {
        return mTimezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        mTimezoneOffset = timezoneOffset;
    }

    public String getNowDesp() {
        return mNowDesp;
    }

    public void setNowDesp(String nowDesp) {
        mNowDesp = nowDesp;
    }

    /**
     * In the temperature unit of the settings (0 °C, 1 °F); so are the high and low.
     */
    public float getNowTemp(int tempUnit) {
        // The float is widened to double for the call and the result is narrowed back, so the
        // returned value has float precision.
        return (float) WeatherUtils.convertTempValue(tempUnit, mNowTemp, mUnit);
    }

    public void setNowTemp(float nowTemp) {
        mNowTemp = nowTemp;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public float getHighTemp(int tempUnit) {
        // Converted with the same mUnit as the current temperature, so the high and low must be
        // stored in that unit too.
        return (float) WeatherUtils.convertTempValue(tempUnit, mHighTemp, mUnit);
    }

    public void setHighTemp(float highTemp) {
        mHighTemp = highTemp;
    }

    public float getLowTemp(int tempUnit) {
        return (float) WeatherUtils.convertTempValue(tempUnit, mLowTemp, mUnit);
    }

    public void setLowTemp(float lowTemp) {
        mLowTemp = lowTemp;
    }

    public String getWind() {
        return mWind;
    }

    public void setWind(String wind) {
        mWind = wind;
    }

    /**
     * The data carries no wind strength: -10000, the no-data mark.
     */
    public float getWindStrengthValue() {
        // A constant, not a field, so it is neither stored nor parcelled.
        return -10000;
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

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTimezoneOffset);
        dest.writeString(mNowDesp);
        dest.writeFloat(mNowTemp);
        dest.writeString(mUnit);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeString(mWind);
        dest.writeString(mSunrise);
        dest.writeString(mSunset);
        dest.writeInt(mType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    public static final Creator<NowBean> CREATOR = new Creator<NowBean>() {
        @Override
        public NowBean createFromParcel(Parcel source) {
            return new NowBean(source);
        }

        @Override
        public NowBean[] newArray(int size) {
            return new NowBean[size];
        }
    };
}
