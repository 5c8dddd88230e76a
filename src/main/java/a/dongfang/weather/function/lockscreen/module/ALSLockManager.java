/*
 * Keeps lock-screen state for the whole process in one lazily created singleton: a
 * click-in-progress flag, a QuickClickGuard, a list of SearchBean items, and a list of recently
 * used apps with the newest first. The recent-app list lives only in WeatherPreference, as a JSON
 * array string under one key. setRecentlyApp rewrites the whole array and getRecentlyApp parses it
 * back into AppInfo objects. The guard and the bean list are created on the first get while they
 * are null, and their setters can replace them.
 */
package a.dongfang.weather.function.lockscreen.module;

import common.base.util.log.Logger;

import a.dongfang.weather.function.lockscreen.bean.SearchBean;
import a.dongfang.weather.info.AppInfo;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.utils.QuickClickGuard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALSLockManager {

    public List<SearchBean> mBeanList;

    public static ALSLockManager sInstance;

    public static synchronized ALSLockManager getInstance() {
        if (sInstance == null) {
            sInstance = new ALSLockManager();
        }
        return sInstance;
    }

    public boolean mClicking = false;// 正在点击
    public QuickClickGuard mGuard;

    public QuickClickGuard getClickGuard() {
        if (mGuard == null) {
            Logger.info("pzh", "new QuickClickGuard()");
            mGuard = new QuickClickGuard();
        }
        return mGuard;
    }

    public void setClicking(boolean b) {
        mClicking = b;
    }

    public boolean getClicking() {
        return mClicking;
    }

    public void setClickGuard(QuickClickGuard g) {
        mGuard = g;
    }

    /**
     * 最近使用的App，最新的排在最前
     */
    public void setRecentlyApp(AppInfo info){
        // The new app is written first. Then stored entries are copied in order from at most the
        // first seven positions, skipping any entry with the same package name. Example: stored
        // [A,B,C] and new B give [B,A,C], so the list never holds the new app twice.
        String usedApp = WeatherPreference.getPreference().getString("als_lock_left_recently_app","");
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("appName",info.getAppName());
            object.put("appPackageName",info.getAppPackageName());
            // If building the new entry fails, the array stays empty, but the stored entries are
            // still copied after it.
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(usedApp)){
            try {
                JSONArray array = new JSONArray(usedApp);
                // The limit counts positions read, including a skipped duplicate. The result
                // therefore holds eight entries at most, or seven when the new app was among the
                // first seven.
                for (int i = 0; i < array.length() && i <7; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Object pkg = jsonObject.get("appPackageName");
                    String packagename = info.getAppPackageName();
                    if(pkg.equals(packagename)){
                        continue;
                    }
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WeatherPreference.getPreference().putString("als_lock_left_recently_app",jsonArray.toString()).apply();
    }

    public List<AppInfo> getRecentlyApp(){
        List<AppInfo> apps = new ArrayList<>();
        String usedApp = WeatherPreference.getPreference().getString("als_lock_left_recently_app","");
        try {
            // An empty stored value makes this constructor throw, which the catch turns into an
            // empty list. A bad entry stops parsing, and the entries before it are still returned.
            JSONArray jsonArray = new JSONArray(usedApp);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String appPackageName = jsonObject.getString("appPackageName");
                String appName = jsonObject.getString("appName");
                AppInfo info = new AppInfo();
                info.setAppPackageName(appPackageName);
                info.setAppName(appName);
                apps.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    public List<SearchBean> getSearchBeanList() {
        // The getter never returns null, even after setSearchBeanList(null). It returns the live
        // shared list, so changes a caller makes are seen by every other caller.
        if(mBeanList == null){
            mBeanList = new ArrayList<>();
        }
        return mBeanList;
    }

    public void setSearchBeanList(List<SearchBean> beanList) {
        mBeanList = beanList;
    }
}
