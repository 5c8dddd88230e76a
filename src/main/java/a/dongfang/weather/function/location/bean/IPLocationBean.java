/*
 * Gson-mapped holder for a location response giving country, region, city and coordinates, with
 * snake_case JSON keys such as city_name and region_name bound to m-prefixed fields. Latitude and
 * longitude arrive as strings, so any numeric use needs parsing by the caller. The getters and
 * setters read or assign fields with no checks.
 */
package a.dongfang.weather.function.location.bean;

import com.google.gson.annotations.SerializedName;

public class IPLocationBean {

    @SerializedName(value = "country")
    public String mCountry;
    @SerializedName(value = "city_name")
    public String mCityName;
    /**
     * Kept as a String rather than a double, so a value that is not a number does not fail during
     * Gson parsing; it fails only where a caller converts it.
     */
    @SerializedName(value = "lat")
    public String mLat;
    @SerializedName("lon")
    public String mLon;
    @SerializedName("region")
    public String mRegion;
    @SerializedName("region_name")
    public String mRegionName;
    @SerializedName("query")
    public String mQuery;

    public String getCityName() {
        return mCityName;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getLat() {
        return mLat;
    }

    public String getLon() {
        return mLon;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public String getQuery() {
        return mQuery;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setRegionName(String regionName) {
        mRegionName = regionName;
    }

    /**
     * The city name is printed under the label mLocationName, not mCityName, which matters when
     * searching logs.
     */
    @Override
    public String toString() {
        return "IPLocationBean{" +
                "mCountry='" + mCountry + '\'' +
                ", mLocationName='" + mCityName + '\'' +
                ", mLat='" + mLat + '\'' +
                ", mLon='" + mLon + '\'' +
                ", mRegion='" + mRegion + '\'' +
                ", mRegionName='" + mRegionName + '\'' +
                ", mQuery='" + mQuery + '\'' +
                '}';
    }
}
