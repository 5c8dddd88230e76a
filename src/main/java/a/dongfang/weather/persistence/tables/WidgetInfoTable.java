package a.dongfang.weather.persistence.tables;

/**
 * widget_info: the app's home-screen widgets.
 */
public class WidgetInfoTable {

    public static final String CREATE_WIDGET_INFO_TABLE = "CREATE TABLE IF NOT EXISTS widget_info ("
            + "widget_id INTEGER PRIMARY KEY, widget_type INTEGER)";
}
