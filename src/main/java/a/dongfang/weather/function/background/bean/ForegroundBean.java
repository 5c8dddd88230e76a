package a.dongfang.weather.function.background.bean;

/**
 * Foreground drawable drawn over the whole panel.
 */
public class ForegroundBean {
    public String mSrc;

    public String getSrc() {
        return mSrc;
    }
}
