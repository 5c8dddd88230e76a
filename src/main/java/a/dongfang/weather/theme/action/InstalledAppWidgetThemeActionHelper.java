/*
 * Applies a widget theme once the purchase check passes. It can save the package and refresh the
 * views, and it marks the theme as in use. It then opens the apply guide when no app widget is
 * found on the home screen.
 */
package a.dongfang.weather.theme.action;

import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.theme.GlobalThemeUtil;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.model.WeatherController;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.utils.ThemeUtil;

import android.app.Activity;

/**
 * Applies app widget (type 1) and launcher widget (type 2) themes. With no widget of the app on
 * the home screen it opens the guide to add one.
 */
public class InstalledAppWidgetThemeActionHelper extends ActionHelper {

    public InstalledAppWidgetThemeActionHelper(Activity activity) {
        super(activity);
    }

    @Override
    public void applyTheme(InstalledGoWeatherThemeBean installedThemeBean) {
        if (!checkPurchased(installedThemeBean)) {
            return;
        }
        if (mSaveTheme) {
            WeatherSettingController controller = WeatherSettingController.getInstance();
            // Type 1 sets the app widget theme; any other type is saved as the launcher widget
            // theme.
            if (installedThemeBean.getmThemeType() == 1) {
                controller.setAppWidgetThemePkg(installedThemeBean.getmPackageName());
            } else {
                controller.setGoWidgetThemePkg(installedThemeBean.getmPackageName());
            }
            controller.commit(true);
            // The views are refreshed only when the settings were changed.
            WeatherController.notifyRefreshView(mActivity);
        }
        onApplied(installedThemeBean);
        // Runs after onApplied, so the theme counts as applied even when the guide opens. The
        // guide takes a LocalThemeBean, so the installed bean is copied into one first.
        if (mNeedCheckSupportWidget && !GlobalThemeUtil.isExistAppWidgetInDesktop(mActivity)) {
            LocalThemeBean localThemeBean = new LocalThemeBean();
            ThemeUtil.installedThemeBeanToBase(installedThemeBean, localThemeBean);
            ThemeStoreManager.getWeatherController().gotoApplyThemeGuide(mActivity, localThemeBean);
        }
    }
}
