/*
 * Finds the device position from its IP address with a single HTTP GET to a fixed URL. The
 * returned latitude and longitude become a Location with provider "ip", which goes to the
 * ReqLocationListener. No network, a null or unparsable body, an HTTP error and a throw while
 * starting the request are all reported as onLocationFailed(5). startLocation must be called first
 * because it stores the listener that the callbacks use. mIsFinished is set by cancel, and once it
 * is set, later responses return without notifying anyone.
 */
package a.dongfang.weather.function.location.presenter;

import common.base.util.device.NetworkUtils;

import a.dongfang.weather.function.location.bean.IPLocationBean;
import a.dongfang.weather.network.HttpRequest;
import a.dongfang.weather.network.HttpRequestManager;

import android.content.Context;
import android.location.Location;

/**
 * 通过IP定位
 */
public class IPLocation extends SuperLocation {

    public static final String URL_IP_CITY_INFO_REQUEST = "http://geoip.example/?from=com.example.launcher";

    /**
     * When this flag is true, the success, error and setup-failure paths all return silently.
     */
    public boolean mIsFinished;

    public IPLocation(Context context, ReqLocation reqLocation) {
        super(context, reqLocation);
        // Keeps the application context instead of the passed one.
        mContext = context.getApplicationContext();
        mIsFinished = false;
    }

    @Override
    public boolean startLocation(int locationWay, ReqLocationListener listener) {
        mReqLocationListener = listener;
        // Way 3 is announced before the network check, so the listener hears about it even when
        // the request fails at once.
        if (locationWay == 3) {
            mReqLocationListener
                    .onLocationWayChanged(3);
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) { // 无网络，直接返回定位失败
            mReqLocationListener
                    .onLocationFailed(5);
            // Failure has already been reported at this point. A return of true only means the
            // request was sent.
            return false;
        }
        findCityInfoByIP();
        return true;
    }

    private void findCityInfoByIP() {
        try {
            HttpRequestManager.getInstance().doGetGsonRequest(getIPUrl(), new HttpRequestManager.OnRequestListener<IPLocationBean>() {
                @Override
                public void onSuccess(HttpRequest httpRequest, IPLocationBean ipLocationBean, String s) {
                    if (mIsFinished) {
                        return;
                    }
                    // Stays false when the bean is null or Double.valueOf throws on a missing or
                    // non-numeric coordinate, so the finally block then reports failure. If
                    // onLocationFetched itself throws, the flag is already true and no failure
                    // follows.
                    boolean gotLocation = false;
                    try {
                        if (ipLocationBean != null) {
                            Location location = new Location("ip");
                            location.setLatitude(Double.valueOf(ipLocationBean.getLat()));
                            location.setLongitude(Double.valueOf(ipLocationBean.getLon()));
                            gotLocation = true;
                            mReqLocationListener.onLocationFetched(location);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The order matters: the timer is stopped, failure is reported if needed,
                        // and then cancel sets mIsFinished so a late duplicate callback is
                        // ignored.
                        mReqLocation.removeTimer();
                        if (!gotLocation) {
                            mReqLocationListener.onLocationFailed(5);
                        }
                        cancel();
                    }
                }

                @Override
                public void onError(HttpRequest httpRequest, Exception e) {
                    if (mIsFinished) {
                        return;
                    }
                    // This path cancels the whole request through mReqLocation and does not set
                    // this object's mIsFinished.
                    mReqLocation.cancel();
                    mReqLocationListener.onLocationFailed(5);
                }


            }, IPLocationBean.class);
        } catch (Exception e) {
            // A throw while starting the request is treated the same as an HTTP error.
            if (mIsFinished) {
                return;
            }
            mReqLocation.cancel();
            mReqLocationListener.onLocationFailed(5);
        }
    }

    private String getIPUrl() {
        // The result is always the constant URL, with nothing appended.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(URL_IP_CITY_INFO_REQUEST);
        return urlBuffer.toString();
    }

    @Override
    public void cancel() {
        try {
            // Only sets the flag. The HTTP request keeps running and its response is simply
            // ignored.
            mIsFinished = true;

        } catch (Exception e) {
        }
    }

}
