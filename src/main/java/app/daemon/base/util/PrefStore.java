/*
 * Wraps one private SharedPreferences file of the application, opened by name through of(), for
 * storing and reading long values.
 */
package app.daemon.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.daemon.DaemonApplication;

/**
 * One SharedPreferences file of the application, by name.
 */
public class PrefStore {

    public SharedPreferences mPreferences;

    public PrefStore(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static PrefStore of(String fileName) {
        return new PrefStore(DaemonApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public void putLong(String key, long value) {
        // apply() writes to disk in the background, but a getLong right after it already sees the
        // new value.
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }
}
