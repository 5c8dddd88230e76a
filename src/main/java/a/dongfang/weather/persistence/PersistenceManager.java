package a.dongfang.weather.persistence;

import a.dongfang.weather.exceptions.DatabaseException;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * One instance per database file. Every call runs on the calling thread against the helper's
 * writable database; a transaction belongs to the thread that began it. Write failures come out
 * as DatabaseException.
 */
public class PersistenceManager {

    public static final HashMap<String, PersistenceManager> sManagers = new HashMap<>();

    public final DatabaseHelper mHelper;

    public PersistenceManager(Context context, String dbName) {
        mHelper = new DatabaseHelper(context.getApplicationContext(), dbName);
    }

    public static synchronized PersistenceManager getInstance(Context context, String dbName) {
        PersistenceManager manager = sManagers.get(dbName);
        if (manager == null) {
            manager = new PersistenceManager(context, dbName);
            sManagers.put(dbName, manager);
        }
        return manager;
    }

    public SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    public void insert(String table, ContentValues values) {
        try {
            getDatabase().insertOrThrow(table, null, values);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns the number of rows changed.
     */
    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        try {
            return getDatabase().update(table, values, where, whereArgs);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Updates the rows matching where, or inserts values when none matches.
     */
    public void updateOrInsert(String table, ContentValues values, String where, String[] whereArgs) {
        if (update(table, values, where, whereArgs) == 0) {
            insert(table, values);
        }
    }

    public int delete(String table, String where, String[] whereArgs) {
        try {
            return getDatabase().delete(table, where, whereArgs);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public Cursor query(String table, String[] columns, String where, String[] whereArgs, String orderBy) {
        return getDatabase().query(table, columns, where, whereArgs, null, null, orderBy);
    }

    public void exec(String sql) {
        try {
            getDatabase().execSQL(sql);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Told whether a transaction ended successfully, and the exception that ended it, if any.
     */
    public interface IAsyncPersistenceCallback {
        void onTransactionFinish(boolean isSuccess, Exception e);
    }
}
