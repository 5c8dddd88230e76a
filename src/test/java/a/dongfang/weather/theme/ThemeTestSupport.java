package a.dongfang.weather.theme;

import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.network.HttpRequestManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.model.ThemeDataHandler;
import a.dongfang.weather.theme.presenter.PlayManager;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the theme tests share: a fresh start of the theme singletons for each test's application,
 * installing theme packages, and waiting for the stand-in server's answers.
 */
final class ThemeTestSupport {

    private ThemeTestSupport() {
    }

    /**
     * The singletons hold the application of the test that made them; each test gets new ones.
     */
    static void resetSingletons() {
        ThemeStoreManager.sInstance = null;
        ThemeDataHandler.sInstance = null;
        PlayManager.sInstance = null;
        HttpRequestManager.sInstance = null;
        WeatherSettingController.sSettingController = null;
        WeatherPreference.sInstance = null;
    }

    /**
     * Installs a theme package of the type, marked as the app's theme the way ThemeDataHandler reads it.
     */
    static void installTheme(Application app, String packageName, String label, int type, boolean paid) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = packageName;
        appInfo.nonLocalizedLabel = label;
        appInfo.metaData = new Bundle();
        appInfo.metaData.putInt(ThemeDataHandler.META_THEME_TYPE, type);
        appInfo.metaData.putBoolean(ThemeDataHandler.META_THEME_PAID, paid);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
