/*
 * Carries one city's identity, location flag, current conditions and forecast list between
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the same ten fields
 * in the same order, and CREATOR is how the framework calls that constructor when it unpacks a
 * bean or builds an array of them.
 */
package a.dongfang.weather.function.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One city's weather as sent to widgets and the live wallpaper (broadcast extra
 * "extra_widget_weather_bean_list").
 */
public class WeatherBean implements Parcelable {

    public String mCityId;
    public String mCityName;
    public String mCountryName;
    public String mOldCityId;
    public String mStateName;
    public int mAddedID;
    /**
     * 2 and 3 mean the city follows the device location.
     */
    public int mMyLocation;
    public int mMyLocationID;
    /**
     * Starts non-null so a new bean can be filled without a null check; the Parcel constructor
     * replaces it with whatever was written.
     */
    public NowBean mNowBean = new NowBean();
    /**
     * The days after today.
     */
    public List<ForecastBean> mForecastBeans = new ArrayList<>();

    public WeatherBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly: a Parcel stores no field names, so one read out of
     * order shifts every later value.
     */
    public WeatherBean(Parcel in) {
        mCityId = in.readString();
        mCityName = in.readString();
        mCountryName = in.readString();
        mOldCityId = in.readString();
        mStateName = in.readString();
        mAddedID = in.readInt();
        mMyLocation = in.readInt();
        mMyLocationID = in.readInt();
        // writeParcelable stores the class name, so the reader needs a class loader that can find
        // NowBean.
        mNowBean = in.readParcelable(NowBean.class.getClassLoader());
        // readTypedList appends into the existing list, which the field initializer has already
        // created before this constructor body runs.
        in.readTypedList(mForecastBeans, ForecastBean.CREATOR);
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setOldCityId(String oldCityId) {
        mOldCityId = oldCityId;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public void setAddedID(int addedID) {
        mAddedID = addedID;
    }

    public int getMyLocation() {
        return mMyLocation;
    }

    public void setMyLocation(int myLocation) {
        mMyLocation = myLocation;
    }

    public void setMyLocationID(int myLocationID) {
        mMyLocationID = myLocationID;
    }

    /**
     * Appends at the end, so the list keeps the order of the calls.
     */
    public void addForecastBean(ForecastBean forecastBean) {
        mForecastBeans.add(forecastBean);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format; changing it means changing the Parcel constructor in the
        // same way.
        dest.writeString(mCityId);
        dest.writeString(mCityName);
        dest.writeString(mCountryName);
        dest.writeString(mOldCityId);
        dest.writeString(mStateName);
        dest.writeInt(mAddedID);
        dest.writeInt(mMyLocation);
        dest.writeInt(mMyLocationID);
        dest.writeParcelable(mNowBean, flags);
        dest.writeTypedList(mForecastBeans);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this static field; createFromParcel delegates to the Parcel constructor
     * and newArray only allocates.
     */
    public static final Creator<WeatherBean> CREATOR = new Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel source) {
            return new WeatherBean(source);
        }

        @Override
        public WeatherBean[] newArray(int size) {
            return new WeatherBean[size];
        }
    };
}
