package common.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.daemon.DaemonApplication;

/**
 * Small int values shared between screens (for example "isNews", which NewOrVideoActivity sets
 * and MainTabFragment reads), kept in one SharedPreferences file of the application.
 */
public class PreferenceHelper {

    public static final String FILE_NAME = "common_prefs";
    public static PreferenceHelper sInstance;

    public SharedPreferences mPreferences;

    public PreferenceHelper(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceHelper(DaemonApplication.getInstance());
        }
        return sInstance;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
