package a.dongfang.weather.function.location.presenter;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * 通过网络定位: one update from the system's network provider.
 */
public class NetLocation extends SuperLocation {

    public String mProvider = LocationManager.NETWORK_PROVIDER;
    /**
     * Way code reported on failure, as ReqLocation numbers the ways.
     */
    public int mLocationWay = 2;
    public LocationManager mLocationManager;
    public LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mReqLocation.removeTimer();
            mReqLocationListener.onLocationFetched(location);
        }
    };

    public NetLocation(Context context, ReqLocation reqLocation) {
        super(context, reqLocation);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns false, after reporting the failure, when the provider is missing or not permitted.
     */
    @Override
    public boolean startLocation(int requestId, ReqLocationListener callback) {
        mReqLocationListener = callback;
        try {
            mLocationManager.requestSingleUpdate(mProvider, mLocationListener, Looper.getMainLooper());
            return true;
        } catch (RuntimeException e) {
            callback.onLocationFailed(mLocationWay);
            return false;
        }
    }

    @Override
    public void cancel() {
        mLocationManager.removeUpdates(mLocationListener);
    }
}
