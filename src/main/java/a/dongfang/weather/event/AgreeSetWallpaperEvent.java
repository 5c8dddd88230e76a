/*
 * Event carrying one boolean that is set by the constructor and stays publicly writable.
 */
package a.dongfang.weather.event;

public class AgreeSetWallpaperEvent {
    public boolean agree;

    public AgreeSetWallpaperEvent(boolean agree) {
        this.agree = agree;
    }
}
