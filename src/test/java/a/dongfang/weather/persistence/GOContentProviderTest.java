/*
 * Checks the app's content provider and a CoreDataOperator's transactions on the database behind
 * it, under Robolectric. Rows for used_frequently_app go in through a provider insert, the
 * provider's updateOrInsert path and operator inserts inside transactions. apps() reads them back
 * as "package=count" strings, highest count first. Each test first clears
 * PersistenceManager.sManagers so that no manager cached by an earlier test is reused.
 */
package a.dongfang.weather.persistence;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * weather.db through the app's content provider and through the table operators' transactions.
 */
@RunWith(RobolectricTestRunner.class)
public class GOContentProviderTest {

    /**
     * One URI serves both the inserts and the ordered query in apps(), since the table name is the
     * only path segment after URI_PREFIX.
     */
    private static final Uri APPS = Uri.parse(GOContentProvider.URI_PREFIX + "used_frequently_app");

    private ContentResolver mResolver;

    @Before
    public void setUp() {
        // Clearing the static map before the resolver is fetched drops any manager left from a
        // previous test's application.
        PersistenceManager.sManagers.clear();
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void providerStoresAndReturnsRows() {
        mResolver.insert(APPS, app("com.example.mail", 3));
        // The updateOrInsert path segment chooses update-or-insert. mail already has a row, so its
        // count goes from 3 to 5. maps has none, so it is inserted with 4.
        Uri updateOrInsert = Uri.parse(GOContentProvider.URI_PREFIX + "used_frequently_app/updateOrInsert");
        mResolver.update(updateOrInsert, app("com.example.mail", 5), "app_pkg_name=?", new String[]{"com.example.mail"});
        mResolver.update(updateOrInsert, app("com.example.maps", 4), "app_pkg_name=?", new String[]{"com.example.maps"});

        // apps() sorts by app_used_count DESC, so mail=5 comes before maps=4.
        assertEquals(Arrays.asList("com.example.mail=5", "com.example.maps=4"), apps());

        // METHOD_EXEC runs the SQL passed as the call's arg string, and the table ends up empty.
        mResolver.call(GOContentProvider.URI_CALL, GOContentProvider.METHOD_EXEC, "DELETE FROM used_frequently_app", null);
        assertEquals(new ArrayList<String>(), apps());
    }

    @Test
    public void operatorTransactionReportsItsOutcome() {
        CoreDataOperator operator = new CoreDataOperator(RuntimeEnvironment.getApplication());
        // The array lets the lambdas store results. Its slots start as null, so asserting
        // Boolean.FALSE tells a reported failure apart from a callback that never ran.
        final Boolean[] outcome = new Boolean[2];

        operator.beginTransaction();
        operator.mManager.insert("used_frequently_app", app("com.example.mail", 1));
        operator.setTransactionSuccessfully();
        // setTransactionSuccessfully came first, so the callback receives true and the mail row
        // stays.
        operator.endTransaction((isSuccess, e) -> outcome[0] = isSuccess);

        operator.beginTransaction();
        operator.mManager.insert("used_frequently_app", app("com.example.maps", 1));
        // This transaction is never marked successful, so the callback receives false and the maps
        // row is gone, leaving only mail=1.
        operator.endTransaction((isSuccess, e) -> outcome[1] = isSuccess);

        assertTrue(outcome[0]);
        assertEquals(Boolean.FALSE, outcome[1]);
        assertEquals(Arrays.asList("com.example.mail=1"), apps());
        assertTrue(!operator.isTableEmpty("used_frequently_app") && operator.isTableEmpty("location_table"));
    }

    @Test
    public void unknownTableGivesNoCursor() {
        // A table the provider does not know yields a null cursor, not an exception.
        assertNull(mResolver.query(Uri.parse(GOContentProvider.URI_PREFIX + "no_table"), null, null, null, null));
    }

    private static ContentValues app(String pkg, int count) {
        ContentValues values = new ContentValues();
        values.put("app_pkg_name", pkg);
        values.put("app_used_count", count);
        return values;
    }

    private List<String> apps() {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when an assertion in the caller later fails.
        try (Cursor cursor = mResolver.query(APPS, null, null, null, "app_used_count DESC")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndex("app_pkg_name")) + "="
                        + cursor.getInt(cursor.getColumnIndex("app_used_count")));
            }
        }
        return rows;
    }
}
