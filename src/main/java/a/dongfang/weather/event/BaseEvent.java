/*
 * Abstract base for events. mEventId stays -1 until a sender sets an id.
 */
package a.dongfang.weather.event;

public abstract class BaseEvent {

    public int mEventId = -1;


}
