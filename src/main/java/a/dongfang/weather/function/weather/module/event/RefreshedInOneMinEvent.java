/*
 * Immutable event that carries nothing but a location key, exposed as a final public field and
 * through a getter.
 */
package a.dongfang.weather.function.weather.module.event;

public final class RefreshedInOneMinEvent {
    /**
     * 天气 key
     */
    public final String locationKey;

    public RefreshedInOneMinEvent(String locationKey) {
        this.locationKey = locationKey;
    }


    public final String getLocationKey() {
        return this.locationKey;
    }
}
