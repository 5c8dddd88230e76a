package a.gau.go.launcherex.goweather.livewallpaper.util;

/**
 * Told when the wallpaper's scene must be loaded again: its theme, its weather or its day/night
 * state changed.
 */
public interface IWallpaperSettingChangedListener {

    /**
     * The first weather info is in; the theme's background scripts can be loaded.
     */
    void onLoadingWeatherInfoCompleted(boolean dynamic, String themePkg);

    void onWallpaperThemeChanged(String themePkg);

    void onWallpaperViewChanged(int type, boolean dynamic, boolean dayTime);
}
