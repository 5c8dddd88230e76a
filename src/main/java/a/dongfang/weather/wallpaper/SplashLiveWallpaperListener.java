package a.dongfang.weather.wallpaper;

import wallpaper.cache.WallpaperCache;

import a.dongfang.weather.pref.WeatherPreference;

import android.content.Context;

/**
 * Set by the splash before it opens the live-wallpaper chooser: once the wallpaper is running,
 * the wallpaper step counts as done, even if the splash never gets the chooser's result.
 */
public class SplashLiveWallpaperListener implements WallpaperCache.Listener {

    @Override
    public void onLiveWallpaperSet(Context context) {
        WeatherPreference.getPreference().putBoolean("has_handle_wallpaper", true).commit();
    }
}
