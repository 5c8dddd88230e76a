/*
 * Holds one row of the used_frequently_app table, a package name and how many times it was opened.
 * toContentValue turns it into ContentValues for writes, and fromCursor fills it back from a
 * query. The column names must match in both methods so a written row reads back into the same
 * fields.
 */
package a.dongfang.weather.function.usedfrequentlyapps;

import a.dongfang.weather.persistence.IPersistenceBean;

import android.content.ContentValues;
import android.database.Cursor;

public class UsedFrequentlyAppBean implements IPersistenceBean {

    public String mAppPkgName;
    public int mAppUsedCount;

    public UsedFrequentlyAppBean() {

    }

    /**
     * Leaves mAppUsedCount at 0, so callers set the count separately.
     */
    public UsedFrequentlyAppBean(String appPkgName) {
        mAppPkgName = appPkgName;
    }

    @Override
    public ContentValues toContentValue() {
        ContentValues values = new ContentValues();
        values.put("app_pkg_name", mAppPkgName);
        values.put("app_used_count", mAppUsedCount);
        return values;
    }

    @Override
    public void fromCursor(Cursor cursor) {
        // getColumnIndex returns -1 when a column is missing from the cursor, so the query that
        // feeds this method must include both columns.
        setAppPkgName(cursor.getString(cursor.getColumnIndex("app_pkg_name")));
        setAppUsedCount(cursor.getInt(cursor.getColumnIndex("app_used_count")));
    }

    public String getAppPkgName() {
        return mAppPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        mAppPkgName = appPkgName;
    }

    public int getAppUsedCount() {
        return mAppUsedCount;
    }

    public void setAppUsedCount(int usedCount) {
        mAppUsedCount = usedCount;
    }

    @Override
    public String toString() {
        return "UsedFrequentlyApp{" +
                "appPkgName='" + mAppPkgName + '\'' +
                ", appUsedCount='" + mAppUsedCount +
                '}';
    }
}
