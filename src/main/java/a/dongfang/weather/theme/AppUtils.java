package a.dongfang.weather.theme;

import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.utils.GoAppUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Getting store apps: opening their market page, browser page or download address.
 */
public class AppUtils {

    public static final String MARKET_URL_PREFIX = "market://details?id=";
    public static final String PLAY_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the download address; type 2 is a market address, any other a file address.
     *
     * @return false when nothing can open it
     */
    public static boolean downloadApp(Context context, int type, String url) {
        return type == 2 ? toGooglePlay(context, url) : toBrowser(context, url);
    }

    /**
     * Gets the app the way its download type says: 1 its file, 2 its page in the browser, 3 its
     * market page (or the market's web page when there is no market app).
     */
    public static void downloadApp(Context context, AppInfoBean appInfoBean) {
        switch (appInfoBean.getDownloadType()) {
            case 1:
            case 2:
                toBrowser(context, appInfoBean.getDownloadUrl());
                break;
            default:
                if (!toGooglePlay(context, MARKET_URL_PREFIX + appInfoBean.getPackageName())) {
                    toBrowser(context, PLAY_URL_PREFIX + appInfoBean.getPackageName());
                }
                break;
        }
    }

    public static boolean toGooglePlay(Context context, String marketUrl) {
        return view(context, marketUrl);
    }

    public static boolean toBrowser(Context context, String url) {
        return view(context, url);
    }

    private static boolean view(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Entrance id in the store of a client app: the known clients (80 sms, 81 keyboard, 82
     * launcher, 83 locker, 84 weather) enter with their own id, others with 0.
     */
    public static int getKPEntranceId(int clientId) {
        return clientId >= 80 && clientId <= 84 ? clientId : 0;
    }

    /**
     * Client id of a client app's package, 0 for other packages.
     */
    public static int packageNameToclientId(String packageName) {
        if ("com.jb.gosms".equals(packageName)) {
            return 80;
        } else if ("com.jb.gokeyboard".equals(packageName)) {
            return 81;
        } else if ("com.gau.go.launcherex".equals(packageName)) {
            return 82;
        } else if ("com.jiubang.goscreenlock".equals(packageName)) {
            return 83;
        } else if ("com.gau.go.launcherex.gowidget.weatherwidget".equals(packageName)) {
            return 84;
        }
        return 0;
    }

    public static boolean isInstalled(Context context, String packageName, String unused) {
        return GoAppUtils.isAppExist(context, packageName);
    }

    public static boolean isAppExist(Context context, String packageName) {
        return GoAppUtils.isAppExist(context, packageName);
    }
}
