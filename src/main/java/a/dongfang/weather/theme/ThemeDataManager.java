package a.dongfang.weather.theme;

import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.model.ThemeDataHandler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a chosen theme as the one in use of a type: 1 app widget, 2 launcher widget, 3 background
 * (the live wallpaper follows it), 4 live wallpaper.
 */
public class ThemeDataManager {

    public Context mContext;
    public final List<InstalledGoWeatherThemeBean> mUpdatedThemes = new ArrayList<InstalledGoWeatherThemeBean>();

    public ThemeDataManager(Context context) {
        mContext = context;
    }

    public void startUpdateThemeSetting(int type, InstalledGoWeatherThemeBean theme) {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        String packageName = theme.getmPackageName();
        switch (type) {
            case 1:
                controller.setAppWidgetThemePkg(packageName);
                break;
            case 2:
                controller.setGoWidgetThemePkg(packageName);
                break;
            case 3:
                controller.setBackgroundPkg(packageName);
                break;
            case 4:
                controller.setLiveWallpaperPkg(packageName);
                break;
            default:
                return;
        }
        controller.commit(true);
        ThemeDataHandler.getInstance().setApplyTheme(theme);
        mUpdatedThemes.add(theme);
    }

    /**
     * Lets go of the icons and previews of the themes saved here.
     */
    public void clearUp() {
        for (InstalledGoWeatherThemeBean theme : mUpdatedThemes) {
            theme.clearUp();
        }
        mUpdatedThemes.clear();
    }
}
