package a.dongfang.weather.theme;

import a.dongfang.weather.R;

import android.app.KeyguardManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

/**
 * Live wallpaper helpers.
 */
public class WallpaperUtil {

    /**
     * True when the live wallpaper in use is this app's.
     */
    public static boolean isUseGoWeatherExLiveWallpaper(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    /**
     * True while the lock screen is showing.
     */
    public static boolean isScreenLockEnabled(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * True when the app is installed on external storage, where a live wallpaper is lost when the
     * storage is unmounted.
     */
    public static boolean checkIsAppInSd(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    public static void showWallpaperTip(Context context) {
        Toast.makeText(context, R.string.wallpaper_app_in_sd_tip, Toast.LENGTH_LONG).show();
    }
}
