package a.dongfang.weather.function.weather.bean;

/**
 * Holder of the map data type in the data listener; no map data is loaded.
 */
public class LocalDataBean {

    public static class Maps {
    }
}
