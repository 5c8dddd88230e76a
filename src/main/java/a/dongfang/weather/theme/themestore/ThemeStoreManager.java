/*
 * Keeps the theme store's data on one main-thread singleton: installed themes grouped by type,
 * plus two kinds of online page data, the full classification tree and the theme base modules.
 * Each online query runs on a round-based pattern. A counter blocks overlapping rounds. If
 * PlayManager reports a preload or the network is down, only the disk cache is read. Otherwise a
 * PlayManager request starts and a cache read is posted for five seconds later. Whichever side
 * first yields valid data sets a cancel flag so the other side does not notify again.
 * ThemeDataHandler and NewThemeChecker events are forwarded to registered listeners. initSingleton
 * must run on the main thread before any other call.
 */
package a.dongfang.weather.theme.themestore;

import common.base.util.device.NetworkUtils;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.bean.ChildModuleItemBean;
import a.dongfang.weather.theme.bean.ClassificationInfoBean;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.bean.ModuleRequestParam;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.imageloader.DeleteLocalImageCacheRunable;
import a.dongfang.weather.theme.imageloader.MemoryImageCache;
import a.dongfang.weather.theme.listener.ThemeDataListener;
import a.dongfang.weather.theme.model.ProtocolManager;
import a.dongfang.weather.theme.model.ThemeDataHandler;
import a.dongfang.weather.theme.model.WeatherController;
import a.dongfang.weather.theme.presenter.DataLoader;
import a.dongfang.weather.theme.presenter.IDataCache;
import a.dongfang.weather.theme.presenter.PlayManager;
import a.dongfang.weather.utils.ThemeUtil;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Each public static method forwards to a private instance method through getInstance(), so every
 * entry point throws IllegalStateException when it is called off the main thread or before
 * initSingleton.
 */
public class ThemeStoreManager {
    /**
     * The no-argument Handler binds to the constructing thread's Looper, which checkMainThread
     * guarantees is the main one, so the delayed cache-fallback runnables run on the main thread
     * alongside the AsyncTask callbacks.
     */
    public final Handler mHandler = new Handler();
    public final WeatherController mWeatherController = new WeatherController();
    public final PlayManager mPlayManager;
    /**
     * PlayManager receives these wrappers rather than the real listeners, so unbinding them in
     * destroy turns later responses into no-ops.
     */
    public final LoadDataListenerWrapper mLoadDataListenerWrapper = new LoadDataListenerWrapper();
    public final LoadDataListenerWrapper mLoadDataListenerWrapperForThemeBase = new LoadDataListenerWrapper();
    public PageDataBean mOnlineData;
    public PageDataBean mOnlineDataForThemeBase;
    /**
     * Counts outstanding work for one full-data round: +1 when the network request starts and +1
     * for each cache read, -1 when each completes. Example: network starts (1), the five-second
     * fallback reads the cache (2), the cache finishes (1), the server answers (0). New rounds are
     * refused while it is above zero.
     */
    public int mQueryingOnlineData = 0;
    /**
     * Keys are theme types 1 to 4, each mapped to that type's installed themes. The instance is
     * final and is refilled in place, so references handed to listeners stay current. An empty map
     * means local data has not been loaded.
     */
    public final SparseArray<List<LocalThemeBean>> mLocalData = new SparseArray(4);
    /**
     * True while the background local query runs. It also makes onLocalDataChanged skip its
     * synchronous refresh, because the task's result will overwrite the map anyway.
     */
    public boolean mQueryingLocalData = false;

    public final ThemeStoreIntentData mThemeStoreIntentData = new ThemeStoreIntentData();

    public final NewThemeChecker mNewThemeChecker;

    public final ThemeDataHandler mThemeDataHandler;

    public final List<OnThemeStoreEventListener> mOnThemeStoreEventListeners = new ArrayList();
    public final List<OnThemeStoreEventListener> mOnThemeStoreThemeBaseEventListeners = new ArrayList();
    /**
     * The theme base counterpart of mQueryingOnlineData, with the same +1/-1 accounting.
     */
    public int mQueryingOnlineDataForThemeBase = 0;

    /**
     * Handles responses of full classification queries; theme base responses go to
     * mLoadDataListenerForThemeBase, so each kind keeps its own data and counter.
     */
    public DataLoader.ILoadDataListener<PageDataBean> mLoadDataListener = new DataLoader.ILoadDataListener<PageDataBean>() {
        @Override
        public void onErrorResponse() {
            // An error only releases the counter. The pending five-second cache runnable is left
            // posted, so listeners still get cached data later.
            mQueryingOnlineData--;
        }

        @Override
        public void onDataListener(PageDataBean onlineDataBean) {
            mOnlineData = onlineDataBean;
            // Results from the full query are marked with 1 and theme base results with 2, on both
            // the server and cache paths.
            mOnlineData.setLastRequest(1);
            //查询整个数据-->onQueryOnlineDataFinish
            mQueryingOnlineData--;
            // Valid server data stops the pending cache fallback. Setting
            // mCancelLocalCacheQueryNotify also silences a cache read that is already running, so
            // it cannot notify with older data afterwards.
            if (isOnlineDataValid()) {
                // 从服务器上拿到的数据是有效的
                mHandler.removeCallbacks(mQueryOnlineDataLocalCacheRunnable);
                mCancelLocalCacheQueryNotify = true;
            }
            // This flag is set when a valid cache result arrived first. The server data still
            // replaces mOnlineData, but listeners are not notified a second time.
            if (!mCancelServerQueryNotify) {
                notifyOnQueryOnlineDataFinish(mOnlineData);
            }
        }
    };

