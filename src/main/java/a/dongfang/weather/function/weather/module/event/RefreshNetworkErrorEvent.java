/*
 * Immutable event whose only data is a location key, set once in the constructor and exposed both
 * as a public field and through getLocationKey.
 */
package a.dongfang.weather.function.weather.module.event;

public final class RefreshNetworkErrorEvent {
    /**
     * 天气 key
     */
    public final String locationKey;

    public RefreshNetworkErrorEvent(String locationKey) {
        this.locationKey = locationKey;
    }

    public final String getLocationKey() {
        return this.locationKey;
    }
}
