/*
 * Empty marker event. It does not extend BaseEvent, so it has no event id.
 */
package a.dongfang.weather.event;

public class SelectedLocationEvent {
}