    /**
     * Mirrors mLoadDataListener but uses the theme base fields, flags and runnable. It notifies
     * only mOnThemeStoreThemeBaseEventListeners.
     */
    public DataLoader.ILoadDataListener<PageDataBean> mLoadDataListenerForThemeBase = new DataLoader.ILoadDataListener<PageDataBean>() {
        @Override
        public void onErrorResponse() {
            mQueryingOnlineDataForThemeBase--;
        }

        @Override
        public void onDataListener(PageDataBean onlineDataBean) {
            mOnlineDataForThemeBase = onlineDataBean;
            mOnlineDataForThemeBase.setLastRequest(2);
            //查询themebase数据-->onQueryOnlineDataFinish
            mQueryingOnlineDataForThemeBase--;
            if (isThemeBaseDataValid()) {
                mHandler.removeCallbacks(mQueryOnlineDataLocalCacheRunnableForThemeBase);
                mCancelLocalCacheQueryNotifyForThemeBase = true;
            }
            if (!mCancelServerQueryNotifyForThemeBase) {
                notifyOnQueryThemeBaseDataFinish(mOnlineDataForThemeBase);
            }
        }
    };

    /**
     * Forwards ThemeDataHandler events to the registered listeners. For coupon and package events,
     * the local data is refreshed first, so a listener that calls getLocalData inside its callback
     * sees the new state.
     */
    public ThemeDataListener mThemeDataListener = new ThemeDataListener() {
        @Override
        public void onCouponAvailableChange(boolean availableCoupon) {
            onLocalDataChanged();
            notifyOnCouponAvailableChange(availableCoupon);
        }

        @Override
        public void onThemeApply(String packageName, int themeType) {
            notifyOnThemeApply(packageName, themeType);
        }

        @Override
        public void onThemePackageAdded(String packageName) {
            onLocalDataChanged();
            notifyOnPackageAdded(packageName);

            // The "entrance" preference is read as digits, an underscore, then a package name.
            // When the digits part is numeric and the package matches the one just added, the only
            // effect is a debug log.
            String preference = WeatherPreference.getPreference().getString("entrance","");
            if(!TextUtils.isEmpty(preference)){
                String[] split = preference.split("_");
                if(TextUtils.isDigitsOnly(split[0])){
                    if(split[1].equals(packageName)){
                        Log.d("jd", "onThemePackageAdded-->entrance: "+split[0]+" pkgName: " + packageName);

                    }
                }
            }
        }

        @Override
        public void onThemePackageRemoved(String packageName) {
            onLocalDataChanged();
            notifyOnPackageRemoved(packageName);
        }

        @Override
        public void onThemePackageReplaced(String packageName) {
            onLocalDataChanged();
            notifyOnPackageReplaced(packageName);
        }

        @Override
        public void onDataReset() {
            // A reset triggers a full asynchronous reload, which ends in onQueryLocalDataFinish
            // rather than in a package event.
            queryLocalDataPrivate();
        }
    };

    public NewThemeChecker.OnNewThemeCheckListener mOnNewThemeCheckListener = new NewThemeChecker.OnNewThemeCheckListener() {
        @Override
        public void onCheckNewThemeFinish(boolean success, boolean isBadTheme, int type) {
            notifyCheckNewThemeFinish(success, isBadTheme, type);
        }
    };

    /**
     * Not volatile. Reads and writes are limited to the main thread by checkMainThread, so no
     * cross-thread visibility is needed.
     */
    public static ThemeStoreManager sInstance;
    public final Context mContext;

    /**
     * 应该在application中调用 意思就是只执行一次  而且必须在主线程中调用 因为有looper
     */
    public static void initSingleton() {
        // Repeated calls are harmless: the instance is created only when sInstance is still null.
        checkMainThread();
        if (sInstance == null) {
            sInstance = new ThemeStoreManager();
        }
    }

    /**
     * Wiring order matters. PlayManager gets the context before the controller, and the wrappers
     * are bound before any query can hand them to PlayManager. ThemeDataHandler events start
     * arriving once mThemeDataListener is added. The cleanup runnable for the local image cache is
     * started on every construction.
     */
    public ThemeStoreManager() {
        mContext = WeatherAppState.getContext();
        mPlayManager = PlayManager.getInstance();
        mPlayManager.init(mContext);
        mPlayManager.setMainController(mWeatherController);
        mLoadDataListenerWrapper.bind(mLoadDataListener);
        mLoadDataListenerWrapperForThemeBase.bind(mLoadDataListenerForThemeBase);
        mThemeDataHandler = ThemeDataHandler.getInstance();
        mThemeDataHandler.addThemeDataListener(mThemeDataListener);
        mNewThemeChecker = new NewThemeChecker(mContext);
        mNewThemeChecker.setOnNewThemeCheckListener(mOnNewThemeCheckListener);
        new DeleteLocalImageCacheRunable().start(mContext);
    }

    /**
     * Undoes the constructor's wiring and clears the PlayManager and memory image caches. After
     * unbind, responses that reach the wrappers are dropped.
     */
    private void destroy() {
        mThemeDataHandler.removeThemeDataListener(mThemeDataListener);
        mLoadDataListenerWrapper.unbind();
        mLoadDataListenerWrapperForThemeBase.unbind();
        mPlayManager.releaseMainController();
        PlayManager.getInstance().clearAll();
        MemoryImageCache.getInstance().clear();
    }


    public static ThemeStoreManager getInstance() {
        checkMainThread();
        if (sInstance == null) {
            // This throws instead of lazily creating the instance, so construction happens only
            // where initSingleton is called.
            throw new IllegalStateException("did you forget to call initSingleton?");
        }
        return sInstance;
    }

    /**
     * please call initSingleton on main thread...
     */
    public static void checkMainThread() {
        if (!isRunOnMainThread()) {
            // The same message is used when the check fails from getInstance or isInitSingleton,
            // not only from initSingleton.
            throw new IllegalStateException("please call initSingleton on main thread...");
        }
    }

