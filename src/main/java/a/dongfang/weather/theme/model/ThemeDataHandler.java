/*
 * Keeps the installed themes of four types in one InstalledThemeData, filled lazily by
 * ensureLoaded. The lists combine the app's built-in themes with every installed package whose
 * meta-data names a theme type. They are kept in step with package broadcasts received on the
 * application context. Loading, package handling and most readers share the singleton's lock,
 * while listener callbacks run after the lock is released. Which theme is applied per type is read
 * from WeatherSettingController on each call, and an empty setting falls back to the type's
 * built-in default. The class also renders preview bitmaps and starts the store and share screens.
 */
package a.dongfang.weather.theme.model;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.theme.ThemeSettingActivity;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.InstalledThemeData;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.listener.ThemeDataListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the installed themes of the four types (1 app widget, 2 launcher widget, 3
 * background, 4 live wallpaper). Each type has its built-in themes, which are always there, and
 * the installed theme packages: an app is a theme of type n when its application meta-data holds
 * {@link #META_THEME_TYPE} = n ({@link #META_THEME_PAID} = true marks a paid theme). The lists are
 * read on first use and follow package installs, updates and removals.
 */
public class ThemeDataHandler {

    /**
     * Read with Bundle.getInt, so the meta-data value must be an integer; a missing value or one
     * outside 1 to 4 means the package is no theme.
     */
    public static final String META_THEME_TYPE = "a.dongfang.weather.theme.type";
    /**
     * Read with Bundle.getBoolean defaulting to false, so a missing value marks a free theme.
     */
    public static final String META_THEME_PAID = "a.dongfang.weather.theme.paid";

    public static ThemeDataHandler sInstance;

    /**
     * The application context, so the receiver registration and resource lookups hold no Activity.
     */
    public final Context mContext;
    public final InstalledThemeData mInstalledThemeData = new InstalledThemeData();
    /**
     * Set only at the end of ensureLoaded. While it is false, package adds and replaces leave the
     * lists alone, since the first load will read every package anyway.
     */
    public boolean mIsLoaded = false;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop iterates, and
     * the loops can run without the lock.
     */
    public final List<ThemeDataListener> mThemeDataListeners = new CopyOnWriteArrayList<ThemeDataListener>();

    public final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry the package as "package:" data; without it there is no name
            // to look up.
            if (intent.getData() == null) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String action = intent.getAction();
            // During an update Android sends REMOVED and ADDED with EXTRA_REPLACING set and then
            // REPLACED. Both replacing cases are therefore skipped, and the update is handled
            // once, in the REPLACED branch.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                // Listeners hear only of theme packages, because onPackageAdded returns false for
                // any other app.
                if (onPackageAdded(packageName)) {
                    for (ThemeDataListener listener : mThemeDataListeners) {
                        listener.onThemePackageAdded(packageName);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                // True only when some non-built-in entry of that name was dropped, so uninstalling
                // an ordinary app stays silent.
                if (onPackageRemoved(packageName)) {
                    for (ThemeDataListener listener : mThemeDataListeners) {
                        listener.onThemePackageRemoved(packageName);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                if (onPackageReplaced(packageName)) {
                    for (ThemeDataListener listener : mThemeDataListeners) {
                        listener.onThemePackageReplaced(packageName);
                    }
                }
            }
        }
    };

    /**
     * Synchronized so two first callers cannot build two handlers, each registering its own
     * receiver.
     */
    public static synchronized ThemeDataHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeDataHandler(WeatherAppState.getContext());
        }
        return sInstance;
    }

    /**
     * The receiver is registered here, so package changes are tracked from construction on, even
     * before the lists are first loaded.
     */
    public ThemeDataHandler(Context context) {
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        mContext.registerReceiver(mPackageReceiver, filter);
    }

    public void addThemeDataListener(ThemeDataListener listener) {
        // Null and an already registered listener are ignored, so each listener is told once per
        // change.
        if (listener != null && !mThemeDataListeners.contains(listener)) {
            mThemeDataListeners.add(listener);
        }
    }

    public void removeThemeDataListener(ThemeDataListener listener) {
        // Removing a listener not registered does nothing.
        mThemeDataListeners.remove(listener);
    }

    /*================================ reading the themes ================================*/

    /**
     * Fills the lists of all four types at once, on first use.
     */
    private synchronized void ensureLoaded() {
        if (mIsLoaded) {
            return;
        }
        // Index type-1 holds the list of each type, and the built-ins are added first so they lead
        // their lists.
        List<List<InstalledGoWeatherThemeBean>> lists = new ArrayList<List<InstalledGoWeatherThemeBean>>();
        for (int type = 1; type <= 4; type++) {
            lists.add(createBuiltInThemes(type));
        }
        List<InstalledGoWeatherThemeBean> installed = new ArrayList<InstalledGoWeatherThemeBean>();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)) {
            InstalledGoWeatherThemeBean bean = createThemeBean(info);
            if (bean != null) {
                installed.add(bean);
            }
        }
        // Sorted once across all types, most recently updated first; distributing afterwards keeps
        // that order within each type.
        InstalledGoWeatherThemeBean.sortByLastUpdateTimeReverseOrder(installed);
        for (InstalledGoWeatherThemeBean bean : installed) {
            // createThemeBean admits only types 1 to 4, so type-1 is always a valid index from 0
            // to 3.
            lists.get(bean.getmThemeType() - 1).add(bean);
        }
        for (List<InstalledGoWeatherThemeBean> list : lists) {
            for (InstalledGoWeatherThemeBean bean : list) {
                // In-use flags are set once every list is built, each package being compared with
                // the saved setting of its type. Example: with no background saved, the built-in
                // background, which carries the app's own package name, is the one marked.
                bean.setmIsInused(isApplyedPackage(bean.getmThemeType(), bean.getmPackageName()));
            }
        }
        mInstalledThemeData.setAppWidgetInstalledThemeBeanList(lists.get(0));
        mInstalledThemeData.setGoWidgetInstalledThemeBeanList(lists.get(1));
        mInstalledThemeData.setAppBackgroundInstalledThemeBeanList(lists.get(2));
        mInstalledThemeData.setAppWallpaperInstalledThemeBeanList(lists.get(3));
        // Set last, so if the package query throws, the handler stays unloaded and the next call
        // tries again.
        mIsLoaded = true;
    }

    private List<InstalledGoWeatherThemeBean> createBuiltInThemes(int type) {
        List<InstalledGoWeatherThemeBean> list = new ArrayList<InstalledGoWeatherThemeBean>();
        Resources res = mContext.getResources();
        // Type 1 gets one built-in per entry of app_widget_default_packages, all with the same
        // name and preview. Types 3 and 4 both get one built-in under the app's own package name.
        if (type == 1) {
            for (String packageName : res.getStringArray(R.array.app_widget_default_packages)) {
                list.add(createBuiltInTheme(type, packageName, res.getString(R.string.theme_builtin_app_widget),
                        R.drawable.theme_builtin_widget_preview));
            }
        } else if (type == 2) {
            list.add(createBuiltInTheme(type, "go_widget_theme_white", res.getString(R.string.theme_builtin_go_widget),
                    R.drawable.theme_builtin_widget_preview));
        } else {
            list.add(createBuiltInTheme(type, mContext.getPackageName(),
                    res.getString(R.string.theme_builtin_background), R.drawable.theme_builtin_background_preview));
        }
        return list;
    }

    private InstalledGoWeatherThemeBean createBuiltInTheme(int type, String packageName, String name, int previewRes) {
        InstalledGoWeatherThemeBean bean = new InstalledGoWeatherThemeBean();
        bean.setmPackageName(packageName);
        bean.setmName(name);
        bean.setAppName(name);
        bean.setmIsBuiltInTheme(true);
        bean.setIconResourceId(previewRes);
        bean.setmPreviewResourceId(previewRes);
        // Built-ins get the installed mark and full support flags of their type, just like package
        // themes.
        setSupportFlags(bean, type);
        return bean;
    }

    /**
     * @return the theme bean of an installed package, or null when the package is no theme
     */
    private InstalledGoWeatherThemeBean createThemeBean(PackageInfo info) {
        ApplicationInfo appInfo = info.applicationInfo;
        Bundle meta = appInfo == null ? null : appInfo.metaData;
        // A package with no meta-data, or none naming a type, reads as 0 and is rejected below.
        int type = meta == null ? 0 : meta.getInt(META_THEME_TYPE, 0);
        if (type < 1 || type > 4) {
            return null;
        }
        InstalledGoWeatherThemeBean bean = new InstalledGoWeatherThemeBean();
        bean.setmPackageName(info.packageName);
        // appInfo and meta are non-null here, since a type in range can only have come from the
        // meta-data bundle.
        String name = appInfo.loadLabel(mContext.getPackageManager()).toString();
        bean.setmName(name);
        bean.setAppName(name);
        bean.setmVersionCode(info.versionCode);
        bean.setmVersion(info.versionName);
        bean.setmFirstInstallTime(info.firstInstallTime);
        bean.setmLastUpdateTime(info.lastUpdateTime);
        bean.setmIsPaid(meta.getBoolean(META_THEME_PAID, false));
        setSupportFlags(bean, type);
        return bean;
    }

    /**
     * A theme supports everything of its type.
     */
    private void setSupportFlags(InstalledGoWeatherThemeBean bean, int type) {
        // Any type other than 1 to 3 falls to live wallpaper; callers pass only 1 to 4.
        bean.setmThemeType(type);
        bean.setmIsInstalled(true);
        if (type == 1) {
            bean.setmIsSupportAppWidget(true);
            bean.setmIsSupportAppWidgetType1(true);
            bean.setmIsSupportAppWidgetType2(true);
            bean.setmIsSupportAppWidgetType3(true);
            bean.setmIsSupportAppWidgetType4(true);
            bean.setmIsSupportAppWidgetType5(true);
            bean.setmIsSupportAppWidgetType6(true);
        } else if (type == 2) {
            bean.setmIsSupportGoWidget(true);
            bean.setmIsSupportGoWidgetType2Style2(true);
            bean.setmIsSupportGoWidgetType5(true);
            bean.setmIsSupportGoWidgetType6(true);
        } else if (type == 3) {
            bean.setmIsSupportDynamicBackground(true);
        } else {
            bean.setmIsSupportLiveWallpaper(true);
        }
    }

    /**
     * A package that is already gone when the broadcast is handled reads as no theme.
     */
    private InstalledGoWeatherThemeBean readThemeBean(String packageName) {
        try {
            return createThemeBean(mContext.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private synchronized boolean onPackageAdded(String packageName) {
        InstalledGoWeatherThemeBean bean = readThemeBean(packageName);
        // Before the first load nothing is added, because ensureLoaded will find the package
        // itself. A theme package still returns true, so listeners are told.
        if (bean == null || !mIsLoaded) {
            return bean != null;
        }
        // The in-use flag comes from the saved setting, so a reinstalled theme that is still the
        // saved choice shows as applied.
        bean.setmIsInused(isApplyedPackage(bean.getmThemeType(), packageName));
        switch (bean.getmThemeType()) {
            case 1:
                mInstalledThemeData.addAppWidgetInstalledThemeBean(bean);
                break;
            case 2:
                mInstalledThemeData.addGoWidgetInstalledThemeBean(bean);
                break;
            case 3:
                mInstalledThemeData.addAppBackgroundInstalledThemeBean(bean);
                break;
            default:
                mInstalledThemeData.addAppWallpaperInstalledThemeBean(bean);
                break;
        }
        return true;
    }

    private synchronized boolean onPackageRemoved(String packageName) {
        // Removal loads the lists first, unlike add and replace, because the package manager no
        // longer knows the package and only the lists can tell whether it was a theme.
        ensureLoaded();
        boolean removed = false;
        // All four types are checked, so a name present under several types is removed from each.
        for (int type = 1; type <= 4; type++) {
            InstalledGoWeatherThemeBean bean = mInstalledThemeData.getInstalledThemeBean(type, packageName);
            // Built-in entries are never removed, whatever package name they carry.
            if (bean != null && !bean.ismIsBuiltInTheme()) {
                mInstalledThemeData.removeAppWidgetInstalledThemeBean(bean);
                removed = true;
            }
        }
        return removed;
    }

    private synchronized boolean onPackageReplaced(String packageName) {
        InstalledGoWeatherThemeBean bean = readThemeBean(packageName);
        if (bean == null || !mIsLoaded) {
            return bean != null;
        }
        // The re-read bean, with its new version, label and update time, is handed to
        // InstalledThemeData.
        mInstalledThemeData.upgrateAppWidgetInstalledThemeBean(bean);
        return true;
    }

    /*================================ installed themes ================================*/

    public synchronized List<LocalThemeBean> getAppWidgetInstalledTheme(Context context) {
        // Every reader loads on first use, so the first call of any of them pays for the full
        // package scan.
        ensureLoaded();
        return mInstalledThemeData.getAppWidgetInstalledBaseThemeBeanList();
    }

    public synchronized List<LocalThemeBean> getGoWidgetInstalledTheme(Context context) {
        ensureLoaded();
        return mInstalledThemeData.getGoWidgetInstalledBaseThemeBeanList();
    }

    public synchronized List<LocalThemeBean> getAppBackgroundInstalledTheme(Context context) {
        ensureLoaded();
        return mInstalledThemeData.getAppBackgroundInstalledBaseThemeBeanList();
    }

    public synchronized List<LocalThemeBean> getAppWallpaperInstalledTheme(Context context) {
        ensureLoaded();
        return mInstalledThemeData.getAppWallpaperInstalledBaseThemeBeanList();
    }

    public synchronized InstalledGoWeatherThemeBean getInstalledThemeBean(LocalThemeBean themeBean) {
        ensureLoaded();
        return mInstalledThemeData.getInstalledThemeBean(themeBean);
    }

    /**
     * @return the installed theme a store entry stands for, or null when it is not installed
     */
    public synchronized InstalledGoWeatherThemeBean getInstalledThemeBean(ContentItemBean bean) {
        // The type is checked before loading, so a store entry of an unknown type never starts the
        // package scan.
        if (bean == null || bean.getType() < 1 || bean.getType() > 4) {
            return null;
        }
        ensureLoaded();
        return mInstalledThemeData.getInstalledThemeBean(bean);
    }

    /**
     * Marks the theme as the one in use of its type (types 1 and 2 share one) and tells the
     * listeners. The setting that makes it last is written by the caller.
     */
    public void setApplyTheme(InstalledGoWeatherThemeBean bean) {
        // Only the list update holds the lock; listeners run after it is released. bean must not
        // be null, since its package and type are read for the callbacks.
        synchronized (this) {
            ensureLoaded();
            mInstalledThemeData.setApplyTheme(bean);
        }
        for (ThemeDataListener listener : mThemeDataListeners) {
            listener.onThemeApply(bean.getmPackageName(), bean.getmThemeType());
        }
    }

    /*================================ applied themes ================================*/

    public String getAppWidgetApplyedTheme() {
        // Read from settings on each call, so a choice saved elsewhere shows here at once. The
        // in-use flags on beans, by contrast, change only through setApplyTheme or a load.
        return WeatherSettingController.getInstance().getAppWidgetThemePkg();
    }

    public String getGoWidgetApplyedTheme() {
        return WeatherSettingController.getInstance().getGoWidgetThemePkg();
    }

    public String getAppBackgroundApplyedTheme() {
        return WeatherSettingController.getInstance().getBackgroundPkg();
    }

    public String getAppWallpaperApplyedTheme() {
        return WeatherSettingController.getInstance().getLiveBackgroundPkg();
    }

    /**
     * The package saved as applied for the type; nothing saved means the type's default theme.
     */
    private boolean isApplyedPackage(int type, String packageName) {
        String applied;
        String defaultPackage;
        if (type == 1) {
            applied = getAppWidgetApplyedTheme();
            defaultPackage = mContext.getResources().getStringArray(R.array.app_widget_default_packages)[0];
        } else if (type == 2) {
            applied = getGoWidgetApplyedTheme();
            defaultPackage = "go_widget_theme_white";
        } else if (type == 3) {
            applied = getAppBackgroundApplyedTheme();
            defaultPackage = mContext.getPackageName();
        } else {
            applied = getAppWallpaperApplyedTheme();
            defaultPackage = mContext.getPackageName();
        }
        // TextUtils.equals treats two nulls as equal. Example: type 2 with nothing saved compares
        // against "go_widget_theme_white", so that built-in counts as applied.
        return TextUtils.equals(TextUtils.isEmpty(applied) ? defaultPackage : applied, packageName);
    }

    public boolean isApplyedTheme(Context context, LocalThemeBean bean) {
        return bean != null && isApplyedPackage(bean.getThemeType(), bean.getPackageName());
    }

    public boolean isApplyedTheme(Context context, ContentItemBean bean) {
        // A store entry needs content info for its package name and a type from 1 to 4; anything
        // else counts as not applied.
        if (bean == null || bean.getContentInfo() == null || bean.getType() < 1 || bean.getType() > 4) {
            return false;
        }
        return isApplyedPackage(bean.getType(), bean.getContentInfo().getPkgname());
    }

    /*================================ purchases ================================*/

    public boolean isVip(Context context) {
        return ProductManager.getInstance().isThemeVipVersion();
    }

    /**
     * True when some installed theme holds a coupon that can be used.
     */
    public synchronized boolean isCouponAvailable() {
        // Returns at the first theme, built-in or installed, that reports a usable coupon; false
        // when none of the four lists has one.
        ensureLoaded();
        for (int type = 1; type <= 4; type++) {
            for (InstalledGoWeatherThemeBean bean : getInstalledThemeBeans(type)) {
                if (bean.isCouponAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<InstalledGoWeatherThemeBean> getInstalledThemeBeans(int type) {
        switch (type) {
            case 1:
                return mInstalledThemeData.getAppWidgetInstalledThemeBeanList();
            case 2:
                return mInstalledThemeData.getGoWidgetInstalledThemeBeanList();
            case 3:
                return mInstalledThemeData.getAppBackgroundInstalledThemeBeanList();
            default:
                // Any type other than 1 to 3 maps to the wallpaper list, matching the default
                // branches elsewhere.
                return mInstalledThemeData.getAppWallpaperInstalledThemeBeanList();
        }
    }

    /*================================ previews ================================*/

    /**
     * A built-in theme's preview resource, else the drawables "theme_preview",
     * "theme_preview1", ... of the theme package, else one entry with no bitmap for the
     * placeholder.
     */
    public ArrayList<BitmapBean> getPreviewImage(Context context, LocalThemeBean localThemeBean) {
        ArrayList<BitmapBean> previews = new ArrayList<BitmapBean>();
        InstalledGoWeatherThemeBean bean = getInstalledThemeBean(localThemeBean);
        // A preview id other than -1 names a drawable of this app, as the built-ins set. Otherwise
        // the previews are read from the theme package itself.
        if (bean != null && bean.getmPreviewResourceId() != -1) {
            previews.add(createBitmapBean(context.getResources().getDrawable(bean.getmPreviewResourceId())));
        } else if (bean != null) {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(bean.getmPackageName());
                // Names are tried in order, and the loop stops at the first missing one. With
                // theme_preview, theme_preview1 and theme_preview3 present, only the first two are
                // read.
                for (int i = 0; ; i++) {
                    int id = res.getIdentifier(i == 0 ? "theme_preview" : "theme_preview" + i, "drawable",
                            bean.getmPackageName());
                    if (id == 0) {
                        break;
                    }
                    previews.add(createBitmapBean(res.getDrawable(id)));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package uninstalled meanwhile leaves the list empty, which falls to the
                // placeholder below.
                e.printStackTrace();
            }
        }
        // The result is never empty: with no drawable found, one entry without a bitmap carries
        // the theme's icon URL, or null when no theme bean was given.
        if (previews.isEmpty()) {
            BitmapBean placeholder = new BitmapBean();
            placeholder.setBitmapURL(localThemeBean == null ? null : localThemeBean.mIconUrl);
            previews.add(placeholder);
        }
        return previews;
    }

    private BitmapBean createBitmapBean(Drawable drawable) {
        BitmapBean bitmapBean = new BitmapBean();
        if (drawable instanceof BitmapDrawable) {
            bitmapBean.setBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            // Intrinsic size is -1 for drawables without one, such as plain colors, and
            // createBitmap rejects sizes below 1, so each side is clamped to at least one pixel.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Bounds must be set before draw, or the drawable paints into an empty area.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            bitmapBean.setBitmap(bitmap);
        }
        return bitmapBean;
    }

    /*================================ actions ================================*/

    /**
     * Opens the theme store; type is the entrance it is opened from.
     */
    public void jumpMoreTheme(Context context, int type) {
        Intent intent = ThemeSettingActivity.createToActivityIntent(context, type, 40, 40);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shares the theme's store link.
     */
    public void shareTheme(Context context, LocalThemeBean localThemeBean) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, localThemeBean.getName());
        // The shared text is the store page of the theme's package, and the theme's name is the
        // subject.
        send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                + localThemeBean.getPackageName());
        // A chooser makes the user pick the receiving app each time, titled by theme_share_title.
        Intent chooser = Intent.createChooser(send, context.getString(R.string.theme_share_title));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
