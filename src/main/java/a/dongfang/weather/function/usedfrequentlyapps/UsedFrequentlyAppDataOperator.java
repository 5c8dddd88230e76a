/*
 * Reads and writes UsedFrequentlyAppBean rows in the used_frequently_app table through the
 * mManager inherited from CoreDataOperator. Writes select on app_pkg_name so that updateOrInsert
 * targets that package's row. Reads return every row, sorted by descending use count.
 */
package a.dongfang.weather.function.usedfrequentlyapps;

import common.base.util.log.Logger;

import a.dongfang.weather.persistence.CoreDataOperator;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class UsedFrequentlyAppDataOperator extends CoreDataOperator {
    public UsedFrequentlyAppDataOperator(Context context) {
        super(context);
    }

    public void addOrUpdateApp(UsedFrequentlyAppBean bean) {
        Logger.debug("morgan", "addOrUpdateApp: " +  bean.getAppPkgName() + bean.getAppUsedCount());
        mManager.updateOrInsert("used_frequently_app", bean.toContentValue(), "app_pkg_name=?", new String[]{bean.getAppPkgName()});
    }

    public ArrayList<UsedFrequentlyAppBean> getUsedFrequentlyApps() {
        Cursor cursor = null;
        try {
            ArrayList<UsedFrequentlyAppBean> list = new ArrayList<>();
            // The null projection requests all columns. Sorting in SQL puts the most-used app
            // first in the list.
            cursor = mManager.query("used_frequently_app", null, null, null, "app_used_count DESC");
            while (cursor.moveToNext()) {
                UsedFrequentlyAppBean bean = new UsedFrequentlyAppBean();
                bean.fromCursor(cursor);
                list.add(bean);
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
