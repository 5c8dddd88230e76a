/*
 * Contract for objects read from a Cursor row and written back as ContentValues.
 */
package a.dongfang.weather.persistence;

import android.content.ContentValues;
import android.database.Cursor;

public interface IPersistenceBean {
    void fromCursor(Cursor cursor);

    ContentValues toContentValue();
}
