/*
 * Immutable event that pairs a location key with a long time value; both are final public fields
 * that also have getters.
 */
package a.dongfang.weather.function.weather.module.event;

public final class RefreshedInTenMinEvent {
    /**
     * 天气 key
     */
    public final String locationKey;

    public final long time;

    public RefreshedInTenMinEvent(String locationKey, long time) {
        this.locationKey = locationKey;
        this.time = time;
    }

    public final String getLocationKey() {
        return this.locationKey;
    }

    public final long getTime() {
        return this.time;
    }
}
