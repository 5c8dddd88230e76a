/*
 * Callbacks for one strategy-based location request: a fix, a failure or timeout by way code, an
 * empty success, or a change of way.
 */
package a.dongfang.weather.function.location.presenter;

import android.location.Location;

public interface ReqLocationListener {
    void onLocationFetched(Location location);

    void onLocationFailed(int locType);

    void onLocationTimeout(int locType);

    /**
     * 访问请求成功，但是我没有拿到位置的信息
     */
    void onLocationNull();

    /**
     * 定位方式切换
     * @param newLocationWay
     */
     void onLocationWayChanged(int newLocationWay);
}
