/*
 * Reads and writes setting_table through the inherited mManager, with one row per integer key from
 * SettingTableKeys holding an int value and a string content. isSettingDataInited reports whether
 * any row exists. initDataBase wipes the table and writes the defaults from SettingDefaultConst.
 * readData copies one key's row into a GoSettingBean, and updateOrInsert saves one key.
 */
package a.dongfang.weather.function.setting.module;

import a.dongfang.weather.function.setting.bean.GoSettingBean;
import a.dongfang.weather.persistence.CoreDataOperator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SettingDataOperator extends CoreDataOperator {

    public SettingDataOperator(Context mContext) {
        super(mContext);
    }

    /**
     * 判断设置表是不是被初始了
     */
    public boolean isSettingDataInited() {
        // Returns true once any row exists, even if only some of the keys were ever written.
        return !isTableEmpty("setting_table");
    }

    /**
     * 删除之前表, 插入默认的配置信息
     */
    public void initDataBase() {
        // A null where clause deletes every row, so any saved choices are lost before the defaults
        // are written.
        mManager.delete("setting_table", null, null);
        updateOrInsert(SettingTableKeys.TEMPERATURE_UNIT,SettingDefaultConst.TEMPUNIT, "");
        updateOrInsert(SettingTableKeys.WIND_SPEED_UNIT,SettingDefaultConst.WINDUNIT, "");
        updateOrInsert(SettingTableKeys.VISIBILITY_UNIT,SettingDefaultConst.VISIBILITYUNIT, "");
        updateOrInsert(SettingTableKeys.AIR_PRESSURE_UNIT,SettingDefaultConst.PRESSUREUNIT, "");
        updateOrInsert(SettingTableKeys.DATE_FORMAT,SettingDefaultConst.DATE_FORMAT_YMD, "");
        updateOrInsert(SettingTableKeys.WORLD_CLOCK,SettingDefaultConst.SETTING_OFF, "");

        updateOrInsert(SettingTableKeys.SETTING_FESTIVAL_TYPE, SettingDefaultConst.DEF_FESTIVAL_TYPE, "");
        updateOrInsert(SettingTableKeys.SETTING_CALENDAR_TYPE, SettingDefaultConst.DEF_CALENDAR_TYPE, "");
        updateOrInsert(SettingTableKeys.SHOW_NOTIFICATION,SettingDefaultConst.SETTING_OPEN, "");
        updateOrInsert(SettingTableKeys.SHOW_NOTIFICATION_CITY,SettingDefaultConst.SHOW_NOTIFICATION_CITY_DEFAULT, "");
        updateOrInsert(SettingTableKeys.SHOW_NOTIFICATION_WEATHER_TYPE,SettingDefaultConst.SHOW_NOTIFICATION_WEATHER_TYPE_TEMP, "");
        updateOrInsert(SettingTableKeys.SHOW_NOTIFICATION_FONT_COLOR,SettingDefaultConst.SHOW_NOTIFICATION_FONT_COLOR_DEFAULT, "");
        updateOrInsert(SettingTableKeys.SHOW_LOCK_PAGE,SettingDefaultConst.SETTING_OPEN, "");
        updateOrInsert(SettingTableKeys.PROMPT_NOTIFICATION_CITY,SettingDefaultConst.PROMPT_NOTIFICATION_CITY_DEFAULT, "");
        updateOrInsert(SettingTableKeys.WEATHER_FOREWARN_TIP,SettingDefaultConst.SETTING_OPEN, "");
        updateOrInsert(SettingTableKeys.TEMPERATURE_CHANGE_TIP,SettingDefaultConst.SETTING_OPEN, "");
        updateOrInsert(SettingTableKeys.TEMPERATURE_RISE_VALUE, SettingDefaultConst.TEMPERATURE_RISE_VALUE_DEFAULT, "");
        updateOrInsert(SettingTableKeys.TEMPERATURE_DROP_VALUE, SettingDefaultConst.TEMPERATURE_DROP_VALUE_DEFAULT, "");
        updateOrInsert(SettingTableKeys.TOMORROW_WEATHER_FORECAST, SettingDefaultConst.TOMORROW_WEATHER_FORECAST_OFF, "");
        updateOrInsert(SettingTableKeys.MESSAGE_NOTIFICATION_SOUND, SettingDefaultConst.SETTING_OFF, "");
        // Language is the only default with content: the value holds SETTING_LANGUAGE_DEFAULT and
        // the code zh goes in the content column.
        updateOrInsert(SettingTableKeys.SETTING_LANGUAGE_CODE, SettingDefaultConst.SETTING_LANGUAGE_DEFAULT, "zh");
    }

    /**
     * 读取一个设置项目
     */
    public void readData(GoSettingBean data, int index) {
        Cursor cursor = null;
        try {
            // The key is concatenated into the selection. If no row matches, or any exception is
            // thrown and swallowed, data is left untouched, so it keeps whatever it held before.
            // The cursor is closed in every case.
            cursor = mManager.query("setting_table", null, "key=" + index, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                data.setBean(cursor.getInt(cursor.getColumnIndex("value")),
                        cursor.getString(cursor.getColumnIndex("content")));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * 保存
     */
    public void updateOrInsert(int key, int value, String content) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("content", content);
        // The key appears both in the stored values and in the key=<key> selection that identifies
        // the row mManager targets.
        mManager.updateOrInsert("setting_table", values, "key" + "=" + key, null);
    }

}
