/*
 * Gson-mapped bean for a wallpaper configuration with eight string fields, one for each pairing of
 * thunder, rainy, snowy or sunny weather with day or night. Each field is bound by @SerializedName
 * to a snake_case JSON key, so the JSON names can differ from the Java names. The getters and
 * setters only read and write those same public fields, so direct field access and accessor calls
 * always agree.
 */
package a.dongfang.weather.download.bean;

import com.google.gson.annotations.SerializedName;

public class WallpaperConfigBean {

    /**
     * The JSON key is the weather word and the time of day joined by an underscore, for example
     * "thunder" and "day" give "thunder_day". A key missing from the JSON leaves its field null.
     */
    @SerializedName("thunder_day")
    public String mThunderDay;
    @SerializedName("thunder_night")
    public String mThunderNight;
    @SerializedName("rainy_day")
    public String mRainyDay;
    @SerializedName("rainy_night")
    public String mRainyNight;
    @SerializedName("snowy_day")
    public String mSnowyDay;
    @SerializedName("snowy_night")
    public String mSnowyNight;
    @SerializedName("sunny_day")
    public String mSunnyDay;
    @SerializedName("sunny_night")
    public String mSunnyNight;

    /**
     * Gson can build the bean through this public no-argument constructor and then fills the
     * annotated fields.
     */
    public WallpaperConfigBean() {
    }

    public String getThunderDay() {
        return mThunderDay;
    }

    public void setThunderDay(String mThunderDay) {
        this.mThunderDay = mThunderDay;
    }

    public String getThunderNight() {
        return mThunderNight;
    }

    public void setThunderNight(String mThunderNight) {
        this.mThunderNight = mThunderNight;
    }

    public String getRainyDay() {
        return mRainyDay;
    }

    public void setRainyDay(String mRainyDay) {
        this.mRainyDay = mRainyDay;
    }

    public String getRainyNight() {
        return mRainyNight;
    }

    public void setRainyNight(String mRainyNight) {
        this.mRainyNight = mRainyNight;
    }

    public String getSnowyDay() {
        return mSnowyDay;
    }

    public void setSnowyDay(String mSnowyDay) {
        this.mSnowyDay = mSnowyDay;
    }

    public String getSnowyNight() {
        return mSnowyNight;
    }

    public void setSnowyNight(String mSnowyNight) {
        this.mSnowyNight = mSnowyNight;
    }

    public String getSunnyDay() {
        return mSunnyDay;
    }

    public void setSunnyDay(String mSunnyDay) {
        this.mSunnyDay = mSunnyDay;
    }

    public String getSunnyNight() {
        return mSunnyNight;
    }

    public void setSunnyNight(String mSunnyNight) {
        this.mSunnyNight = mSunnyNight;
    }
}
