/*
 * Applies background and live wallpaper themes once the purchase check passes. It can save the
 * package in the settings and then marks the theme as in use through onApplied.
 */
package a.dongfang.weather.theme.action;

import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;

import android.app.Activity;

/**
 * Applies background (type 3) and live wallpaper (type 4) themes.
 */
public class InstalledAppThemeActionHelper extends ActionHelper {

    public InstalledAppThemeActionHelper(Activity activity) {
        super(activity);
    }

    @Override
    public void applyTheme(InstalledGoWeatherThemeBean installedThemeBean) {
        if (!checkPurchased(installedThemeBean)) {
            return;
        }
        // When saving is turned off, the settings stay unchanged and only onApplied runs.
        if (mSaveTheme) {
            WeatherSettingController controller = WeatherSettingController.getInstance();
            // Type 3 sets the background; any other type is saved as the live wallpaper.
            if (installedThemeBean.getmThemeType() == 3) {
                controller.setBackgroundPkg(installedThemeBean.getmPackageName());
            } else {
                controller.setLiveWallpaperPkg(installedThemeBean.getmPackageName());
            }
            controller.commit(true);
        }
        onApplied(installedThemeBean);
    }
}
