package com.amap.api.location;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the AMap location SDK's client (not served by any registry). startLocation takes the
 * device's last known fix from android.location.LocationManager and resolves its address through
 * the reverse geocoding web service, the URL of which is the system property "weather.url.regeo"
 * (the same one the app reads). One result is delivered on the main thread per start.
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    /**
     * Raised by every stop, so that a result of an earlier start is dropped.
     */
    private int mGeneration;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        final int generation = mGeneration;
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(generation, new AMapLocation("lbs", 12, "缺少定位权限"));
            return;
        }
        final Location fix = lastKnownLocation();
        if (fix == null) {
            deliver(generation, new AMapLocation("lbs", 13, "定位失败，没有可用的位置"));
            return;
        }
        new Thread(() -> deliver(generation, resolve(fix))).start();
    }

    public void stopLocation() {
        mGeneration++;
    }

    /**
     * Locating runs in the foreground here; the notification is not shown.
     */
    public void enableBackgroundLocation(int id, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * The fix with its address, or error 4 when the address can't be had.
     */
    private AMapLocation resolve(Location fix) {
        try {
            URL url = new URL(System.getProperty("weather.url.regeo", "https://restapi.amap.com/v3/geocode/regeo")
                    + "?location=" + fix.getLongitude() + "," + fix.getLatitude());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            JSONObject reply = new JSONObject(out.toString("UTF-8"));
            if (!"1".equals(reply.optString("status"))) {
                return new AMapLocation("lbs", 4, reply.optString("info"));
            }
            JSONObject component = reply.getJSONObject("regeocode").getJSONObject("addressComponent");
            AMapLocation location = new AMapLocation(fix);
            location.setAdCode(text(component, "adcode"));
            location.setCountry(text(component, "country"));
            location.setProvince(text(component, "province"));
            location.setCity(text(component, "city"));
            location.setDistrict(text(component, "district"));
            return location;
        } catch (Exception e) {
            return new AMapLocation("lbs", 4, String.valueOf(e));
        }
    }

    /**
     * The service sends [] for an empty name.
     */
    private static String text(JSONObject object, String name) {
        Object value = object.opt(name);
        return value instanceof String ? (String) value : "";
    }

    private void deliver(int generation, AMapLocation location) {
        mHandler.post(() -> {
            if (generation == mGeneration && mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }
}
