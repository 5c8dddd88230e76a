/*
 * Adds no members to BaseEvent, so it carries only mEventId.
 */
package a.dongfang.weather.event;

public class RefreshEvent extends BaseEvent {
}
