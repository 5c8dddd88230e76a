/*
 * Keeps in-memory lists of installed themes in four categories, chosen by theme type 1 to 4: app
 * widget, GO widget, app background and app wallpaper. Each list holds private ComboBean wrappers
 * that pair an InstalledGoWeatherThemeBean with a LocalThemeBean, which is resynced every time the
 * installed bean is set. A caller loads a whole category with its set*List method, which also
 * raises that category's initial flag. The add, upgrate and remove methods then keep it current,
 * and every lookup finds an entry by theme type and package name. Readers get new list objects,
 * and setApplyTheme moves the in-use flag, with types 1 and 2 sharing one in-use state.
 */
package a.dongfang.weather.theme.bean;

import a.dongfang.weather.R;
import a.dongfang.weather.utils.ThemeUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InstalledThemeData {

    /**
     * Each flag stays false until the matching set*List call, even a call given null. This lets
     * callers tell a loaded but empty category from one never loaded, and resetInstalledThemeData
     * puts all four back to false.
     */
    public boolean mIsAppWidgetInstalledThemeBeanListInitial = false;
    /**
     * The list fields are final and are only cleared or edited in place, so the references handed
     * out by getComboBeanListByThemeType stay valid across resets and reloads.
     */
    public final List<ComboBean> mAppWidgetInstalledThemeBeanList = new ArrayList<ComboBean>();
    public boolean mIsGoWidgetInstalledThemeBeanListInitial = false;
    public final List<ComboBean> mGoWidgetInstalledThemeBeanList = new ArrayList<ComboBean>();
    public boolean mIsAppBackgroundInstalledThemeBeanListInitial = false;
    public final List<ComboBean> mAppBackgroundInstalledThemeBeanList = new ArrayList<ComboBean>();
    public boolean mIsAppWallpaperInstalledThemeBeanListInitial = false;
    public final List<ComboBean> mAppWallpaperInstalledThemeBeanList = new ArrayList<ComboBean>();

    public InstalledThemeData() {
        resetInstalledThemeData();
    }

    /**
     * 重置当前已安装的主题数据
     */
    public void resetInstalledThemeData() {
        mIsAppWidgetInstalledThemeBeanListInitial = false;
        mAppWidgetInstalledThemeBeanList.clear();
        mIsGoWidgetInstalledThemeBeanListInitial = false;
        mGoWidgetInstalledThemeBeanList.clear();
        mIsAppBackgroundInstalledThemeBeanListInitial = false;
        mAppBackgroundInstalledThemeBeanList.clear();
        mIsAppWallpaperInstalledThemeBeanListInitial = false;
        mAppWallpaperInstalledThemeBeanList.clear();
    }

    public void setAppWidgetInstalledThemeBeanList(List<InstalledGoWeatherThemeBean> datas) {
        // Replaces the whole list: old entries are dropped first, then each given bean is wrapped
        // in input order. A null argument leaves the list empty but still marks it loaded.
        mAppWidgetInstalledThemeBeanList.clear();
        if (datas != null) {
            for (int i = 0, size = datas.size(); i < size; i++) {
                InstalledGoWeatherThemeBean installedThemeBean = datas.get(i);

                ComboBean comboBean = createComboBean(installedThemeBean);
                mAppWidgetInstalledThemeBeanList.add(comboBean);
            }
        }
        mIsAppWidgetInstalledThemeBeanListInitial = true;
    }

    public boolean isAppWidgetInstalledThemeBeanListInitial() {
        return mIsAppWidgetInstalledThemeBeanListInitial;
    }

    /**
     * 获得当前已安装的桌面插件主题列表（数据拷贝，可以随便修改）
     * @return
     */
    public List<InstalledGoWeatherThemeBean> getAppWidgetInstalledThemeBeanList() {
        // Type 1 selects mAppWidgetInstalledThemeBeanList. The returned list is new, but its beans
        // are the same objects stored here, so changing a bean's fields changes the stored entry
        // too.
        return getInstalledThemeBeanList(1);
    }

    public List<LocalThemeBean> getAppWidgetInstalledBaseThemeBeanList() {
        // Returns the LocalThemeBean half of each type 1 entry, in the state the last
        // syncComboBeanData call left it.
        return getBaseThemeBeanList(1);
    }

    public void setGoWidgetInstalledThemeBeanList(List<InstalledGoWeatherThemeBean> datas) {
        // Same replace-then-mark pattern as the app widget list, for the GO widget category.
        mGoWidgetInstalledThemeBeanList.clear();
        if (datas != null) {
            for (int i = 0, size = datas.size(); i < size; i++) {
                InstalledGoWeatherThemeBean installedThemeBean = datas.get(i);

                ComboBean comboBean = createComboBean(installedThemeBean);
                mGoWidgetInstalledThemeBeanList.add(comboBean);
            }
        }
        mIsGoWidgetInstalledThemeBeanListInitial = true;
    }

    public boolean isGoWidgetInstalledThemeBeanListInitial() {
        return mIsGoWidgetInstalledThemeBeanListInitial;
    }

    /**
     * 获得当前已安装的For GO Launcher主题列表（数据拷贝，可以随便修改）
     * @return
     */
    public List<InstalledGoWeatherThemeBean> getGoWidgetInstalledThemeBeanList() {
        // Type 2 maps to mGoWidgetInstalledThemeBeanList in getComboBeanListByThemeType.
        return getInstalledThemeBeanList(2);
    }

    public List<LocalThemeBean> getGoWidgetInstalledBaseThemeBeanList() {
        return getBaseThemeBeanList(2);
    }

    public void setAppBackgroundInstalledThemeBeanList(List<InstalledGoWeatherThemeBean> datas) {
        mAppBackgroundInstalledThemeBeanList.clear();
        if (datas != null) {
            for (int i = 0, size = datas.size(); i < size; i++) {
                InstalledGoWeatherThemeBean installedThemeBean = datas.get(i);
                ComboBean comboBean = createComboBean(installedThemeBean);
                mAppBackgroundInstalledThemeBeanList.add(comboBean);
            }
        }
        mIsAppBackgroundInstalledThemeBeanListInitial = true;
    }

    public boolean isAppBackgroundInstalledThemeBeanListInitial() {
        return mIsAppBackgroundInstalledThemeBeanListInitial;
    }

    /**
     * 获得当前已安装的添加背景主题列表（数据拷贝，可以随便修改）
     * @return
     */
    public List<InstalledGoWeatherThemeBean> getAppBackgroundInstalledThemeBeanList() {
        // Type 3 maps to the app background list.
        return getInstalledThemeBeanList(3);
    }

    public List<LocalThemeBean> getAppBackgroundInstalledBaseThemeBeanList() {
        return getBaseThemeBeanList(3);
    }

    public void setAppWallpaperInstalledThemeBeanList(List<InstalledGoWeatherThemeBean> datas) {
        mAppWallpaperInstalledThemeBeanList.clear();
        if (datas != null) {
            for (int i = 0, size = datas.size(); i < size; i++) {
                InstalledGoWeatherThemeBean installedThemeBean = datas.get(i);
                ComboBean comboBean = createComboBean(installedThemeBean);
                mAppWallpaperInstalledThemeBeanList.add(comboBean);

            }
        }
        mIsAppWallpaperInstalledThemeBeanListInitial = true;
    }

    public boolean isAppWallpaperInstalledThemeBeanListInitial() {
        return mIsAppWallpaperInstalledThemeBeanListInitial;
    }

    /**
     * 获得当前已安装的全屏墙纸主题列表（数据拷贝，可以随便修改）
     * @return
     */
    public List<InstalledGoWeatherThemeBean> getAppWallpaperInstalledThemeBeanList() {
        // Type 4 maps to the app wallpaper list.
        return getInstalledThemeBeanList(4);
    }

    public List<LocalThemeBean> getAppWallpaperInstalledBaseThemeBeanList() {
        return getBaseThemeBeanList(4);
    }

    /**
     * 获取已安装主题数据拷贝，可以随便修改
     * @param themeType 主题类型
     * @return
     */
    private List<InstalledGoWeatherThemeBean> getInstalledThemeBeanList(int themeType) {
        List<InstalledGoWeatherThemeBean> installedThemeBeanList = new ArrayList<InstalledGoWeatherThemeBean>();
        List<ComboBean> comboBeanList = getComboBeanListByThemeType(themeType);
        // Order follows the stored list, so beans inserted by the add* methods come first.
        for (ComboBean comboBean : comboBeanList) {
            installedThemeBeanList.add(comboBean.getInstalledThemeBean());
        }
        return installedThemeBeanList;
    }

    /**
     * 获取已安装主题基本信息数据拷贝，可以随便修改
     * @param themeType 主题类型
     * @return
     */
    private List<LocalThemeBean> getBaseThemeBeanList(int themeType) {
        List<LocalThemeBean> baseBeanList = new ArrayList<LocalThemeBean>();
        List<ComboBean> comboBeanList = getComboBeanListByThemeType(themeType);
        for (ComboBean comboBean : comboBeanList) {
            baseBeanList.add(comboBean.getBaseThemeBean());
        }
        return baseBeanList;
    }

    /**
     * 获得InstalledThemeBean
     * @param themeBean
     * @return
     */
    public InstalledGoWeatherThemeBean getInstalledThemeBean(LocalThemeBean themeBean) {
        if (themeBean == null) {
            return null;
        }
        int themeType = themeBean.getThemeType();
        // Looks up by the base bean's own type and package. A type outside 1 to 4 makes
        // getComboBeanListByThemeType throw IllegalArgumentException.
        String packecgNmae = themeBean.getPackageName();
        return getInstalledThemeBean(themeType, packecgNmae);
    }
    
    public InstalledGoWeatherThemeBean getInstalledThemeBean(ContentItemBean bean) {
        if (bean == null) {
            return null;
        }
        int themeType = bean.getType();
        // The item's type is used directly as the theme type, so it must be 1 to 4. The package
        // name comes from its content info.
        String packecgNmae = bean.getContentInfo().getPkgname();
        return getInstalledThemeBean(themeType, packecgNmae);
    }    

    /**
     * 获得InstalledThemeBean
     *
     * @param themeType
     * @param packageName
     * @return
     */
    public InstalledGoWeatherThemeBean getInstalledThemeBean(int themeType, String packageName) {
        InstalledGoWeatherThemeBean installedThemeBean = null;
        // Returns null when no entry of that type has this package, for example before the
        // category was loaded.
        ComboBean comboBean = findComboBean(themeType, packageName);
        if (comboBean != null) {
            installedThemeBean = comboBean.getInstalledThemeBean();
        }

        return installedThemeBean;
    }

    /**
     * 设置使用的主题
     * @param installedThemeBean
     */
    public boolean setApplyTheme(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return false;
        }

        List<ComboBean> comboBeanList = null;
        if (installedThemeBean.getmThemeType() == 1
                || installedThemeBean.getmThemeType() == 2) {
            // widget和gowidget共用使用状态，先将两者的主题全部置为未使用
            comboBeanList = new ArrayList<ComboBean>();
            // The two lists are combined into a new list only for iteration, so the stored lists
            // keep their size. Example: app widget A is in use and GO widget B is not; applying GO
            // widget C clears A and B, then marks C.
            comboBeanList.addAll(getComboBeanListByThemeType(1));
            comboBeanList.addAll(getComboBeanListByThemeType(2));
        } else {
            // Types 3 and 4 clear only their own list; any other type throws
            // IllegalArgumentException.
            comboBeanList = getComboBeanListByThemeType(installedThemeBean.getmThemeType());
        }
        for (ComboBean comboBean : comboBeanList) {
            comboBean.getInstalledThemeBean().setmIsInused(false);
        }
        // The flag is set on the given object itself, so it shows up in the lists only when that
        // object is one of the stored entries.
        installedThemeBean.setmIsInused(true);
        return true;
    }

    /**
     * 添加AppWidget主题到列表头部位置
     * @param installedThemeBean
     */
    public void addAppWidgetInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return;
        }
        // The duplicate check uses the list for the bean's own type and matches by package name.
        // When a match exists the call does nothing and the existing entry is kept.
        ComboBean comboBean = findComboBean(installedThemeBean.getmThemeType(),
                installedThemeBean.getmPackageName());
        if (comboBean == null) {
            comboBean = createComboBean(installedThemeBean);
            // Inserted at index 0 so the most recently added theme comes first in every reader's
            // list.
            mAppWidgetInstalledThemeBeanList.add(0, comboBean);
        }
    }

    /**
     * 升级AppWidget主题
     * @param installedThemeBean
     */
    public void upgrateAppWidgetInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        // Like every upgrate* method, this delegates to upgrateInstalledThemeBean, which picks the
        // list from the bean's own type.
        upgrateInstalledThemeBean(installedThemeBean);
    }

    /**
     * 移除AppWidget主题
     * @param installedThemeBean
     */
    public void removeAppWidgetInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        // Like every remove* method, this delegates to removeInstalledThemeBean, which picks the
        // list from the bean's own type.
        removeInstalledThemeBean(installedThemeBean);
    }

    /**
     * 添加GoWidget主题到列表头部位置
     * @param installedThemeBean
     */
    public void addGoWidgetInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return;
        }
        ComboBean comboBean = findComboBean(installedThemeBean.getmThemeType(),
            installedThemeBean.getmPackageName());
        if (comboBean == null) {
            comboBean = createComboBean(installedThemeBean);
            // Same duplicate check and head insertion as the app widget case.
            mGoWidgetInstalledThemeBeanList.add(0, comboBean);
        }
    }

    /**
     * 升级GoWidget主题
     * @param installedThemeBean
     */
    public void upgrateGoWidgetInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        upgrateInstalledThemeBean(installedThemeBean);
    }

    /**
     * 移除GoWidget主题
     * @param installedThemeBean
     */
    public void removeGoWidgetInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        removeInstalledThemeBean(installedThemeBean);
    }

    /**
     * 添加AppBackground主题到列表头部位置
     * @param installedThemeBean
     */
    public void addAppBackgroundInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return;
        }
        ComboBean comboBean = findComboBean(installedThemeBean.getmThemeType(), installedThemeBean.getmPackageName());
        if (comboBean == null) {
            comboBean = createComboBean(installedThemeBean);
            // Same duplicate check and head insertion as the app widget case.
            mAppBackgroundInstalledThemeBeanList.add(0, comboBean);
        }
    }

    /**
     * 升级AppBackground主题
     * @param installedThemeBean
     */
    public void upgrateAppBackgroundInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        upgrateInstalledThemeBean(installedThemeBean);
    }

    /**
     * 移除AppBackground主题
     * @param installedThemeBean
     */
    public void removeAppBackgroundInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        removeInstalledThemeBean(installedThemeBean);
    }

    /**
     * 添加AppWallpaper主题到列表头部位置
     * @param installedThemeBean
     */
    public void addAppWallpaperInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return;
        }
        ComboBean comboBean = findComboBean(installedThemeBean.getmThemeType(),
                installedThemeBean.getmPackageName());
        if (comboBean == null) {
            comboBean = createComboBean(installedThemeBean);
            // Same duplicate check and head insertion as the app widget case.
            mAppWallpaperInstalledThemeBeanList.add(0, comboBean);
        }
    }

    /**
     * 升级AppWallpaper主题
     * @param installedThemeBean
     */
    public void upgrateAppWallpaperInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        upgrateInstalledThemeBean(installedThemeBean);
    }

    /**
     * 移除AppWallpaper主题
     * @param installedThemeBean
     */
    public void removeAppWallpaperInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        removeInstalledThemeBean(installedThemeBean);
    }

    /**
     * 根据主题类型获得ComboBean数据（直接引用内部数据，不能修改）
     * @param themeType 主题类型
     * @return
     */
    private List<ComboBean> getComboBeanListByThemeType(int themeType) {
        List<ComboBean> comboBeanList = null;
        // This is the single mapping from theme type to list that every lookup, read and edit goes
        // through. Values other than 1 to 4 throw rather than return null.
        switch (themeType) {
            case 1:
                comboBeanList = mAppWidgetInstalledThemeBeanList;
                break;
            case 2:
                comboBeanList = mGoWidgetInstalledThemeBeanList;
                break;
            case 3:
                comboBeanList = mAppBackgroundInstalledThemeBeanList;
                break;
            case 4:
                comboBeanList = mAppWallpaperInstalledThemeBeanList;
                break;
            default:
                throw new IllegalArgumentException("baseThemeBean.getThemeType() value is bad");
        }
        return comboBeanList;
    }

    /**
     * 根据主题类型和包名获得ComboBean数据
     * @param themeType
     * @param packageName
     * @return
     */
    private ComboBean findComboBean(int themeType, String packageName) {
        ComboBean findedComboBean = null;
        List<ComboBean> comboBeanList = getComboBeanListByThemeType(themeType);
        // A linear scan that returns the first match. String.equals(null) is false, so a null
        // packageName argument finds nothing.
        for (ComboBean comboBean : comboBeanList) {
            InstalledGoWeatherThemeBean installedThemeBean = comboBean.getInstalledThemeBean();
            if (installedThemeBean.getmPackageName().equals(packageName)) {
                findedComboBean = comboBean;
                break;
            }
        }
        return findedComboBean;
    }

    /**
     * 创建一个ComboBean对象，初始化成员varibles。
     * InstalledThemeBean，BaseThemeBean，对应的InstalledThemeBean数据
     *
     * @param installedThemeBean 已安装主题的InstalledThemeBean
     * @return 返回ComboBean对象
     */
    private ComboBean createComboBean(InstalledGoWeatherThemeBean installedThemeBean) {

        ComboBean comboBean = new ComboBean();
        // Setting the bean through the setter also runs syncComboBeanData, so the base bean is
        // refreshed as soon as the wrapper is created.
        comboBean.setInstalledThemeBean(installedThemeBean);
        return comboBean;
    }

    /**
     * 同步base和installed的数据
     */
    private void syncComboBeanData(ComboBean comboBean) {
        LocalThemeBean baseThemeBean = comboBean.getBaseThemeBean();
        InstalledGoWeatherThemeBean installedThemeBean = comboBean.getInstalledThemeBean();
        // The base bean cannot be null, because ComboBean creates it in its field initializer and
        // never replaces it, so only a null installed bean skips this block.
        if (baseThemeBean != null && installedThemeBean != null) {
            // Both beans are passed to ThemeUtil.installedThemeBeanToBase. The same LocalThemeBean
            // instance stays in the wrapper across upgrades, because only the installed bean is
            // ever replaced.
            ThemeUtil.installedThemeBeanToBase(installedThemeBean, baseThemeBean);
            if(baseThemeBean.getThemeType() == 3 || 
                    baseThemeBean.getThemeType() == 4){
                //示意图默认显示自定义背景
                baseThemeBean.setPreviewModelShowCustom(true);
            }
        }
    }

    /**
     * 升级InstalledThemeBean
     */
    private void upgrateInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return;
        }
        // If no entry with this type and package exists, the new bean is not added, so an upgrade
        // for an unknown theme is ignored.
        ComboBean oldComboBean = findComboBean(installedThemeBean.getmThemeType(),
                installedThemeBean.getmPackageName());
        if (oldComboBean != null) {
            InstalledGoWeatherThemeBean oldInstalledThemeBean = oldComboBean.getInstalledThemeBean();
            // Copies the in-use, paid, award and coupon state from the old bean so that replacing
            // the bean does not reset them.
            installedThemeBean.setmIsInused(oldInstalledThemeBean.ismIsInused());
            installedThemeBean.setmIsPaid(oldInstalledThemeBean.ismIsPaid());
            installedThemeBean.setmIsApkAward(oldInstalledThemeBean.ismIsApkAward());
            installedThemeBean.setmCoupons(oldInstalledThemeBean.getmCoupons());
            // The setter swaps the bean in place, which keeps the entry's position in the list and
            // resyncs the base bean.
            oldComboBean.setInstalledThemeBean(installedThemeBean);
        }
    }

    /**
     * 移除InstalledThemeBean
     */
    private void removeInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
        if (installedThemeBean == null) {
            return;
        }
        ComboBean comboBean = findComboBean(installedThemeBean.getmThemeType(),
                installedThemeBean.getmPackageName());
        if (comboBean != null) {
            List<ComboBean> comboBeanList = getComboBeanListByThemeType(installedThemeBean.getmThemeType());
            // Removal is by ComboBean object from the list for the bean's own type; only the first
            // match found above is removed.
            comboBeanList.remove(comboBean);
        }
    }

    /**
     * 获取默认主题 (未找到时返回null)
     * @param context
     * @param themeType
     * @return
     */
    public InstalledGoWeatherThemeBean getDefaultTheme(Context context, int themeType) {
        ComboBean comboBean = null;
        switch (themeType) {
            case 1:
                // The type 1 default is the first package in the app_widget_default_packages array
                // resource; an empty array would throw ArrayIndexOutOfBoundsException.
                String[] appWidgetPackages = context.getResources().getStringArray(R.array.app_widget_default_packages);
                comboBean = findComboBean(themeType, appWidgetPackages[0]);
                break;
            case 2:
                // Type 2 looks up a fixed package name.
                String defaultPackage = "go_widget_theme_white";
                comboBean = findComboBean(themeType, defaultPackage);
                break;
            case 3:
            case 4:
                // Types 3 and 4 look up the entry whose package is this application's own package
                // name.
                comboBean = findComboBean(themeType, context.getPackageName());
                break;
            default:
                throw new IllegalArgumentException("bad themeType");
        }
        // Null when the default entry is not in the loaded list, for example before that
        // category's set*List call.
        if (comboBean == null) {
            return null;
        }
        return comboBean.getInstalledThemeBean();
    }

    /**
     * 辅助类ComboBean，组合InstalledThemeBean和BaseThemeBean
     */
    private class ComboBean {

        /**
         * findComboBean dereferences this bean, so a stored entry holding null would make lookups
         * throw NullPointerException.
         */
        public InstalledGoWeatherThemeBean mInstalledThemeBean;
        /**
         * Created once with the wrapper and never reassigned, so a reference taken from
         * getBaseThemeBeanList stays the object that later syncs are applied to.
         */
        public LocalThemeBean mBaseThemeBean = new LocalThemeBean();

        public ComboBean() {
        }

        /**
         * 获取BaseThemeBean
         * @return
         */
        public LocalThemeBean getBaseThemeBean() {
            return mBaseThemeBean;
        }

        /**
         * 获取InstalledThemeBean
         *
         * @return
         */
        public InstalledGoWeatherThemeBean getInstalledThemeBean() {
            return mInstalledThemeBean;
        }

        /**
         * 设置InstalledThemeBean
         *
         * @param installedThemeBean
         */
        public void setInstalledThemeBean(InstalledGoWeatherThemeBean installedThemeBean) {
            this.mInstalledThemeBean = installedThemeBean;
            // Every assignment, both at creation and in the upgrade swap, goes through this
            // setter, so the base bean is resynced each time.
            syncComboBeanData(this);
        }
    }
}
