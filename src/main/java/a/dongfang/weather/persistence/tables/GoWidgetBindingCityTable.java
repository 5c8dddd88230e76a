package a.dongfang.weather.persistence.tables;

/**
 * go_widget_binding_city: the location each widget shows.
 */
public class GoWidgetBindingCityTable {

    public static final String CREATE_GO_WIDGET_BINDING_CITY_TABLE = "CREATE TABLE IF NOT EXISTS go_widget_binding_city ("
            + "widget_id INTEGER PRIMARY KEY, location_key TEXT)";
}
