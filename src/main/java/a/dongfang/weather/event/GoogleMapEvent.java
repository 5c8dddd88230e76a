/*
 * Event that defines two codes: 0 refreshes the map cache and 1 clears it.
 */
package a.dongfang.weather.event;

public class GoogleMapEvent extends BaseEvent {

    public static final int REFRESH_MAP_CACHE = 0;
    public static final int CLEAR_MAP_CACHE = 1;
}
