/*
 * Immutable event that carries only the location key of a weather refresh that failed, readable
 * from the field or the getter.
 */
package a.dongfang.weather.function.weather.module.event;

public final class RefreshFailedEvent {
    /**
     * 天气 key
     */
    public final String locationKey;

    public RefreshFailedEvent(String locationKey) {
        this.locationKey = locationKey;
    }

    public final String getLocationKey() {
        return this.locationKey;
    }
}
