/*
 * Unlike the AMap SDK's location, which also carries street, full address, city code and more,
 * this stub keeps only the error code, error text and five address parts, each empty until set.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's result: a fix with its error code and address.
 * Error codes used: 0 success, 4 address request failed, 12 no location permission, 13 no fix.
 */
public class AMapLocation extends Location {

    private int mErrorCode;
    private String mErrorInfo = "success";
    private String mAdCode = "";
    private String mDistrict = "";
    private String mCity = "";
    private String mProvince = "";
    private String mCountry = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public void setAdCode(String adCode) {
        mAdCode = adCode;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + mErrorCode + ", errorInfo=" + mErrorInfo + ", lat=" + getLatitude()
                + ", lon=" + getLongitude() + ", adCode=" + mAdCode + ", country=" + mCountry + ", province="
                + mProvince + ", city=" + mCity + ", district=" + mDistrict + "}";
    }
}
