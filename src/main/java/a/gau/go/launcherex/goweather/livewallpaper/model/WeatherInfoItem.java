/*
 * Holds where one panel text is drawn, its size, its string, whether it shows, and its color and
 * shadow values, as public fields with getters and setters. initWeatherInfoItem sets the place,
 * size, string and visibility in one call and leaves color and shadow alone, so those keep earlier
 * values, or the int default 0 until their setters run.
 */
package a.gau.go.launcherex.goweather.livewallpaper.model;

/**
 * One text of the wallpaper's panel, drawn with its left edge at left and its baseline at bottom.
 */
public class WeatherInfoItem {

    public float mLeft;
    public float mBottom;
    /**
     * There is no setter for the size; through methods only initWeatherInfoItem changes it.
     */
    public float mTextSize;
    public String mContent;
    public boolean mVisible;
    public int mTextColor;
    public int mTextShadow;

    /**
     * Resets every field except the color and the shadow.
     */
    public void initWeatherInfoItem(float left, float bottom, float textSize, String content, boolean visible) {
        mLeft = left;
        mBottom = bottom;
        mTextSize = textSize;
        mContent = content;
        mVisible = visible;
    }

    public float getLeft() {
        return mLeft;
    }

    public void setLeft(float left) {
        mLeft = left;
    }

    public float getBottom() {
        return mBottom;
    }

    public void setBottom(float bottom) {
        mBottom = bottom;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getTextShadow() {
        return mTextShadow;
    }

    public void setTextShadow(int textShadow) {
        mTextShadow = textShadow;
    }
}
