/*
 * Immutable final event with one boolean, which can be read through the field or through
 * isClick().
 */
package a.dongfang.weather.event;

public final class ShowAdEvent {

    public final boolean isClick() {
        return this.isClick;
    }

    public final boolean isClick;

    public ShowAdEvent(boolean isClick) {
        this.isClick = isClick;
    }
}
