/*
 * Builds the theme store request addresses by appending a fixed /recommendedapp/ path to the host
 * that DataLoader.getAppCenterHost picks for the context. The host is looked up again on each
 * call.
 */
package a.dongfang.weather.utils;

import a.dongfang.weather.theme.presenter.DataLoader;

import android.content.Context;

/**
 * Addresses of the theme store's services, on the store host of the user's region.
 */
public class UrlUtil {

    public static String getAppinfoDetailUrl(Context context) {
        return DataLoader.getAppCenterHost(context) + "/recommendedapp/appinfo.do";
    }

    public static String getAdStateRequestUrl(Context context) {
        return DataLoader.getAppCenterHost(context) + "/recommendedapp/adstate.do";
    }

    public static String getHashNewRequestUrl(Context context) {
        return DataLoader.getAppCenterHost(context) + "/recommendedapp/hasnew.do";
    }

    public static String getOtherThemesOfTheSuit(Context context) {
        return DataLoader.getAppCenterHost(context) + "/recommendedapp/suitthemes.do";
    }
}
