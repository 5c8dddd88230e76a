package a.dongfang.weather.function.weather.bean;

/**
 * Reply type of the daily request, which nothing calls.
 */
public class WeatherDaily {
}
