package a.dongfang.weather.theme;

import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.model.ThemeDataHandler;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Helpers about installed themes.
 */
public class GlobalThemeUtil {

    /**
     * The app icon of a theme package, or null when it is not installed.
     */
    public static Drawable getIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A built-in theme's preview resource, else the drawable "theme_preview" of the theme package,
     * else null.
     */
    public static Drawable getPreview(Context context, InstalledGoWeatherThemeBean bean) {
        if (context == null || bean == null) {
            return null;
        }
        if (bean.getmPreviewResourceId() != -1) {
            return context.getResources().getDrawable(bean.getmPreviewResourceId());
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(bean.getmPackageName());
            int id = res.getIdentifier("theme_preview", "drawable", bean.getmPackageName());
            return id == 0 ? null : res.getDrawable(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when one of this app's widgets is on the home screen.
     */
    public static boolean isExistAppWidgetInDesktop(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return false;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (context.getPackageName().equals(info.provider.getPackageName())
                    && manager.getAppWidgetIds(info.provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNeedUpdateToApplyTheme(InstalledGoWeatherThemeBean bean) {
        return bean.ismIsUpdateAvailable();
    }

    /**
     * True when the billing service records the theme's product as bought. Only themes sold as
     * products (ManageGoodUtil) have one.
     */
    public static boolean readThemePurchaseState(String packageName, Context context) {
        String offerId = new ManageGoodUtil(context).getPackageOfferID(packageName);
        return !TextUtils.isEmpty(offerId) && TextUtils.isDigitsOnly(offerId)
                && ProductManager.getInstance().isProductPaid(Integer.parseInt(offerId));
    }

    /**
     * True when the package is an installed background or live wallpaper theme.
     */
    public static boolean isWallpaperThemePackage(String packageName, Context context) {
        ThemeDataHandler handler = ThemeDataHandler.getInstance();
        for (LocalThemeBean bean : handler.getAppWallpaperInstalledTheme(context)) {
            if (TextUtils.equals(packageName, bean.getPackageName())) {
                return true;
            }
        }
        for (LocalThemeBean bean : handler.getAppBackgroundInstalledTheme(context)) {
            if (TextUtils.equals(packageName, bean.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
