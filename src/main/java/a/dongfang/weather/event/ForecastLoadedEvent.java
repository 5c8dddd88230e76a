/*
 * Empty marker event with no fields, so its type alone carries meaning.
 */
package a.dongfang.weather.event;

public class ForecastLoadedEvent {

}
