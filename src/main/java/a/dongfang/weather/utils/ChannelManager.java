package a.dongfang.weather.utils;

/**
 * The build's channel type. 0 is the default; 1 is the channel whose privacy dialog offers
 * "cancel" and that never gets the live-wallpaper prompt.
 */
public class ChannelManager {

    public static int sChannelType = 0;

    public static int getChannelType() {
        return sChannelType;
    }
}
