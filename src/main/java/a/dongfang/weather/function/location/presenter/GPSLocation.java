package a.dongfang.weather.function.location.presenter;

import android.content.Context;
import android.location.LocationManager;

/**
 * 通过GPS定位: one update from the system's GPS provider.
 */
public class GPSLocation extends NetLocation {

    public GPSLocation(Context context, ReqLocation reqLocation) {
        super(context, reqLocation);
        mProvider = LocationManager.GPS_PROVIDER;
        mLocationWay = 3;
    }
}
