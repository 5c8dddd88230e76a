package a.dongfang.weather.utils;

import a.dongfang.weather.WeatherAppState;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the first-run steps (privacy popup, location permission), in their own prefs file.
 */
public class WeatherSpUtils {

    public static final WeatherSpUtils INSTANCE = new WeatherSpUtils();

    public static final String FILE_NAME = "weather_sp";

    public SharedPreferences getPreferences() {
        return WeatherAppState.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * 0 when the key was never written.
     */
    public long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }
}
