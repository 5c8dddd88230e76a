package a.dongfang.weather.persistence.tables;

/**
 * location_table: the saved locations, one row per location key and auto flag.
 */
public class LocationTable {

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS location_table ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, location_key TEXT, location_name TEXT, "
            + "location_latitude REAL, location_longitude REAL, is_auto INTEGER, is_selected INTEGER, "
            + "location_state TEXT, location_country TEXT, location_code TEXT, request_url TEXT, "
            + "time_zone INTEGER)";
}
