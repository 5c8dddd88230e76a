/*
 * Event with one code, 0, and a flag telling whether the screen is on.
 */
package a.dongfang.weather.event;

public class ScreenStatusEvent extends BaseEvent {

    public static final int SCREEN_STATUS_CHANGED = 0;

    public boolean mIsScreenOn;

}