    public static boolean isRunOnMainThread() {
        // Compares the current thread against the main Looper's thread. This is true only for code
        // running on the UI thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isInitSingleton() {
        checkMainThread();
        return sInstance != null;
    }

    private static class LoadDataListenerWrapper implements DataLoader.ILoadDataListener<PageDataBean> {

        /**
         * Volatile, so a null written by unbind is seen by whichever thread later invokes the
         * callbacks.
         */
        public volatile DataLoader.ILoadDataListener<PageDataBean> mLoadDataListner;

        public void bind(DataLoader.ILoadDataListener<PageDataBean> loadDataListner) {
            this.mLoadDataListner = loadDataListner;
        }

        public void unbind() {
            mLoadDataListner = null;
        }

        @Override
        public void onErrorResponse() {
            // An unbound wrapper silently swallows both error and data callbacks.
            if (mLoadDataListner != null) {
                mLoadDataListner.onErrorResponse();
            }
        }

        @Override
        public void onDataListener(PageDataBean onlineDataBean) {
            if (mLoadDataListner != null) {
                mLoadDataListner.onDataListener(onlineDataBean);
            }
        }
    }

    /**
     * One listener type receives package and coupon events, new-theme check results, and both
     * query-finish callbacks. The theme base list reuses onQueryOnlineDataFinish for its results.
     */
    public interface OnThemeStoreEventListener extends ThemeDataListener, NewThemeChecker.OnNewThemeCheckListener {
        void onQueryLocalDataFinish(SparseArray<List<LocalThemeBean>> localData);

        void onQueryOnlineDataFinish(PageDataBean onlineDataBean);
    }

    /**
     * Empty default bodies, so subclasses override only the callbacks they need.
     */
    public static abstract class AbsOnThemeStoreEventListener implements OnThemeStoreEventListener {

        @Override
        public void onQueryLocalDataFinish(SparseArray<List<LocalThemeBean>> localData) {

        }

        @Override
        public void onQueryOnlineDataFinish(PageDataBean onlineDataBean) {

        }

        @Override
        public void onCouponAvailableChange(boolean availableCoupon) {

        }

        @Override
        public void onThemeApply(String packageName, int themeType) {

        }

        @Override
        public void onThemePackageAdded(String packageName) {

        }

        @Override
        public void onThemePackageRemoved(String packageName) {

        }

        @Override
        public void onThemePackageReplaced(String packageName) {

        }

        @Override
        public void onDataReset() {
        }

        @Override
        public void onCheckNewThemeFinish(boolean success, boolean isBadTheme, int type) {

        }

    }

    /*====================================== local data ======================================*/

    private void onLocalDataChanged() {
        // During an asynchronous query this refresh is skipped. The task's onPostExecute will
        // replace the map with fresh results.
        if (mQueryingLocalData) {
            return;
        }
        // Runs getInstalledThemes for types 1 to 4 on the calling thread and replaces the map
        // contents. Unlike queryLocalDataPrivate, it sends no onQueryLocalDataFinish.
        mLocalData.clear();
        mLocalData.put(1, mWeatherController.getInstalledThemes(mContext, 1));
        mLocalData.put(2, mWeatherController.getInstalledThemes(mContext, 2));
        mLocalData.put(3, mWeatherController.getInstalledThemes(mContext, 3));
        mLocalData.put(4, mWeatherController.getInstalledThemes(mContext, 4));
    }

    /**
     * Static and only stored by this class: no query path here sets it. The public accessors are
     * instance methods that still act on the singleton through getInstance().
     */
    public static boolean flagBaseDataLoaded = false;

    private void setFlagBaseDataLoadedPrivate(boolean flag) {
        flagBaseDataLoaded = flag;
    }

    private boolean isFlagBaseDataLoadedPrivate() {
        return flagBaseDataLoaded;
    }

    public boolean isFlagBaseDataLoaded() {
        return getInstance().isFlagBaseDataLoadedPrivate();
    }

    public void setFlagBaseDataLoaded(boolean flag) {
        getInstance().setFlagBaseDataLoadedPrivate(flag);
    }

    /**
     * @see ThemeStoreIntentData
     */
    public static ThemeStoreIntentData getThemeStoreIntentData() {
        return getInstance().getThemeStoreIntentDataPrivate();
    }

    private ThemeStoreIntentData getThemeStoreIntentDataPrivate() {
        return mThemeStoreIntentData;
    }

    /**
     * @see ThemeStoreIntentData
     */
    public static void onThemeStoreIntentDataUpdate() {
        getInstance().onThemeStoreIntentDataUpdatePrivate();
    }

    /**
     * Callers fill mThemeStoreIntentData first and then call this. Only these four fields are
     * copied into the WeatherController.
     */
    private void onThemeStoreIntentDataUpdatePrivate() {
        mWeatherController.setCurrentCityId(mThemeStoreIntentData.mCurrentCityId);
        mWeatherController.setFirstLevelTabId(mThemeStoreIntentData.mFirstLevelTabId);
        mWeatherController.setSecondLevelTabId(mThemeStoreIntentData.mSecondLevelTabId);
        mWeatherController.mEntranceId = mThemeStoreIntentData.mEntranceId;
    }

    /**
     * Posted five seconds after a network request starts. If server data has not been accepted by
     * then, it reads the disk cache, and that read adds its own count to mQueryingOnlineData.
     */
    public Runnable mQueryOnlineDataLocalCacheRunnable = new Runnable() {
        @Override
        public void run() {
            queryOnlineDataLocalCache();
        }
    };

    public Runnable mQueryOnlineDataLocalCacheRunnableForThemeBase = new Runnable() {
        @Override
        public void run() {
            queryThemeBaseDataLocalCache();
        }
    };

