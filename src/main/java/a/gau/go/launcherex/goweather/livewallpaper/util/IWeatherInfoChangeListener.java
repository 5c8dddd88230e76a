/*
 * Callbacks for weather and unit changes. The two weather calls carry the weather, both setting
 * beans, whether it is daytime and the resources to read texts from. The two unit calls carry only
 * the weather, the unit settings and the resources.
 */
package a.gau.go.launcherex.goweather.livewallpaper.util;

import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperWeatherInfo;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherSettingBean;

import android.content.res.Resources;

/**
 * Told when the weather shown on the wallpaper, or the units it is shown in, changed.
 */
public interface IWeatherInfoChangeListener {

    /**
     * Takes the same arguments as onUpdateWeatherInfo; only the moment it is sent differs.
     */
    void onLoadingWeatherInfoCompleted(WallpaperWeatherInfo weatherInfo, WeatherSettingBean weatherSetting,
            WallpaperSettingBean wallpaperSetting, boolean isDayTime, Resources res);

    void onUpdateWeatherInfo(WallpaperWeatherInfo weatherInfo, WeatherSettingBean weatherSetting,
            WallpaperSettingBean wallpaperSetting, boolean isDayTime, Resources res);

    void onTempUnitChanged(WallpaperWeatherInfo weatherInfo, WeatherSettingBean weatherSetting, Resources res);

    void onWindUnitChanged(WallpaperWeatherInfo weatherInfo, WeatherSettingBean weatherSetting, Resources res);
}
