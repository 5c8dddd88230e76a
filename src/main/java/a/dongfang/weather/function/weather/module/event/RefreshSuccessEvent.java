/*
 * Immutable event that pairs a location key with the publish time string of a successful weather
 * refresh. Both values are fixed in the constructor and readable from the public fields or the
 * getters.
 */
package a.dongfang.weather.function.weather.module.event;

/**
 * 天气刷新成功Event
 *
 */
public final class RefreshSuccessEvent {

    /**
     * 天气 key
     */
    public final String locationKey;

    /**
     * 发布时间
     *
     */
    public final String publishTime;

    public RefreshSuccessEvent(String locationKey, String publishTime) {
        this.locationKey = locationKey;
        this.publishTime = publishTime;
    }

    public final String getLocationKey() {
        return this.locationKey;
    }

    public final String getPublishTime() {
        return this.publishTime;
    }
}
