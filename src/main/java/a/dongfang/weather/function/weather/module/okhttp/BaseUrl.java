package a.dongfang.weather.function.weather.module.okhttp;

/**
 * The trailing slash matters. Relative paths such as "realtime" resolve to .../weather/realtime,
 * but without the slash "weather" would be replaced.
 */
public interface BaseUrl {

    /**
     * The system property "weather.url.base" points it at another server.
     */
    String url = System.getProperty("weather.url.base", "http://api.example/bs/weather/");

}
