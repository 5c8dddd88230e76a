/*
 * Stores, updates, deletes and reads saved locations in "location_table" through the inherited
 * mManager. Each update and delete selects rows by location key together with the auto flag, and
 * the flag is always bound as the integer from BoolIntConverter.toInt. getLocations reads every
 * row and fills one new LocationBean per row with fromCursor.
 */
package a.dongfang.weather.function.location.module;

import base.common.util.convert.BoolIntConverter;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.persistence.CoreDataOperator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class LocationDataOperator extends CoreDataOperator {

    public static final String TAG = "LocationDataOperator";

    public LocationDataOperator(Context context) {
        super(context);
    }

    public void addLocation(LocationBean locationInfo) {
        // Delegates to the upsert, so adding and updating use the same key-and-flag match.
        addOrUpdateLocation(locationInfo);
    }

    /**
     * Rows are matched on key and auto flag. The flag is written as the integer from
     * BoolIntConverter.toInt so it compares equal to the stored column.
     */
    public void addOrUpdateLocation(LocationBean locationInfo) {
        // The same toContentValue result is given to both the update and the insert branch of
        // updateOrInsert.
        mManager.updateOrInsert(
                "location_table",
                locationInfo.toContentValue(),
                "location_key=? and is_auto=?",
                new String[]{locationInfo.getKey(), String.valueOf(BoolIntConverter.toInt(locationInfo.isAuto()))}
        );
    }

    public ArrayList<LocationBean> getLocations() {
        // Declared outside the try so the finally block can close it even when query or fromCursor
        // throws.
        Cursor cursor = null;
        try {
            ArrayList<LocationBean> ret = new ArrayList<>();
            // A null selection with null arguments reads every row with every column.
            cursor = mManager.query("location_table", null, null, null, null);
            while (cursor.moveToNext()) {
                LocationBean bean = new LocationBean();
                bean.fromCursor(cursor);
                ret.add(bean);
            }
            // An empty table gives an empty list, not null.
            return ret;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void removeLocation(String key, boolean isAuto) {
        // Deletes only rows where both key and flag match, so the same key under the other flag
        // value is left alone.
        mManager.delete("location_table", "location_key=?  and is_auto=?",
                new String[]{key, String.valueOf(BoolIntConverter.toInt(isAuto))});
    }

    public void updateLocation(LocationBean locationInfo) {
        // A plain update, unlike addOrUpdateLocation: when no row matches the key and flag,
        // nothing is written.
        mManager.update("location_table", locationInfo.toContentValue(),
                "location_key=? and is_auto=?", new String[]{
                        locationInfo.getKey(), String.valueOf(BoolIntConverter.toInt(locationInfo.isAuto()))});
    }

    public void updateLocationKey(String oldKey, String newKey, boolean isAuto) {
        // Only the key column is rewritten, and the row is found by the old key and the flag, so
        // its other columns keep their values.
        ContentValues values = new ContentValues();
        values.put("location_key", newKey);
        mManager.update("location_table", values,
                "location_key=? and is_auto=?", new String[]{
                        oldKey, String.valueOf(BoolIntConverter.toInt(isAuto))});
    }

}
