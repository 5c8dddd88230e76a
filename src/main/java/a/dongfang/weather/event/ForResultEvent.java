/*
 * BaseEvent subclass whose only addition is the code 2.
 */
package a.dongfang.weather.event;

public class ForResultEvent extends BaseEvent {

    public static final int FOR_ACTIVITY_RESULT = 2;

}
