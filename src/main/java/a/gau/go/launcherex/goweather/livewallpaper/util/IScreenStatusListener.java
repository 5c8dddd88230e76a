package a.gau.go.launcherex.goweather.livewallpaper.util;

/**
 * Told when the screen is locked or unlocked, with the setting of when the text panel shows.
 */
public interface IScreenStatusListener {

    void onScreenUnlocked(int displayTiming, boolean displayInfoOn);

    void onScreenLocked(int displayTiming, boolean displayInfoOn, boolean isSecure);
}
