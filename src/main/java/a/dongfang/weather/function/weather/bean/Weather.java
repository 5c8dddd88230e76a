package a.dongfang.weather.function.weather.bean;

/**
 * Reply type of the realtime and hourly requests, which nothing calls.
 */
public class Weather {
}
