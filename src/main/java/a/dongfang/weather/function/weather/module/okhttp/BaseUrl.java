package a.dongfang.weather.function.weather.module.okhttp;

/**
 * The trailing slash matters. Relative paths such as "realtime" resolve to .../weather/realtime,
 * but without the slash "weather" would be replaced.
 */
public interface BaseUrl {

    String url = "http://api.example/bs/weather/";

}
