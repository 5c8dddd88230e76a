/*
 * Opens the app's SQLite database, creating its five tables on first run and stepping an older
 * schema up to version 65 one version at a time. The constructor opens the database at once, so
 * onCreate or onUpgrade runs during construction; onUpgrade hands off to doUpgrade, which finds
 * the public onUpgradeDB<from>To<to> methods by reflection and records each step's result in
 * mUpdateResult. When a step fails, the constructor reads that flag, deletes the file and opens it
 * again so onCreate builds an empty schema. addColumnToTable checks for the column first, so a
 * step that runs again does not fail on a column it already added.
 */
package a.dongfang.weather.persistence;

import common.base.util.log.Logger;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.persistence.tables.GoWidgetBindingCityTable;
import a.dongfang.weather.persistence.tables.LocationTable;
import a.dongfang.weather.persistence.tables.SettingTable;
import a.dongfang.weather.persistence.tables.UsedFrequentlyAppTable;
import a.dongfang.weather.persistence.tables.WidgetInfoTable;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public static final int DB_VERSION_MAX = 65;
    public static final String DB_NAME = "weather.db";
    public static final int DB_VERSION_ONE = 1;
    public static final int FIRST_DB_VERSION_WEATHERZ = 63;
    public static final String EXCEPTION_KEY = "Watch Init DatabaseHelper has exception in process = ";
    /**
     * Set only by onCreate, so it is true only after this instance created the schema.
     */
    public boolean mIsNewDB = false;
    public final Context mContext;
    public SQLiteQueryBuilder mSqlQB = null;
    /**
     * Starts true; doUpgrade sets it to false when a step returns false or throws, and the
     * constructor then drops and recreates the database.
     */
    public boolean mUpdateResult = true;
    
    public DatabaseHelper(final Context context, final String name) {
        // Version 65 is passed directly, the same value as DB_VERSION_MAX and getVersion; keep all
        // three in step with the last onUpgradeDB method.
        super(context, name, (SQLiteDatabase.CursorFactory)null, 65);
        this.mContext = context;
        this.mSqlQB = new SQLiteQueryBuilder();
        SQLiteDatabase writableDatabase = null;
        try {
            // Opening here runs onCreate or onUpgrade at once, and a failed upgrade step comes out
            // of this call as an exception.
            writableDatabase = this.getWritableDatabase();
        }
        catch (Exception ex) {
            try {
                // Falls back to a read-only open; if that also fails while mUpdateResult is still
                // true, no upgrade step failed, so the app is restarted and construction stops.
                writableDatabase = this.getReadableDatabase();
            }
            catch (Exception ex2) {
                if (this.mUpdateResult) {
                    WeatherAppState.restart();
                    return;
                }
            }
        }
        try {
            // A failed upgrade leaves mUpdateResult false: the handle is closed, the weather.db
            // file is deleted and a fresh open runs onCreate, so stored data is lost. Any failure
            // here restarts the app.
            if (!this.mUpdateResult) {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
                this.mContext.deleteDatabase("weather.db");
                this.getWritableDatabase();
            }
        }
        catch (Exception ex3) {
            WeatherAppState.restart();
        }
    }
    
    /**
     * Adds the column only when it is missing. The default fills existing rows and is quoted only
     * for type "text": with table location_table, column location_code, type text and default "",
     * the update sets location_code = ''. Errors are printed and the transaction ends without
     * being marked successful.
     */
    private void addColumnToTable(final SQLiteDatabase db, final String tableName, final String newColumn, final String columnType, final String defaultValue) {
        if (!this.isExistColumnInTable(db, tableName, newColumn)) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE " + tableName + " ADD " + newColumn + " " + columnType);
                if (defaultValue != null) {
                    final String s = "update " + tableName + " set " + newColumn + " = " + (columnType.equals("text") ? ("'" + defaultValue + "'") : defaultValue);
                    db.execSQL(s);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                db.endTransaction();
            }
        }
    }
    
    private void doUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        Logger.debug("Test", "onUpgrade");
        // A stored version below 1, a downgrade or a target above 65 leaves the schema untouched.
        if (oldVersion < 1 || oldVersion > newVersion || newVersion > 65) {
            return;
        }
        Logger.debug("Test", "doUpgrade");
        RuntimeException ex = null;
        int nextVersion;
        // Each step from version 63 on runs the public method onUpgradeDB<from>To<to>, looked up by name.
        for (; oldVersion < newVersion; oldVersion = nextVersion) {
            nextVersion = oldVersion + 1;
            // Example: old 60 and new 65 skip 60→61 and 61→62, then call onUpgradeDB62To63,
            // onUpgradeDB63To64 and onUpgradeDB64To65 in that order.
            if (nextVersion < 63) {
                continue;
            }
            final String str = "onUpgradeDB" + oldVersion + "To" + nextVersion;
            try {
                // Each step returns a Boolean that is unboxed into mUpdateResult; a missing method
                // or any exception inside the step is wrapped in a RuntimeException below.
                this.mUpdateResult = (Boolean) DatabaseHelper.class.getMethod(str, new Class[] { SQLiteDatabase.class }).invoke(this, db);
            }
            catch (NoSuchMethodException ex2) {
                ex = new RuntimeException(ex2);
            }
            catch (Throwable ex2) {
                ex = new RuntimeException(ex2);
            }
            // Throwing at the first failed step keeps later steps from running on a half-migrated
            // schema and carries the failure out to the constructor's open.
            if (!this.mUpdateResult || ex != null) {
                this.mUpdateResult = false;
                if (ex != null) {
                    throw ex;
                }
                throw new RuntimeException("update database has exception in " + str);
            }
        }
    }
    
    /**
     * Selecting a column that does not exist makes the query throw, which lands in the catch and
     * returns false; a cursor that reports the column returns true.
     */
    private boolean isExistColumnInTable(final SQLiteDatabase sqLiteDatabase, final String tableName, final String columnName) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(tableName, new String[] { columnName }, null, null, null, null, null);
            if (cursor == null || cursor.getColumnIndex(columnName) < 0) {
                exists = false;
            }
            else {
                exists = true;
            }
            return exists;
        }
        catch (Exception ex) {
            Logger.debug("DatabaseHelper", "isExistColumnInTable has exception");
            return exists;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Looks the name up among type 'table' rows of sqlite_master; any matching row means the table
     * exists, and a query error returns false.
     */
    private boolean isExistTable(final SQLiteDatabase sqLiteDatabase, final String tableName) {
        boolean exists = false;
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        sb.append("type='table' and name='");
        sb.append(tableName);
        sb.append("'");
        final String selection = sb.toString();
        try {
            cursor = sqLiteDatabase.query("sqlite_master", null, selection, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                exists = false;
            }
            else {
                exists = true;
            }
            return exists;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return exists;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * The same number handed to the base constructor, available without an instance.
     */
    public static int getVersion() {
        return 65;
    }
    
    public boolean isNewDB() {
        return this.mIsNewDB;
    }
    
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Marks the open as fresh and resets mUpdateResult, since no upgrade step runs when the
        // schema is created.
        this.mUpdateResult = true;
        this.mIsNewDB = true;
        // All five CREATE statements share one transaction, so an SQLException leaves none of them
        // committed and only prints the trace.
        db.beginTransaction();
        try {
            db.execSQL(SettingTable.CREATE_SQL);
            db.execSQL(LocationTable.CREATE_SQL);
            db.execSQL(WidgetInfoTable.CREATE_WIDGET_INFO_TABLE);
            db.execSQL(GoWidgetBindingCityTable.CREATE_GO_WIDGET_BINDING_CITY_TABLE);
            db.execSQL(UsedFrequentlyAppTable.CREATE_SQL);
            db.setTransactionSuccessful();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }
    
    @Override
    public void onDowngrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // Only logs, so opening a file with a higher stored version goes on instead of failing as
        // the base class's default would.
        Logger.debug("DatabaseHelper", "onDowngrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }
    
    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        this.doUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }
    
    /**
     * Returns true only when both CREATE statements run; any exception yields false, which
     * doUpgrade turns into a RuntimeException.
     */
    public boolean onUpgradeDB62To63(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        boolean b = false;
        try {
            sqLiteDatabase.execSQL(SettingTable.CREATE_SQL);
            sqLiteDatabase.execSQL(LocationTable.CREATE_SQL);
            sqLiteDatabase.setTransactionSuccessful();
            return true;
        }
        catch (Exception ex) {
        }
        finally {
            sqLiteDatabase.endTransaction();
        }
        return b;
    }
    
    /**
     * Creates the UsedFrequentlyAppTable schema in its own transaction; any exception returns
     * false.
     */
    public boolean onUpgradeDB63To64(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        boolean b = false;
        try {
            sqLiteDatabase.execSQL(UsedFrequentlyAppTable.CREATE_SQL);
            sqLiteDatabase.setTransactionSuccessful();
            return true;
        }
        catch (Exception ex) {
        }
        finally {
            sqLiteDatabase.endTransaction();
        }
        return b;
    }
    
    public boolean onUpgradeDB64To65(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        boolean b = false;
        try {
            // addColumnToTable catches its own errors, so the catch below only sees exceptions
            // raised by the calls in this method.
            this.addColumnToTable(sqLiteDatabase, "location_table", "location_code", "text", "");
            sqLiteDatabase.setTransactionSuccessful();
            b = true;
            Logger.info("SQLUPDATE", "result = " + b);
            return b;
        }
        catch (Exception ex) {
            b = false;
            return b;
        }
        finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
