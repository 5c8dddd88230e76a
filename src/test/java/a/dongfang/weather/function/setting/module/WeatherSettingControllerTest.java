/*
 * Exercises WeatherSettingController directly: setters stage values, commit(true) writes them and
 * reports the changed key both to listeners registered for that key and by a broadcast carrying it
 * in "extra_setting_key", while commit(false) only writes. setUp resets the store and persistence
 * singletons, initialises the data and registers a receiver that records broadcast keys. Tests
 * idle the main looper after committing so queued broadcasts arrive before the asserts. Setting
 * sSettingController to null and calling getInstance again makes a new store that reads from the
 * database, which is how the tests check what was kept.
 */
package a.dongfang.weather.function.setting.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.persistence.PersistenceManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings store: a committed change is kept in setting_table, reaches the listeners of its
 * key and is broadcast; a silent commit, an unchanged value and the first-start defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingControllerTest {

    /**
     * Keys carried by change broadcasts, in the order they arrived.
     */
    private final List<Integer> mBroadcastKeys = new ArrayList<>();
    private final List<Integer> mListenedKeys = new ArrayList<>();
    /**
     * Records each key the store reports to this listener.
     */
    private final ISettingChangeListener mListener = mListenedKeys::add;

    @Before
    public void setUp() {
        // The store and the database are process singletons; each test starts them over on its
        // own app, as the app's start does.
        WeatherSettingController.sSettingController = null;
        PersistenceManager.sManagers.clear();
        WeatherSettingController.getInstance().checkAndInitSettingData();
        // Registered on the app context for the whole test; a broadcast without the extra would be
        // recorded as -1.
        WeatherAppState.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcastKeys.add(intent.getIntExtra("extra_setting_key", -1));
            }
        }, new IntentFilter("action_setting_value_change"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void committedUnitIsKeptAndBroadcast() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        // Listens on key 1, the key the temperature-unit commit below is expected to report.
        controller.addSettingChangeListener(mListener, 1);
        // The fresh store starts at unit 0.
        assertEquals(0, controller.getTemperatureUnit());

        controller.setTemperatureUnit(1);
        controller.commit(true);
        idle();

        assertEquals(1, controller.getTemperatureUnit());
        // Exactly one report of key 1 to the listener and one broadcast, so neither is sent twice.
        assertEquals(Collections.singletonList(1), mListenedKeys);
        assertEquals(Collections.singletonList(1), mBroadcastKeys);
        // A new store reads the value back from setting_table.
        WeatherSettingController.sSettingController = null;
        assertEquals(1, WeatherSettingController.getInstance().getTemperatureUnit());
    }

    @Test
    public void silentCommitStoresWithoutNotifying() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        // Registered so that any notification the silent commit did send would show up in
        // mListenedKeys.
        controller.addSettingChangeListener(mListener, 2);
        controller.setWindSpeedUnit(3);
        controller.commit(false);
        idle();

        assertEquals(3, controller.getWindSpeedUnit());
        assertTrue(mListenedKeys.isEmpty());
        assertTrue(mBroadcastKeys.isEmpty());
    }

    @Test
    public void unchangedValueIsNotNotified() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        controller.addSettingChangeListener(mListener, 4);
        // Writes back the value already held, so commit(true) has no change to report.
        controller.setAirPressureUnit(controller.getAirPressureUnit());
        controller.commit(true);
        idle();

        assertTrue(mListenedKeys.isEmpty());
        assertTrue(mBroadcastKeys.isEmpty());
    }

    @Test
    public void worldClockTurnedOnBeforeReadIsSaved() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        // Set on a fresh store before any getter has read the switch.
        controller.setWorldClockSwitch(true);
        controller.commit(true);
        idle();

        WeatherSettingController.sSettingController = null;
        assertTrue(WeatherSettingController.getInstance().isWorldClockSwitch());
    }

    @Test
    public void emptyTableGetsTheTableDefaults() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        // Empties setting_table through the store's own manager, so the next
        // checkAndInitSettingData finds no rows and writes the table defaults.
        controller.mSettingDataOperator.mManager.delete("setting_table", null, null);
        controller.checkAndInitSettingData();

        // The lazy default of the notification switch is off and of tomorrow's forecast on; the
        // table defaults are the other way round.
        assertTrue(controller.isShowNotification());
        assertFalse(controller.isTomorrowWeatherForecastSwitch());
        // The table default of the wind speed unit is 5.
        assertEquals(5, controller.getWindSpeedUnit());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullContentIsRefused() {
        // The setter refuses null content with IllegalArgumentException.
        WeatherSettingController.getInstance().setLiveWallPaperCityId(null);
    }
}