    public static boolean isLocalDataLoadDone() {
        return getInstance().isLocalDataLoadDonePrivate();
    }

    private boolean isLocalDataLoadDonePrivate() {
        // True after the first asynchronous query finishes or after onLocalDataChanged runs,
        // because both fill all four types.
        return mLocalData.size() > 0;
    }

    public static boolean isOnlineDataLoadDone() {
        return getInstance().isOnlineDataLoadDonePrivate();
    }

    public static boolean isThemeBaseDataLoadDone(String theTag) {
        return getInstance().isThemeBaseDataLoadDonePrivate(theTag);
    }

    private boolean isThemeBaseDataLoadDonePrivate(String theTag) {
        // Done means theme base data exists and holds an entry for this tag. Data loaded for other
        // tags does not count.
        return mOnlineDataForThemeBase != null && mOnlineDataForThemeBase.getDataForThemeBase().get(theTag) != null;
    }

    public static void queryLocalData() {
        getInstance().queryLocalDataPrivate();
    }

    private void queryLocalDataPrivate() {
        // A second call during a running query returns at once. The flag is reset only in
        // onPostExecute, after listeners are notified.
        if (mQueryingLocalData) {
            return;
        }
        mQueryingLocalData = true;

        final AsyncTask<Void, Void, SparseArray<List<LocalThemeBean>>> queryLocalDataTask = new AsyncTask<Void, Void, SparseArray<List<LocalThemeBean>>>() {
            @Override
            public SparseArray<List<LocalThemeBean>> doInBackground(Void... params) {
                // Runs in the background, filling one list per theme type, 1 to 4.
                SparseArray<List<LocalThemeBean>> localData = new SparseArray(3);
                localData.put(1, mWeatherController.getInstalledThemes(mContext, 1));
                localData.put(2, mWeatherController.getInstalledThemes(mContext, 2));
                localData.put(3, mWeatherController.getInstalledThemes(mContext, 3));
                localData.put(4, mWeatherController.getInstalledThemes(mContext, 4));
                return localData;
            }

            @Override
            public void onPostExecute(SparseArray<List<LocalThemeBean>> localData) {
                // Copies into the existing map instead of swapping the reference, because
                // mLocalData is final and this same object is passed to listeners.
                mLocalData.clear();
                int size = localData.size();
                for (int i = 0; i < size; i++) {
                    mLocalData.put(localData.keyAt(i), localData.valueAt(i));
                }
                notifyOnQueryLocalDataFinish(mLocalData);
                mQueryingLocalData = false;
            }
        };
        // Each call builds a new cached thread pool to run the task instead of using the default
        // AsyncTask executor.
        queryLocalDataTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static void queryThemeBaseData(ModuleRequestParam param) {
        getInstance().queryThemeBaseDataPrivate(param);
    }

    private void queryThemeBaseDataPrivate(ModuleRequestParam param) {
        // A null param ends the call without any notification.
        if (param == null) {
            return;
        }

        // While an earlier theme base round is counted, the call is dropped. Its listeners get the
        // result of that earlier round.
        if (mQueryingOnlineDataForThemeBase > 0) {
            return;
        }
        // Both cancel flags are reset so that, in this round, the first valid result can silence
        // the other source.
        mCancelLocalCacheQueryNotifyForThemeBase = false;
        mCancelServerQueryNotifyForThemeBase = false;

        // Preloaded or offline requests read only the cache. No timer is posted and the counter is
        // raised inside queryThemeBaseDataLocalCache.
        if (mPlayManager.ismPreLoadForThemeBase()) {// 已预加载,直接从缓存中载入
            queryThemeBaseDataLocalCache();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(mContext)) {// 如果网络不通,直接从缓存中载入
            queryThemeBaseDataLocalCache();
            return;
        }
        mQueryingOnlineDataForThemeBase++;
        // The request is passed the module and page ids from param. The reply goes through the
        // wrapper to mLoadDataListenerForThemeBase, racing against the fallback runnable posted
        // next.
        mPlayManager.queryForThemeBaseData(param.getModuleId(), param.getPageId(), mLoadDataListenerWrapperForThemeBase);// 启动网络查询
        // 此时如果5s内无法网络查询到数据，则使用缓存数据
        mHandler.postDelayed(mQueryOnlineDataLocalCacheRunnableForThemeBase, 5000L);
    }

    public static void queryOnlineData() {
        getInstance().queryOnlineDataPrivate();
    }

    private void queryOnlineDataPrivate() {
        // Same round guard as the theme base query, but applied to the full classification data.
        if (mQueryingOnlineData > 0) {
            return;
        }
        mCancelLocalCacheQueryNotify = false;
        mCancelServerQueryNotify = false;

        if (mPlayManager.getPreLoad()) {// 已预加载,直接从缓存中载入
            queryOnlineDataLocalCache();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(mContext)) {// 如果网络不通,直接从缓存中载入
            queryOnlineDataLocalCache();
            return;
        }
        mQueryingOnlineData++;
        // The four arguments match the values used to build the cache key in
        // queryOnlineDataLocalCache and clearOnlineDataLocalCachePrivate.
        mPlayManager.queryForClassifyData(0, 1, 2, 0, mLoadDataListenerWrapper);// 启动网络查询
        // 此时如果5s内无法网络查询到数据，则使用缓存数据
        mHandler.postDelayed(mQueryOnlineDataLocalCacheRunnable, 5000L);
    }

    private void queryOnlineDataLocalCache() {
        // The key is built from the same four values that queryOnlineDataPrivate passes to
        // queryForClassifyData.
        final String cacheKey = ProtocolManager.getCacheKey(0L, 1, 2, 0);
        new AsyncTask<Void, Void, PageDataBean>() {
            @Override
            public PageDataBean doInBackground(Void... params) {
                return mPlayManager.getPageCache(cacheKey); // 从local 中获取存储的数据
            }

            @Override
            public void onPostExecute(PageDataBean onlineDataBean) {
                mQueryingOnlineData--;
                // The cache result replaces mOnlineData, even if server data was stored earlier in
                // the same round.
                mOnlineData = onlineDataBean;
                mOnlineData.setLastRequest(1);
                // A valid cache result sets mCancelServerQueryNotify, so a server response
                // arriving later updates mOnlineData without a second notification.
                if (isOnlineDataValid()) {
                    mCancelServerQueryNotify = true;
                }
                // Skipped when valid server data already arrived and set
                // mCancelLocalCacheQueryNotify.
                if (!mCancelLocalCacheQueryNotify) {
                    notifyOnQueryOnlineDataFinish(mOnlineData);
                }
            }
        }.execute();
        // Incrementing after execute() is safe because onPostExecute runs on the main thread only
        // after this method returns, so the decrement always follows the increment.
        mQueryingOnlineData++;
    }

    private void queryThemeBaseDataLocalCache() {
        // clearThemeBaseDataLocalCachePrivate uses the same key, so clearing there affects what
        // this read can find.
        final String cacheKey = ProtocolManager.generateCacheKey(345L, 1);
        new AsyncTask<Void, Void, PageDataBean>() {
            @Override
            public PageDataBean doInBackground(Void... params) {
                // Reads through PlayManager's theme base cache, not through the getPageCache used
                // for the full data.
                return mPlayManager.getDataCacheForThemeBase().getPageCache(cacheKey); // 从local 中获取存储的数据
            }

            @Override
            public void onPostExecute(PageDataBean onlineDataBean) {
                mQueryingOnlineDataForThemeBase--;
                mOnlineDataForThemeBase = onlineDataBean;
                mOnlineDataForThemeBase.setLastRequest(2);
                if (isThemeBaseDataValid()) {
                    mCancelServerQueryNotifyForThemeBase = true;
                }
                if (!mCancelLocalCacheQueryNotifyForThemeBase) {
                    notifyOnQueryThemeBaseDataFinish(mOnlineDataForThemeBase);
                    Log.i("jdoe", "onPostExecute--> 本地缓存回调数据");
                }
            }
        }.execute();
        // Same ordering argument as in queryOnlineDataLocalCache: the decrement in onPostExecute
        // cannot run before this increment.
        mQueryingOnlineDataForThemeBase++;

    }

    /**
     * Valid means both theme type 1 and type 3 have at least one list entry after getListDataBean
     * filters out installed apps. If every listed theme is already installed, the data counts as
     * invalid, so the cache fallback is not cancelled.
     */
    private boolean isOnlineDataValid() {
        if (mOnlineData == null) {
            return false;
        }
        ClassificationItemBean theme = getClassificationItemBean(1);
        ClassificationItemBean widget = getClassificationItemBean(3);
        List<ListDataBean> themeListDataBeanList = getListDataBean(theme);
        List<ListDataBean> widgetListDataBeanList = getListDataBean(widget);
        if (themeListDataBeanList.size() <= 0 || widgetListDataBeanList.size() <= 0) {
            return false;
        }
        return true;
    }

    private boolean isThemeBaseDataValid() {
        if (mOnlineDataForThemeBase == null) {
            return false;
        }
        // Any stored entry is enough. Emptiness of the individual modules is not checked.
        if (mOnlineDataForThemeBase.getDataForThemeBase().size() > 0) {// 只要存下来数据 就放行
            return true;
        }

        return false;
    }

    private boolean isOnlineDataLoadDonePrivate() {
        // This checks only that the bean holds entries. It is weaker than isOnlineDataValid, which
        // also needs non-empty theme and widget lists.
        return mOnlineData != null && mOnlineData.getmOnlineData().size() > 0;
    }

    /**
     * Each pair is reset when a query round starts. The LocalCache flag is set by a valid server
     * result to silence the cache callback. The ServerQuery flag is set by a valid cache result to
     * silence the server callback.
     */
    public boolean mCancelLocalCacheQueryNotify;
    public boolean mCancelServerQueryNotify;
    public boolean mCancelLocalCacheQueryNotifyForThemeBase;
    public boolean mCancelServerQueryNotifyForThemeBase;

    private void notifyCheckNewThemeFinish(boolean success, boolean isBadTheme, int type) {
        // Iterating over a copy lets a listener register or unregister inside its callback without
        // a ConcurrentModificationException. Every notify method here does the same.
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onCheckNewThemeFinish(success, isBadTheme, type);
        }
    }

