/*
 * Pairs a city id with an extreme-weather id and makes the pair Parcelable, so it can be passed in
 * an Intent or Bundle. writeToParcel and the private Parcel constructor must keep the same order,
 * string first and then int, or the fields are read back wrongly.
 */
package a.dongfang.weather.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 极端天气ID
 */
public class ExtremeCityIdBean implements Parcelable{
    public String mCityId;
    public int mExtremeId;
    
    public String getCityId() {
        return mCityId;
    }

    public int getExtrmeId() {
        return mExtremeId;
    }
    
    public void setCityId(String id) {
        mCityId = id;
    }

    public void setExtrmeId(int id) {
        mExtremeId = id;
    }
    
    public ExtremeCityIdBean() {
        
    }

    /**
     * Android looks up this field by name to rebuild instances, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<ExtremeCityIdBean> CREATOR = new Creator<ExtremeCityIdBean>() {

        @Override
        public ExtremeCityIdBean[] newArray(int size) {
            return new ExtremeCityIdBean[size];
        }

        @Override
        public ExtremeCityIdBean createFromParcel(Parcel source) {
            return new ExtremeCityIdBean(source);
        }
    };
    
    private ExtremeCityIdBean(Parcel source) {
        mCityId = source.readString();
        mExtremeId = source.readInt();
    }
    
    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCityId);
        dest.writeInt(mExtremeId);
    }
}
