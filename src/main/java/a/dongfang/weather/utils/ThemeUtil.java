package a.dongfang.weather.utils;

import a.dongfang.weather.theme.ThemeConstant;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;

/**
 * Helpers about theme beans.
 */
public class ThemeUtil {

    public static boolean isPhotoTheme(String packageName) {
        return ThemeConstant.PHOTO_THEME_PACKAGE.equals(packageName);
    }

    /**
     * Copies what the theme lists show of an installed theme into its base bean.
     */
    public static void installedThemeBeanToBase(InstalledGoWeatherThemeBean installed, LocalThemeBean base) {
        base.setPackageName(installed.getmPackageName());
        base.setName(installed.getmName());
        base.setThemeType(installed.getmThemeType());
        base.mIsSupportGoWidget = installed.ismIsSupportGoWidget();
        base.mSupportWidgetTypes[0] = installed.ismIsSupportAppWidgetType1();
        base.mSupportWidgetTypes[1] = installed.ismIsSupportAppWidgetType2();
        base.mSupportWidgetTypes[2] = installed.ismIsSupportAppWidgetType3();
        base.mSupportWidgetTypes[3] = installed.ismIsSupportAppWidgetType4();
        base.mSupportWidgetTypes[4] = installed.ismIsSupportAppWidgetType5();
        base.mSupportWidgetTypes[5] = installed.ismIsSupportAppWidgetType6();
    }

    /**
     * True when the widget theme dresses widgets of the type (1 to 6); launcher widget themes
     * dress launcher widgets of every type.
     */
    public static boolean isWidgetThemeSupportWidget(LocalThemeBean bean, int widgetType) {
        if (bean.getThemeType() == 2) {
            return bean.mIsSupportGoWidget;
        }
        return widgetType >= 1 && widgetType <= 6 && bean.mSupportWidgetTypes[widgetType - 1];
    }
}
