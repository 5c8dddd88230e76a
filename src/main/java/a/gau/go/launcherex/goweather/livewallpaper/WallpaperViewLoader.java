package a.gau.go.launcherex.goweather.livewallpaper;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.module.DynamicBackgroundManager;
import a.dongfang.weather.function.background.module.ScriptToXComponentHelper;
import a.dongfang.weather.mars.XComponent;
import a.gau.go.launcherex.goweather.livewallpaper.util.IComponentComposedListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.ILoadingBackgroundScriptListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Builds the wallpaper's scene from the background scripts, the same way the main screen's
 * background does, and hands each finished scene to the wallpaper on the main thread.
 */
public class WallpaperViewLoader implements ScriptToXComponentHelper.OnBuildXComponentListener {

    public Context mContext;
    public ILoadingBackgroundScriptListener mLoadingBackgroundScriptListener;
    public IComponentComposedListener mComponentComposedListener;
    public ScriptToXComponentHelper mScriptToXComponentHelper;
    public String mThemePkg;
    public boolean mIsDynamic;
    // 当前场景的天气类型与昼夜，-1表示还没有场景
    public int mWeatherType = -1;
    public boolean mIsDay;

    public WallpaperViewLoader(Context context, ILoadingBackgroundScriptListener loadingBackgroundScriptListener,
            IComponentComposedListener componentComposedListener) {
        mContext = context;
        mLoadingBackgroundScriptListener = loadingBackgroundScriptListener;
        mComponentComposedListener = componentComposedListener;
        mScriptToXComponentHelper = new ScriptToXComponentHelper(context);
        mScriptToXComponentHelper.setOnBuildXComponentListener(this);
    }

    public void setIsDynamic(boolean isDynamic) {
        mIsDynamic = isDynamic;
    }

    /**
     * Reads the day and night script of every weather kind on a worker thread, then reports to the
     * listener on the main thread. An empty package means the app's own scripts.
     */
    public void init(String themePkg) {
        mThemePkg = TextUtils.isEmpty(themePkg) ? mContext.getPackageName() : themePkg;
        final String themeName = mThemePkg;
        RemoteModuleInitializer.execute(new Runnable() {
            @Override
            public void run() {
                DynamicBackgroundManager manager = DynamicBackgroundManager.getInstance();
                for (int weatherType : DynamicBackgroundManager.WEATHER_KINDS) {
                    loadScript(manager, weatherType, true);
                    loadScript(manager, weatherType, false);
                }
                RemoteModuleInitializer.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingBackgroundScriptListener.onLoadingBackgroundScriptAllCompleted(themeName);
                    }
                });
            }
        });
    }

    private void loadScript(DynamicBackgroundManager manager, int weatherType, boolean isDay) {
        if (manager.getScriptBean(getScriptName(weatherType, isDay)) != null) {
            RemoteModuleInitializer.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingBackgroundScriptListener.onLoadingBackgroundScriptOneCompleted();
                }
            });
        }
    }

    /**
     * Only animated scripts ship with the app; a still wallpaper draws the animated scene without
     * running it.
     */
    private static String getScriptName(int weatherType, boolean isDay) {
        return DynamicBackgroundManager.getBackgroundScriptName(weatherType, true, isDay);
    }

    /**
     * Starts building the scene of the weather, unless it is the one already built and force is
     * false. The scene has the screen's size.
     */
    public void setDynamicBg(int weatherType, boolean dynamic, boolean isDay, boolean force) {
        if (!force && weatherType == mWeatherType && dynamic == mIsDynamic && isDay == mIsDay) {
            return;
        }
        mWeatherType = weatherType;
        mIsDynamic = dynamic;
        mIsDay = isDay;
        ScriptBean scriptBean = DynamicBackgroundManager.getInstance().getScriptBean(getScriptName(weatherType, isDay));
        if (scriptBean != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            mScriptToXComponentHelper.startLoadComponent(scriptBean, dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public void onBuildXComponentFinish(XComponent component, ScriptBean scriptBean, int weatherType, int timeType) {
        // The built-in scripts give no text colour, so index 0.
        mComponentComposedListener.onComponentComposed(component, mIsDynamic, 0, mThemePkg);
    }

    /**
     * Drops the listener; a scene still being built is then released by the helper.
     */
    public void clear() {
        mScriptToXComponentHelper.setOnBuildXComponentListener(null);
    }
}
