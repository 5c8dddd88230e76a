/*
 * Detects whether new widget themes (tag 1) or wallpaper themes (tag 3) have appeared since the
 * last record. It compares the package names in the current theme lists against lists saved as
 * JSON arrays in WeatherPreference. startCheckNewTheme reads the current lists on the calling
 * thread and compares them with the saved records in an AsyncTask. The post-execute step then
 * publishes the new-theme count to WidgetStarManager and to the listener. Records are refreshed
 * only when a check finds nothing new, or explicitly through updateRecordThemes, which also fills
 * the in-memory fallback map.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.widgets.WidgetStarManager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 检测是否有新主题工具类集合
 * 目前功能有：
 * 检测是否有新的壁纸与小部件主题
 */

public class NewThemeChecker {

    public static final String LOG_TAG = "wss";

    /**
     * In-memory copy of records keyed by preference key, read only when the preference string for
     * that key is empty.
     */
    public Map<String, List<String>> mThemeMap;
    public Context mContext;
    public OnNewThemeCheckListener mOnNewThemeCheckListener;
    /**
     * Counts completed checks.
     */
    public int mCheckTimes = 0;

    public NewThemeChecker(Context context) {
        // The application context is kept so the checker does not hold on to an activity.
        mContext = context.getApplicationContext();
        mThemeMap = new HashMap<String, List<String>>();
    }


    public void setOnNewThemeCheckListener(OnNewThemeCheckListener listener) {
        mOnNewThemeCheckListener = listener;
    }

