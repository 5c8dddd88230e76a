package a.gau.go.launcherex.goweather.livewallpaper.util;

/**
 * Told when a new scene has replaced the old one.
 */
public interface ISwitchWeatherListener {

    void onSwitchWeatherCompleted(boolean show3D);
}
