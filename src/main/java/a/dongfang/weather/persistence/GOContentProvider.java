/*
 * Exposes the weather database to other components through content URIs and forwards each
 * operation to the PersistenceManager instance for weather.db. The first path segment names the
 * table, and for update a last segment of updateOrInsert switches to an upsert. The one matched
 * path, call, lets delete carry a method name and an argument into call, which can run a raw
 * statement. Failures are printed and show up as null cursors, null URIs or zero counts rather
 * than being thrown to the caller.
 */
package a.dongfang.weather.persistence;

import a.dongfang.weather.exceptions.DatabaseException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class GOContentProvider extends ContentProvider {
    public static final String AUTHORITIE = "a.dongfang.weather.gocontentprovider";
    public static final int CODE_DATA_CALL = 1;
    public static final String DATA_PATH_CALL = "call";
    public static final String METHOD_EXEC = "exec";
    public static final String METHOD_UPDATE_OR_INSERT = "updateOrInsert";
    public static final String URI_PREFIX = "content://a.dongfang.weather.gocontentprovider/";
    public static final Uri URI_CALL;
    /**
     * Knows only AUTHORITIE/call; in delete, every other path gets NO_MATCH and is treated as a
     * table name.
     */
    public static UriMatcher sUriMatcher;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITIE, DATA_PATH_CALL, CODE_DATA_CALL);
        URI_CALL = Uri.parse("content://a.dongfang.weather.gocontentprovider/call");
    }

    /**
     * Needs at least two segments so that a lone table segment is never read as a suffix: for
     * /location_table/updateOrInsert it returns updateOrInsert, for /location_table it returns
     * null.
     */
    private String getSuffixFromUri(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() <= 1) {
            return null;
        }
        return paths.get(paths.size() - 1);
    }

    /**
     * Returns the first path segment, e.g. location_table for .../location_table/updateOrInsert,
     * and null when the path is empty.
     */
    private String getTableFromUri(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() <= 0) {
            return null;
        }
        return paths.get(0);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        PersistenceManager manager = PersistenceManager.getInstance(getContext(), DatabaseHelper.DB_NAME);
        // All rows go in one transaction; success returns values.length, while any exception skips
        // setTransactionSuccessful and returns 0.
        manager.beginTransaction();
        try {
            String table = getTableFromUri(uri);
            for (ContentValues value : values) {
                manager.insert(table, value);
            }
            manager.setTransactionSuccessful();
            return values.length;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.endTransaction();
        }
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        PersistenceManager manager = PersistenceManager.getInstance(getContext(), DatabaseHelper.DB_NAME);
        // Only exec is acted on, running arg as a statement; other method names do nothing, and
        // extras is returned unchanged.
        if (METHOD_EXEC.equals(method)) {
            manager.exec(arg);
        }
        return extras;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = sUriMatcher.match(uri);
        String table = null;
        // On the call path, selection is the method name and the first selectionArg is its
        // argument, e.g. delete(URI_CALL, "exec", {sql}) runs sql; table stays null, so nothing is
        // deleted.
        if (code != CODE_DATA_CALL) {
            table = getTableFromUri(uri);
        } else {
            call(selection, (selectionArgs == null || selectionArgs.length <= 0) ? null : selectionArgs[0], null);
        }
        if (table != null) {
            try {
                PersistenceManager.getInstance(getContext(), DatabaseHelper.DB_NAME).delete(table, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns 0 whether or not any rows were removed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        String table = getTableFromUri(uri);
        PersistenceManager manager = PersistenceManager.getInstance(getContext(), DatabaseHelper.DB_NAME);
        // With no table segment nothing is inserted, yet the same URI is returned; only a
        // DatabaseException yields null.
        if (table != null) {
            try {
                manager.insert(table, cv);
            } catch (DatabaseException e2) {
                e2.printStackTrace();
                return null;
            }
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String whereClause, String[] whereArgs, String orderBy) {
        Cursor cursor = null;
        String table = getTableFromUri(uri);
        if (table != null) {
            try {
                // Null is returned when the URI has no table or the query throws.
                cursor = PersistenceManager.getInstance(getContext(), DatabaseHelper.DB_NAME).query(table, columns, whereClause, whereArgs, orderBy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        String table = getTableFromUri(uri);
        if (table != null) {
            try {
                PersistenceManager manager = PersistenceManager.getInstance(getContext(), DatabaseHelper.DB_NAME);
                // A URI ending in updateOrInsert upserts into the first segment's table, otherwise
                // a plain update runs; either way 0 is returned.
                if (METHOD_UPDATE_OR_INSERT.equals(getSuffixFromUri(uri))) {
                    manager.updateOrInsert(table, values, whereClause, whereArgs);
                } else {
                    manager.update(table, values, whereClause, whereArgs);
                }
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
