/*
 * Carries one forecast day between components as a Parcelable. writeToParcel writes seven fields
 * in a fixed order, and the Parcel constructor, which CREATOR calls to rebuild instances, reads
 * them back in that same order.
 */
package a.dongfang.weather.function.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One forecast day as widgets and the live wallpaper read it. -10000 marks a missing value.
 */
public class ForecastBean implements Parcelable {

    /**
     * The date fields start at the missing mark so an unfilled bean reads as no data; the
     * temperatures and mType get no such mark and default to 0.
     */
    public int mYear = -10000;
    /**
     * 1..12.
     */
    public int mMonth = -10000;
    public int mDay = -10000;
    /**
     * °C.
     */
    public float mHighTemp;
    public float mLowTemp;
    public int mType;
    public String mStatus;

    public ForecastBean() {
    }

    public ForecastBean(Parcel in) {
        // The order must mirror writeToParcel exactly: three ints, two floats, an int, then a
        // string. Moving one read shifts every later value.
        mYear = in.readInt();
        mMonth = in.readInt();
        mDay = in.readInt();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mType = in.readInt();
        mStatus = in.readString();
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeInt(mType);
        dest.writeString(mStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForecastBean> CREATOR = new Creator<ForecastBean>() {
        @Override
        public ForecastBean createFromParcel(Parcel source) {
            return new ForecastBean(source);
        }

        @Override
        public ForecastBean[] newArray(int size) {
            return new ForecastBean[size];
        }
    };
}
