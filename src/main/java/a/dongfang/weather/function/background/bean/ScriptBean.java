package a.dongfang.weather.function.background.bean;

import java.util.ArrayList;

/**
 * One parsed background script: the scene description, the optional background, foreground and
 * sensor background, and the images in drawing order.
 */
public class ScriptBean {
    public DescriptionBean mDescriptionBean = new DescriptionBean();
    /**
     * Package whose drawables the script names; this app's package for the built-in scripts.
     */
    public String mThemePackageName;
    public BackgroundBean mBackgroundBean;
    public ForegroundBean mForegroundBean;
    public BackgroundBean mSensorBackgroundBean;
    public ArrayList<ImageFrameBean> mImages = new ArrayList<ImageFrameBean>();
    public int mWeatherType;
    public int mTimeType;

    public DescriptionBean getDescriptionBean() {
        return mDescriptionBean;
    }

    public String getThemePackageName() {
        return mThemePackageName;
    }

    public BackgroundBean getBackgroundBean() {
        return mBackgroundBean;
    }

    public ForegroundBean getForegroundBean() {
        return mForegroundBean;
    }

    public BackgroundBean getSensorBackgroundBean() {
        return mSensorBackgroundBean;
    }

    public int sizeOfImages() {
        return mImages.size();
    }

    public ImageFrameBean getImageBean(int index) {
        return mImages.get(index);
    }

    public int getWeatherType() {
        return mWeatherType;
    }

    public int getTimeType() {
        return mTimeType;
    }
}
