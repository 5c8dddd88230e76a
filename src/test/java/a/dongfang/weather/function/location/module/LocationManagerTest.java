/*
 * Exercises the singleton location store under Robolectric in three ways: auto-locating from a
 * last-known GPS fix, failing a locate when no location permission is granted, and turning
 * coordinates into a location key by reverse geocoding. Each test clears the static instance so
 * the store is rebuilt, then starts the asynchronous work. It then pumps the main looper with
 * short sleeps until the work reports done or a thousand rounds pass. Results are read from the
 * store's getters or from the Events listener, which counts key updates, key failures and locate
 * failures.
 */
package a.dongfang.weather.function.location.module;

import a.dongfang.weather.function.location.bean.LocationBean;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-locating through the location stand-in and reverse geocoding against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Before
    public void setUp() {
        // A fresh store over this test's application.
        LocationManager.sInstance = null;
    }

    @Test
    public void autoLocateResolvesFixToCity() {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location are granted here; noPermissionFailsTheLocate grants
        // neither and expects failure.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is only seeded as the GPS provider's last known location; the test expects the
        // store to find it there.
        setFix(app, 113.36, 23.13);

        LocationManager manager = LocationManager.getInstance();
        manager.startLocation(true);
        // Each round drains the looper and sleeps 10 ms, so 1000 rounds allow about ten seconds;
        // the loop stops as soon as isLocating turns false.
        for (int i = 0; i < 1000 && manager.isLocating(); i++) {
            idle();
        }

        LocationBean auto = manager.getAutoLocationBean();
        assertNotNull(auto);
        // The fix at 113.36, 23.13 must resolve to key 440106, named 天河区 in province 广东省, and be
        // flagged as auto-located.
        assertEquals("440106", auto.getKey());
        assertEquals("天河区", auto.getLocalizedName());
        assertEquals("广东省", auto.getStateName());
        assertTrue(auto.isAuto());
        // The auto-located bean must also be stored under its key, so a lookup by that key returns
        // an equal bean.
        assertEquals(auto, manager.getLocation("440106"));
    }

    @Test
    public void noPermissionFailsTheLocate() {
        // A fix is available but no permission is granted, so the locate must still end in
        // failure.
        setFix(RuntimeEnvironment.getApplication(), 116.41, 39.93);
        Events events = new Events();
        LocationManager manager = LocationManager.getInstance();
        manager.addOnLocationChangedListener(events);
        manager.startLocation(true);
        for (int i = 0; i < 1000 && manager.isLocating(); i++) {
            idle();
        }
        manager.removeOnLocationChangedListener(events);
        // Exactly one onLocationFailed call is expected; a repeated failure report for the same
        // locate would make the count 2.
        assertEquals(1, events.mFailed);
        assertFalse(manager.isLastAutoLocationSuccess());
    }

    @Test
    public void reverseGeocodingGivesTheKey() {
        Events events = new Events();
        LocationManager manager = LocationManager.getInstance();
        manager.addOnLocationChangedListener(events);
        // Both beans start with an empty key, so a successful lookup shows as a changed key and a
        // failed one as a key left empty.
        LocationBean shanghai = bean(121.47, 31.22);
        LocationBean sea = bean(150.0, 10.0);
        manager.requestLocationKey(shanghai);
        manager.requestLocationKey(sea);
        // Both requests complete asynchronously and in any order; the loop waits until successes
        // plus failures reach two.
        for (int i = 0; i < 1000 && events.mKeys.size() + events.mKeyFailed < 2; i++) {
            idle();
        }
        manager.removeOnLocationChangedListener(events);

        assertEquals("310101", shanghai.getKey());
        // Only the Shanghai request fires onLocationKeyUpdated, and its new key is the one
        // recorded.
        assertEquals(1, events.mKeys.size());
        assertEquals("310101", events.mKeys.get(0));
        // No city near the sea: the geocoder fails and the key stays.
        assertEquals(1, events.mKeyFailed);
        assertEquals("", sea.getKey());
    }

    private static LocationBean bean(double longitude, double latitude) {
        LocationBean bean = new LocationBean();
        bean.setKey("");
        bean.setLongitude(longitude);
        bean.setLatitude(latitude);
        return bean;
    }

    /**
     * Seeds Robolectric's location service with a GPS fix at the given coordinates, stamped with
     * the current time.
     */
    private static void setFix(Context context, double longitude, double latitude) {
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager system =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Runs all pending main-looper tasks, then sleeps 10 ms so background threads can post results
     * before the next drain.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so the test fails instead of carrying on with the
            // wait loop.
            throw new RuntimeException(e);
        }
    }

    /**
     * Records only what the assertions need: new keys, key failures and locate failures; the other
     * callbacks do nothing.
     */
    private static class Events implements LocationManager.OnLocationChangeListener {
        List<String> mKeys = new ArrayList<>();
        int mKeyFailed;
        int mFailed;

        @Override
        public void onLocationAdded(LocationBean locationBean) {
        }

        @Override
        public void onLocationRemoved(LocationBean locationBean) {
        }

        @Override
        public void onLocationUpdated(LocationBean locationBean) {
        }

        @Override
        public void onLocationKeyUpdated(String oldKey, String newKey) {
            mKeys.add(newKey);
        }

        @Override
        public void onLocationKeyFailed(String oldKey, double lon, double lat) {
            mKeyFailed++;
        }

        @Override
        public void onAutoLocationChanged(LocationBean locationBean) {
        }

        @Override
        public void onLocationFailed() {
            mFailed++;
        }
    }
}
