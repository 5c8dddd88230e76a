/*
 * Holds a city-search response parsed from JSON by Gson: a "head" block with timing, message and
 * result fields, a "cities" list of matches, and a "more" string. All getters and setters pass
 * values straight through, with no defaults or fallbacks. An absent key therefore leaves a null
 * list, object or string, or 0 or false for a primitive.
 */
package a.dongfang.weather.function.location.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCityBean {
    @SerializedName("cities")
    public List<CitiesBean> mCities;
    /**
     * Null when the response has no "head" block, so callers reading result codes must check it
     * first.
     */
    @SerializedName("head")
    public HeadBean mHead;
    /**
     * Kept as a raw string; nothing here interprets it.
     */
    @SerializedName("more")
    public String mMore;

    public List<CitiesBean> getCities() {
        return mCities;
    }

    public HeadBean getHead() {
        return mHead;
    }

    public String getMore() {
        return mMore;
    }

    public void setCities(List<CitiesBean> cities) {
        this.mCities = cities;
    }

    public void setHead(HeadBean head) {
        this.mHead = head;
    }

    public void setMore(String more) {
        this.mMore = more;
    }

    /**
     * One search match, with every location value held as text or a loose object rather than a
     * typed bean.
     */
    public static class CitiesBean {
        @SerializedName("timeZone")
        public String mTimeZone;
        @SerializedName("lang")
        public String mLang;
        /**
         * Both ids are kept as strings exactly as received, and no link between them is enforced
         * here.
         */
        @SerializedName("cityId")
        public String mCityId;
        @SerializedName("country")
        public String mCountry;
        @SerializedName("sourceCityId")
        public String mSourceCityId;
        @SerializedName("state")
        public String mState;
        @SerializedName("city")
        public String mCity;
        /**
         * Declared as Object, so Gson builds a generic value: a map for a JSON object, a list for
         * an array, a Double for a number. Callers must cast whatever they receive.
         */
        @SerializedName("northeast")
        public Object mNortheast;
        @SerializedName("southwest")
        public Object mSouthwest;
        /**
         * Both coordinates arrive together in one string; nothing here splits or parses them.
         */
        @SerializedName("latlng")
        public String mLatlng;
        @SerializedName("hasSatellite")
        public boolean mHasSatellite;
        @SerializedName("hasRadar")
        public boolean mHasRadar;

        public String getTimeZone() {
            return mTimeZone;
        }

        public String getLang() {
            return mLang;
        }

        public String getCityId() {
            return mCityId;
        }

        public String getCountry() {
            return mCountry;
        }

        public String getSourceCityId() {
            return mSourceCityId;
        }

        public String getState() {
            return mState;
        }

        public String getCity() {
            return mCity;
        }

        public Object getNortheast() {
            return mNortheast;
        }

        public Object getSouthwest() {
            return mSouthwest;
        }

        public String getLatlng() {
            return mLatlng;
        }

        public boolean isHasSatellite() {
            return mHasSatellite;
        }

        public boolean isHasRadar() {
            return mHasRadar;
        }

        public void setTimeZone(String timeZone) {
            this.mTimeZone = timeZone;
        }

        public void setLang(String lang) {
            this.mLang = lang;
        }

        public void setCityId(String cityId) {
            this.mCityId = cityId;
        }

        public void setCountry(String country) {
            this.mCountry = country;
        }

        public void setSourceCityId(String sourceCityId) {
            this.mSourceCityId = sourceCityId;
        }

        public void setState(String state) {
            this.mState = state;
        }

        public void setCity(String city) {
            this.mCity = city;
        }

        public void setNortheast(Object northeast) {
            this.mNortheast = northeast;
        }

        public void setSouthwest(Object southwest) {
            this.mSouthwest = southwest;
        }

        public void setLatlng(String latlng) {
            this.mLatlng = latlng;
        }

        public void setHasSatellite(boolean hasSatellite) {
            this.mHasSatellite = hasSatellite;
        }

        public void setHasRadar(boolean hasRadar) {
            this.mHasRadar = hasRadar;
        }
    }

    /**
     * Response status block; nothing in this class interprets the values of mResult or mMsg.
     */
    public static class HeadBean {
        @SerializedName("costTime")
        public int mCostTime;
        @SerializedName("msg")
        public String mMsg;
        @SerializedName("result")
        public int mResult;

        public int getCostTime() {
            return mCostTime;
        }

        public String getMsg() {
            return mMsg;
        }

        public int getResult() {
            return mResult;
        }

        public void setCostTime(int costTime) {
            this.mCostTime = costTime;
        }

        public void setMsg(String msg) {
            this.mMsg = msg;
        }

        public void setResult(int result) {
            this.mResult = result;
        }
    }
}
