/*
 * One widget's state, held in fields that its owners set one at a time. The Parcelable part writes
 * three fields and reads them back in the same order, with CREATOR routing reads through the
 * Parcel constructor. After unparceling, every other field is at its starting value: null setting
 * bean, empty weather list, false flags, null context, resources and time manager.
 */
package a.dongfang.weather.widgets;

import a.dongfang.weather.TimeManager;
import a.dongfang.weather.function.setting.bean.SettingBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Everything one widget is drawn from: which widget it is, its theme, the settings and the weather
 * with their load state. Only the widget's id, type and theme travel in a Parcel; the rest is
 * filled again by the setting and weather managers, and the context, resources and time manager by
 * the holder.
 */
public class WidgetDataBean implements Parcelable {

    public int mWidgetId;
    public int mWidgetType;
    public String mSettingThemePackageName;
    /**
     * Null until the setting manager sets it; WidgetRemoteViewsBean then falls back to temperature
     * unit 0.
     */
    public SettingBean mSettingBean;
    /**
     * Starts empty rather than null, so createRemoteViews can call isEmpty before any weather is
     * loaded.
     */
    public ArrayList<WeatherBean> mWeatherBeans = new ArrayList<WeatherBean>();
    /**
     * The load and progress flags stay false until the owners set them, including after
     * unparceling.
     */
    public boolean mIsSettingDataLoadDone;
    public boolean mIsWeatherDataLoadDone;
    public boolean mIsLocatingCity;
    public boolean mIsRefreshingWeather;
    public Context mContext;
    public Resources mResources;
    public TimeManager mTimeManager;

    public WidgetDataBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, type, then theme package name.
     */
    public WidgetDataBean(Parcel source) {
        mWidgetId = source.readInt();
        mWidgetType = source.readInt();
        mSettingThemePackageName = source.readString();
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getWidgetType() {
        return mWidgetType;
    }

    public void setSettingThemePackageName(String settingThemePackageName) {
        mSettingThemePackageName = settingThemePackageName;
    }

    public SettingBean getSettingBean() {
        return mSettingBean;
    }

    public void setSettingBean(SettingBean settingBean) {
        mSettingBean = settingBean;
    }

    public ArrayList<WeatherBean> getWeatherBeans() {
        return mWeatherBeans;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setWeatherBeans(ArrayList<WeatherBean> weatherBeans) {
        mWeatherBeans = weatherBeans;
    }

    public void setIsSettingDataLoadDone(boolean isSettingDataLoadDone) {
        mIsSettingDataLoadDone = isSettingDataLoadDone;
    }

    public void setIsWeatherDataLoadDone(boolean isWeatherDataLoadDone) {
        mIsWeatherDataLoadDone = isWeatherDataLoadDone;
    }

    public void setIsLocatingCity(boolean isLocatingCity) {
        mIsLocatingCity = isLocatingCity;
    }

    public void setIsRefreshingWeather(boolean isRefreshingWeather) {
        mIsRefreshingWeather = isRefreshingWeather;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }

    public void setTimeManager(TimeManager timeManager) {
        mTimeManager = timeManager;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same position in the Parcel constructor, or every
        // later read gets a shifted value.
        dest.writeInt(mWidgetId);
        dest.writeInt(mWidgetType);
        dest.writeString(mSettingThemePackageName);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds the Parcelable creator through this public static field named CREATOR.
     */
    public static final Creator<WidgetDataBean> CREATOR = new Creator<WidgetDataBean>() {

        @Override
        public WidgetDataBean createFromParcel(Parcel source) {
            return new WidgetDataBean(source);
        }

        @Override
        public WidgetDataBean[] newArray(int size) {
            return new WidgetDataBean[size];
        }
    };
}
