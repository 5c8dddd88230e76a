package a.gau.go.launcherex.goweather.livewallpaper.util;

import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperWeatherInfo;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherSettingBean;

import android.content.res.Resources;

/**
 * Told when the system language changed, so that the panel's texts are read again.
 */
public interface ILanguageChangedListener {

    void onLanguageChanged(WallpaperWeatherInfo weatherInfo, WeatherSettingBean weatherSetting, Resources res);
}
