package a.dongfang.weather.persistence.tables;

/**
 * setting_table: one row per setting; "key" is a SettingTableKeys constant, "value" an int code and
 * "content" an optional string.
 */
public class SettingTable {

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS setting_table ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, key INTEGER UNIQUE, value INTEGER, content TEXT)";
}