    private void notifyOnCouponAvailableChange(boolean availableCoupon) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onCouponAvailableChange(availableCoupon);
        }
    }

    private void notifyOnPackageAdded(String packageName) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onThemePackageAdded(packageName);
        }
    }

    private void notifyOnPackageRemoved(String packageName) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onThemePackageRemoved(packageName);
        }
    }

    private void notifyOnPackageReplaced(String packageName) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onThemePackageReplaced(packageName);
        }
    }

    private void notifyOnThemeApply(String packageName, int themeType) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onThemeApply(packageName, themeType);
        }
    }

    private void notifyOnQueryLocalDataFinish(SparseArray<List<LocalThemeBean>> localData) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onQueryLocalDataFinish(localData);
        }
    }

    private void notifyOnQueryOnlineDataFinish(PageDataBean onlineResultBean) {
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onQueryOnlineDataFinish(onlineResultBean);
        }
    }

    private void notifyOnQueryThemeBaseDataFinish(PageDataBean onlineResultBean) {
        // Theme base results go only to the separate theme base list. Listeners on the main list
        // never see them.
        List<OnThemeStoreEventListener> listenerList = new ArrayList<OnThemeStoreEventListener>(
                mOnThemeStoreThemeBaseEventListeners);

        for (OnThemeStoreEventListener listener : listenerList) {
            listener.onQueryOnlineDataFinish(onlineResultBean);
        }
    }

    public static void registerOnThemeStoreEventListener(OnThemeStoreEventListener l) {
        getInstance().registerOnThemeStoreEventListenerPrivate(l);
    }

    private void registerOnThemeStoreEventListenerPrivate(OnThemeStoreEventListener l) {
        if (l == null) {
            return;
        }
        // Registering the same listener twice throws instead of being ignored, to expose a missing
        // unregister call.
        if (mOnThemeStoreEventListeners.contains(l)) {
            throw new IllegalStateException("did you forget to unregister OnThemeStoreEventListener: " + l);
        }

        mOnThemeStoreEventListeners.add(l);
    }

    public static void registerOnThemeStoreThemeBaseEventListener(OnThemeStoreEventListener l) {
        getInstance().registerOnThemeStoreThemeBaseEventListenerPrivate(l);
    }

    private void registerOnThemeStoreThemeBaseEventListenerPrivate(OnThemeStoreEventListener l) {
        if (l == null) {
            return;
        }
        if (mOnThemeStoreThemeBaseEventListeners.contains(l)) {
            throw new IllegalStateException("did you forget to unregister OnThemeStoreEventListener: " + l);
        }

        mOnThemeStoreThemeBaseEventListeners.add(l);
    }

    public static void unregisterOnThemeStoreEventListener(OnThemeStoreEventListener l) {
        getInstance().unregisterOnThemeStoreEventListenerPrivate(l);
    }

    private void unregisterOnThemeStoreEventListenerPrivate(OnThemeStoreEventListener l) {
        if (l == null) {
            return;
        }
        // Removing a listener that was never registered does nothing.
        mOnThemeStoreEventListeners.remove(l);
    }

    public static void unregisterOnThemeStoreThemeBaseEventListener(OnThemeStoreEventListener l) {
        getInstance().unregisterOnThemeStoreThemeBaseEventListenerPrivate(l);
    }

    private void unregisterOnThemeStoreThemeBaseEventListenerPrivate(OnThemeStoreEventListener l) {
        if (l == null) {
            return;
        }
        mOnThemeStoreThemeBaseEventListeners.remove(l);
    }

    public static List<LocalThemeBean> getLocalData(int themeType) {
        return getInstance().getLocalDataPrivate(themeType);
    }

    public static List<ThemeBaseBean> getThemeBaseBeans(String theTag) {
        return getInstance().getThemeBaseBeansPrivate(theTag);
    }

    /**
     * Type 1 merges type 2 lists and then type 1 lists. Types 3 and 4 return only their own list,
     * and any other type yields an empty list. The method reads mLocalData as filled by a local
     * query or by onLocalDataChanged.
     */
    private List<LocalThemeBean> getLocalDataPrivate(int themeType) {
        List<LocalThemeBean> localData = new ArrayList();
        if (themeType == 1) {
            localData.addAll(mLocalData.get(2));
            localData.addAll(mLocalData.get(1));
        } else if (themeType == 3) {
            localData.addAll(mLocalData.get(themeType));
        } else if (themeType == 4) {
            localData.addAll(mLocalData.get(themeType));
        }

        return sortLocalData(localData);
    }

    private List<LocalThemeBean> getLocalWidgetDataPrivate(int widgetType) {
        // Widget data is taken from the type 1 result, which includes type 2 entries. Entries are
        // then kept only when ThemeUtil reports support for widgetType.
        List<LocalThemeBean> localData = getLocalDataPrivate(1);
        List<LocalThemeBean> retLocalData = new ArrayList<LocalThemeBean>();
        for (LocalThemeBean localThemeBean : localData) {
            if (ThemeUtil.isWidgetThemeSupportWidget(localThemeBean,
                    widgetType)) {
                retLocalData.add(localThemeBean);
            }
        }
        return retLocalData;
    }

    // 把已应用的主题移到列表最前面
    private List<LocalThemeBean> sortLocalData(List<LocalThemeBean> list) {
        // Changes the given list in place. Only the first applied theme is moved, and resetPos
        // staying 0 covers both "none applied" and "already first". Example: with c applied,
        // [a,b,c,d] becomes [c,a,b,d].
        if (list == null) {
            return new ArrayList();
        }
        int resetPos = 0;
        for (int i = 0; i < list.size(); i++) {
            if (mWeatherController.isApplyedTheme(mContext, list.get(i))) {
                resetPos = i;
                break;
            }
        }
        if (resetPos > 0 && resetPos <= list.size() - 1) {
            LocalThemeBean appliedBean = list.remove(resetPos);
            if (appliedBean != null) {
                list.add(0, appliedBean);
            }
        }
        return list;
    }

    public static List<LocalThemeBean> getLocalWidgetData(int widgetType) {
        return getInstance().getLocalWidgetDataPrivate(widgetType);
    }

    /**
     * Walks the module tree depth-first and appends dataType 2 modules to themeBaseBeans in
     * visiting order. dataType 1 modules expand through their children, each looked up in the
     * theme base cache by the child's module id and param's page id. Modules of other types are
     * ignored.
     */
    public static void findTarget(ThemeBaseBean module, List<ThemeBaseBean> themeBaseBeans, ModuleRequestParam param){
        PageDataBean pageCache;
        if(module==null)return;
        IDataCache<ThemeBaseBean> dataCacheForThemeBase = PlayManager.getInstance().getDataCacheForThemeBase();
        if(module.dataType==1){//含子模块,逐个递归查找
            List<ChildModuleItemBean> childModules = module.getChildModules();
            for(ChildModuleItemBean child : childModules){
                int moduleId = child.getModuleId();
                String cacheKey = ProtocolManager.generateCacheKey(moduleId, param.getPageId());
                pageCache = dataCacheForThemeBase.getPageCache(cacheKey);
                ThemeBaseBean themeBaseBeanByModuleId = ThemeStoreManager.getThemeBaseBeanByModuleId(pageCache,moduleId);
                findTarget(themeBaseBeanByModuleId,themeBaseBeans,param);
            }
        }else if(module.dataType==2){//直接加入结果
            themeBaseBeans.add(module);
        }
    }

    public static ClassificationItemBean getClassificationItemBean(int themeType) {
        return getInstance().getClassificationItemBeanPrivate(themeType);
    }

    private ClassificationItemBean getClassificationItemBeanPrivate(int themeType) {
        if (mOnlineData == null) {
            return null;
        }

        // 主题类型对应的 tab id
        int tabId;
        // Several theme types can share one tab: types 3 and 4 both search tab 41. Any type
        // outside 1 to 5 throws IllegalArgumentException.
        switch (themeType) {
            case 1:
                tabId = 40;
                break;
            case 2:
                tabId = 39;
                break;
            case 3:
            case 4:
                tabId = 41;
                break;
            case 5:
                tabId = 42;
                break;
            default:
                throw new IllegalArgumentException("theme type undefined: " + themeType);
        }
        // The search starts from the item stored under the bean's own type id.
        return getClassificationItemBean(tabId, mOnlineData.get(mOnlineData.getTypeId()), mOnlineData);
    }

    /**
     * Searches depth-first through items whose data type is 1. For each child info whose item
     * exists, the item is accepted if the info matches tabId; otherwise it is searched in turn.
     * The first hit is passed through checkIncompleteClassificationItemBean. A root of any other
     * data type gives null.
     */
    private ClassificationItemBean getClassificationItemBean(int tabId, ClassificationItemBean root, PageDataBean
            pageDataBean) {
        if (root == null || pageDataBean == null) {
            return null;
        }
        ClassificationItemBean ret = null;
        if (root.getDataType() == 1) {
            List<ClassificationInfoBean> list = root.getClassificationInfoBeanList();
            for (int i = 0; i < list.size(); i++) {
                ClassificationInfoBean classificationInfoBean = list.get(i);
                // Child items are looked up in mOnlineData, not in the pageDataBean parameter. The
                // two are the same object when called from getClassificationItemBeanPrivate.
                ClassificationItemBean classificationItemBean = mOnlineData.get(classificationInfoBean.getTypeID());
                if (classificationItemBean != null) {
                    if (classificationInfoBean.matchTabID(tabId)) {
                        ret = classificationItemBean;
                    } else {
                        ret = getClassificationItemBean(tabId, classificationItemBean, pageDataBean);
                    }
                }
                if (ret != null) {
                    return checkIncompleteClassificationItemBean(ret, pageDataBean, tabId);
                }
            }
        }
        return ret;
    }

    /**
     * Descends from ret, at each level following the first child info whose item exists in
     * pageDataBean, and returns the deepest item reached. It stops early at a child whose type id
     * equals tabId, keeping that child's item if present and otherwise the current item. Example:
     * children [A, B] with only B present and B childless gives B.
     */
    private ClassificationItemBean checkIncompleteClassificationItemBean(ClassificationItemBean ret, PageDataBean
            pageDataBean, int tabId) {
        if (ret == null) {
            return ret;
        }
        List<ClassificationInfoBean> infoList = ret.getClassificationInfoBeanList();
        if (pageDataBean != null && infoList != null && infoList.size() > 0) {
            ClassificationItemBean item = null;
            for (ClassificationInfoBean info : infoList) {
                item = pageDataBean.get(info.getTypeID());
                if (tabId == info.getTypeID()) {
                    break;
                }
                // For a non-null item the recursive call never returns null, so the loop breaks at
                // the first child present in the page.
                item = checkIncompleteClassificationItemBean(item, pageDataBean, tabId);
                if (item != null) {
                    break;
                }
            }
            if (item != null) {
                ret = item;
            }
        }
        return ret;
    }

    public static List<ListDataBean> getWidgetListDataBean(int widgetSize, ClassificationItemBean classificationItemBean) {
        return getInstance().getWidgetListDataBeanPrivate(widgetSize, classificationItemBean);
    }

    private List<ListDataBean> getWidgetListDataBeanPrivate(int widgetSize, ClassificationItemBean classificationItemBean) {
        // Keeps only the entries of the installed-app-filtered list that carry app info.
        // widgetSize plays no part in the selection.
        List<ListDataBean> ret = new ArrayList();
        List<ListDataBean> listDataBeans = getListDataBeanPrivate(classificationItemBean);
        for (ListDataBean listDataBean : listDataBeans) {
            if (listDataBean.getAppInfoBean() != null) {
                ret.add(listDataBean);
            }
        }
        return ret;
    }

    public static List<ListDataBean> getListDataBean(ClassificationItemBean classificationItemBean) {
        return getInstance().getListDataBeanPrivate(classificationItemBean);
    }

    private List<ListDataBean> getListDataBeanPrivate(ClassificationItemBean classificationItemBean) {
        List<ListDataBean> ret;
        // Entries are passed through ThemeStoreUtils.filterInstalledApp, unlike
        // getNoFilterListDataBeanPrivate, which returns the bean's list as is.
        List<ListDataBean> list = (classificationItemBean != null) ? classificationItemBean.getListDataBeanList() : null;
        ret = ThemeStoreUtils.filterInstalledApp(mContext, list);
        return ret;
    }

    public static List<ListDataBean> getNoFilterListDataBean(ClassificationItemBean classificationItemBean) {
        return getInstance().getNoFilterListDataBeanPrivate(classificationItemBean);
    }

    private List<ListDataBean> getNoFilterListDataBeanPrivate(ClassificationItemBean classificationItemBean) {
        // Returns null for a null bean. Otherwise it returns the bean's own list object, not a
        // copy made here.
        List<ListDataBean> list = (classificationItemBean != null) ? classificationItemBean.getListDataBeanList() : null;
        return list;
    }

    public static PlayManager getPlayManager() {
        return getInstance().getPlayManagerPrivate();
    }

    private PlayManager getPlayManagerPrivate() {
        return mPlayManager;
    }

    public static WeatherController getWeatherController() {
        return getInstance().getWeatherControllerPrivate();
    }

    private WeatherController getWeatherControllerPrivate() {
        return mWeatherController;
    }

    public static void clearNewThemeFlag(int columnType) {
        getInstance().clearNewThemeFlagPrivate(columnType);
    }

    private void clearNewThemeFlagPrivate(int columnType) {
        mNewThemeChecker.updateRecordThemes(columnType);
    }

    public static void clearNotNeedData() {
        getInstance().clearNotNeedDataPrivate();
    }

    /**
     * Clears the PlayManager and memory image caches but leaves mOnlineData,
     * mOnlineDataForThemeBase and mLocalData untouched.
     */
    private void clearNotNeedDataPrivate() {
        PlayManager.getInstance().clearAll();
        MemoryImageCache.getInstance().clear();
    }

    public static void clearOnlineDataLocalCache() {
        getInstance().clearOnlineDataLocalCachePrivate();
    }

    private void clearOnlineDataLocalCachePrivate() {
        String cacheKey = ProtocolManager.getCacheKey(0L, 1, 2, 0);
        // Clearing the preload flag as well means the next queryOnlineData goes to the network
        // when connected, instead of straight to the cache.
        mPlayManager.clearCache(cacheKey, true);
        mPlayManager.setPreLoad(false);
    }

    /**
     * 清除themeBase数据
     */
    public static void clearThemeBaseDataLocalCache() {
        getInstance().clearThemeBaseDataLocalCachePrivate();
    }

    private void clearThemeBaseDataLocalCachePrivate() {
        String cacheKey = ProtocolManager.generateCacheKey(345L, 1);
        mPlayManager.clearCache(cacheKey, true);
        // Same pattern for theme base data: the cached page is dropped and the theme base preload
        // flag is reset.
        mPlayManager.setmPreLoadForThemeBase(false);
    }

    public static void startCheckNewTheme() {
        getInstance().startCheckNewThemePrivate();
    }

    private void startCheckNewThemePrivate() {
        mNewThemeChecker.startCheckNewTheme();
    }

    public static int getModuleIdByThemeType(String type) {
        return getInstance().getModuleIdByThemeTypePrivate(type);
    }

    /**
     * Returns 0 when type is empty or not all digits, when no theme base data is loaded, or when
     * the tab map has no entry for it. Example: "12" mapped to 345 returns 345.
     */
    private int getModuleIdByThemeTypePrivate(String type) {
        int moduleId = 0;
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type) && mOnlineDataForThemeBase != null) {
            Map<String, Integer> tabModules = mOnlineDataForThemeBase.getTabModules();
            if (tabModules.size() > 0) {
                Integer theModuleId = tabModules.get(type);
                if (theModuleId != null) {
                    moduleId = theModuleId;
                }
            }
        }
        return moduleId;
    }

    public static ThemeBaseBean getThemeBaseBeanByModuleId(PageDataBean pageCache, int moduleId) {
        return getInstance().getThemeBaseBeanByModuleIdPrivate(pageCache, moduleId);
    }

    private ThemeBaseBean getThemeBaseBeanByModuleIdPrivate(PageDataBean pageCache, int moduleId) {
        // Delegates to the given page bean. pageCache must be non-null, since it is dereferenced
        // directly.
        return pageCache.getForThemeBase(moduleId);
    }

    /**
     * Returns null when no theme base data is loaded. Otherwise it returns a list holding at most
     * one bean, looked up by the module id that tabModules maps the digits-only type to.
     */
    private List<ThemeBaseBean> getThemeBaseBeansPrivate(String type) {
        if (mOnlineDataForThemeBase == null) {
            return null;
        }
        List<ThemeBaseBean> beans = new ArrayList<>();
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            Map<String, Integer> tabModules = mOnlineDataForThemeBase.getTabModules();
            Integer theTabId = tabModules.get(type);
            if (theTabId != null) {
                beans.add(mOnlineDataForThemeBase.getForThemeBase(theTabId));
            }
        }

        return beans;
    }

    public static InstalledGoWeatherThemeBean getInstalledThemeBeanByBaseThemeBean(ContentItemBean listDataBean) {
        return getInstance().getInstalledThemeBeanByBaseThemeBeanPrivate(listDataBean);
    }

    private InstalledGoWeatherThemeBean getInstalledThemeBeanByBaseThemeBeanPrivate(ContentItemBean listDataBean) {
        // Both overloads delegate to ThemeDataHandler, one for a store list item and one for a
        // local theme.
        return mThemeDataHandler.getInstalledThemeBean(listDataBean);
    }

    public static InstalledGoWeatherThemeBean getInstalledThemeBeanByBaseThemeBean(LocalThemeBean localThemeBean) {
        return getInstance().getInstalledThemeBeanByBaseThemeBeanPrivate(localThemeBean);
    }

    private InstalledGoWeatherThemeBean getInstalledThemeBeanByBaseThemeBeanPrivate(LocalThemeBean localThemeBean) {
        return mThemeDataHandler.getInstalledThemeBean(localThemeBean);
    }
}
