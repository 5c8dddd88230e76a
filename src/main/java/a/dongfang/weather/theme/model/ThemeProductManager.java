package a.dongfang.weather.theme.model;

import a.dongfang.weather.utils.AppsNetConstant;

/**
 * Download addresses of store themes: the APK on the store host, or the market page.
 */
public class ThemeProductManager {

    public String getFtpDownLoadUrl(String packageName) {
        return AppsNetConstant.THEME_STORE_URL + "/download/" + packageName + ".apk";
    }

    public String getGoMarketGADownLoadUrl(int clientId, String packageName) {
        return "market://details?id=" + packageName
                + "&referrer=utm_source%3Dthemestore%26utm_medium%3DHyperlink%26utm_campaign%3D" + clientId;
    }
}