    public void startCheckNewTheme() {
        //壁纸与小部件
        final List<String> localWidthList = getNewThemePackageNames(1);
        final List<String> localBgList = getNewThemePackageNames(3);

        //多线程执行
        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            public Object doInBackground(Object... params) {
                List<String> localThemeWidthList = (List<String>) params[0];
                List<String> localThemeBgList = (List<String>) params[1];
                //默认设置成false
                boolean hasWidthNewTheme = false;//小部件是否有新主题
                boolean hasBgNewTheme = false;//壁纸是否有新主题
                int changeNum = 0;//主题是新增，修改的
                List<String> recordThemeWidgetList = getRecordThemePackageNames("action_record_widget_theme_package_names");
                List<String> recordThemeBgList = getRecordThemePackageNames("action_record_background_theme_package_names");
                // If either record is missing, both flags stay false and the count stays 0, so a
                // check without records reports nothing new.
                if (recordThemeWidgetList != null && recordThemeBgList != null) {
                    // The count adds both categories: two new widget packages and one new
                    // wallpaper package give 3.
                    changeNum = getThemeChangeNum(localThemeWidthList, recordThemeWidgetList) + getThemeChangeNum(localThemeBgList, recordThemeBgList);
                    hasWidthNewTheme = hasNewTheme(localThemeWidthList, recordThemeWidgetList);
                    hasBgNewTheme = hasNewTheme(localThemeBgList, recordThemeBgList);
                }
                return new Object[]{hasWidthNewTheme, hasBgNewTheme, changeNum};
            }

            @Override
            public void onPostExecute(Object result) {
                Object[] obj = (Object[]) result;

                boolean isShowNewThemeReminder = WeatherPreference.getPreference().getBoolean("action_is_show_new_theme_reminder", true);
                int changeNum;
                // Turning the reminder preference off zeroes the published count but leaves both
                // flags as computed.
                if (!isShowNewThemeReminder) {
                    changeNum = 0;
                } else {
                    changeNum = (int) obj[2];
                }
                WidgetStarManager.setChangeNum(changeNum);
                if (mOnNewThemeCheckListener != null) {
                    mOnNewThemeCheckListener.onCheckNewThemeFinish((boolean) obj[0], (boolean) obj[1], changeNum);
                }
                mCheckTimes++;
                //如果当前查询有新的主题存在，不需要更新
                if ((boolean) obj[0] || (boolean) obj[1]) {
                    return;
                }
                // The lists are read again here rather than reusing the ones compared, so the
                // record matches the lists at save time.
                saveRecordThemePackageNames(getNewThemePackageNames(1), "action_record_widget_theme_package_names");
                saveRecordThemePackageNames(getNewThemePackageNames(3), "action_record_background_theme_package_names");
            }
        };
        task.execute(localWidthList, localBgList);
    }

    /**
     * 更新本地主题列表数据
     *
     * @param tagId 标签id
     */
    public void updateRecordThemes(int tagId) {
        String key = null;
        List<String> packages = null;
        // Any other tag leaves packages null, and the method returns without changing anything.
        switch (tagId) {
            case 1:
                key = "action_record_widget_theme_package_names";
                packages = getNewThemePackageNames(1);
                break;
            case 3:
                key = "action_record_background_theme_package_names";
                packages = getNewThemePackageNames(3);
                break;
            default:
                break;
        }

        if (packages == null) {
            return;
        }
        if (mThemeMap != null) {
            mThemeMap.put(key, packages);
        }

        saveRecordThemePackageNames(packages, key);
    }

    /**
     * 获取本地主题的包名
     *
     * @param parentTagId 主题标签
     */
    private List<String> getNewThemePackageNames(int parentTagId) {
        // Beans without app info are skipped; the result is never null, only empty.
        List<ListDataBean> listDataBeans = ThemeStoreManager.getNoFilterListDataBean(ThemeStoreManager.getClassificationItemBean(parentTagId));
        List<String> strings = new ArrayList<String>();
        if (listDataBeans != null && listDataBeans.size() > 0) {
            for (ListDataBean bean : listDataBeans) {
                if (bean.getAppInfoBean() != null) {
                    strings.add(bean.getAppInfoBean().getPackageName());
                }

            }
        }
        return strings;
    }

    /**
     * 获取记录本地主题包名
     *
     * @param key 本地记录主题的key
     */
    private List<String> getRecordThemePackageNames(String key) {
        List<String> themePackageNames = new ArrayList<String>();
        String string = WeatherPreference.getPreference().getString(key, "");
        if (TextUtils.isEmpty(string)) {
            // Falls back to the in-memory map, which gives null if updateRecordThemes has not
            // stored that key; the caller then skips the comparison.
            return mThemeMap.get(key);
        } else {

            try {
                JSONArray jsonArray = new JSONArray(string);
                for (int index = 0; index < jsonArray.length(); index++) {
                    themePackageNames.add(jsonArray.getString(index));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return themePackageNames;
    }


    /**
     * 保存本地的主题
     *
     * @param themePackageNames 包名
     * @param key               对应的接口保存的key
     */
    private void saveRecordThemePackageNames(List<String> themePackageNames, String key) {
        if (themePackageNames == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (String packageName : themePackageNames) {
            jsonArray.put(packageName);
        }
        String string = jsonArray.toString();
        // An empty list still serialises to "[]", which reads back as an empty record rather than
        // falling through to the map.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        WeatherPreference preference = WeatherPreference.getPreference();
        preference.putString(key, string);
        preference.commit();
    }


    /**
     * 判断是否有新主题
     *
     * @param theme        当前主题包名
     * @param recordThemes 上一次的主题包名
     * @return true：有新主题，false：没有新主题
     */
    private boolean hasNewTheme(List<String> theme, List<String> recordThemes) {
        boolean isNewTheme = false;

        // Stops at the first current name absent from the record: current [a, b] against record
        // [a] gives true, and an empty current list gives false.
        for (String themeStr : theme) {
            boolean isNock = true;
            for (String record : recordThemes) {
                if (themeStr.equals(record)) {

                    isNock = false;
                    break;
                }
            }
            if (isNock) {
                isNewTheme = true;
                break;
            }
        }
        return isNewTheme;
    }

    /**
     * 获取主题新增个数
     *
     * @param themeStrings       当前主题包名
     * @param recordThemeStrings 本地主题包名
     * @return 主题新增个数
     */
    private int getThemeChangeNum(List<String> themeStrings, List<String> recordThemeStrings) {
        if (themeStrings == null || recordThemeStrings == null) {
            return 0;
        }
        int changes = 0;
        // Removed packages are not counted, and duplicates in the current list each count: current
        // [a, b, c] against record [a, d] gives 2.
        for (String themeStr : themeStrings) {
            if (!recordThemeStrings.contains(themeStr)) {
                changes++;
            }
        }
        return changes;
    }

    /**
     * Receives the results in the AsyncTask's post-execute step; changeNum is 0 when the reminder
     * preference is off.
     */
    public interface OnNewThemeCheckListener {
        /**
         * 查询完成新主题
         *
         * @param hasWidgetNewTheme     小部份主题是否有新主题
         * @param hasBackgroundNewTheme 壁纸主题是否有新主题
         * @param changeNum             主题的变更个数
         */
        void onCheckNewThemeFinish(boolean hasWidgetNewTheme, boolean hasBackgroundNewTheme, int changeNum);
    }


}
