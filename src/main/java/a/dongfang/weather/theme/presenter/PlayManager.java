/*
 * Acts as a lazily created singleton that forwards cache lookups and server queries to one
 * DataLoader, and download-URL requests to a ThemeProductManager. init must run before any of
 * these forwarding methods, because they use fields that init creates. A main controller,
 * registered through setMainController, supplies the client id, the advertising id and the click,
 * download and payment behaviour used by the jump methods. It is also stored in a table of
 * controllers keyed by client id. Other helpers turn list items into LocalThemeBean records and
 * build a small random guess-you-like list from a raw resource named by the controller.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.ProtocolException;
import app.common.util.display.ScreenSize;
import lib.common.core.io.StreamUtils;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq20OperationStatistic;
import a.dongfang.weather.theme.AppUtils;
import a.dongfang.weather.theme.ManageGoodUtil;
import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.imageloader.RequestManager;
import a.dongfang.weather.theme.model.BaseController;
import a.dongfang.weather.theme.model.IPayCallback;
import a.dongfang.weather.theme.model.ProtocolManager;
import a.dongfang.weather.theme.model.ThemeProductManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PlayManager {
    /**
     * 默认网络线程池大小为2
     */
    public final static int DEFAULT_NETWORK_THREAD_POOL_SIZE = 2;
    public static final int THEME_PAGE_DETAIL = 1;
    public static final int THEME_PAGE_HOME = 1;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile PlayManager sInstance = null;
    /**
     * Created in init; every query and cache method dereferences it, so init must be called first.
     */
    public DataLoader mDataLoader;
    public ThemeProductManager mThemeProductManager;

    /**
     * Maps client id to controller and is created lazily by putThemeController or
     * getThemeController; a null value marks a released slot.
     */
    public SparseArray<BaseController> mControllerArray;
    public boolean mPreLoad = false;
    /**
     * Set by the first init call, so later calls return without rebuilding the loader, the
     * manage-good utility or the product manager.
     */
    public boolean mIsInited = false;

    public Context mAppContext;

    /**
     * The controller that most behaviour delegates to. It is null until setMainController and
     * again after releaseMainController, and then the fallbacks apply: an empty advertising id,
     * client id 80, and no jump or statistics.
     */
    public BaseController mMainController;

    /**
     * 对外的接口，获取单例
     *
     * @return 单例
     */
    public static PlayManager getInstance() {
        // The unsynchronized first check avoids locking once the instance exists; the second check
        // inside the lock stops two racing threads from each building an instance.
        if (sInstance == null) {
            synchronized (PlayManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs init to have run, since mManageGoodUtil is only assigned there.
     */
    public boolean hasPackageManageGood(String packageName) {
        return mManageGoodUtil.hasPackage(packageName);
    }

    public String getPackageOfferID(String packageName) {
        return mManageGoodUtil.getPackageOfferID(packageName);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        if (mIsInited) {
            return;
        }
        // The application context comes from WeatherAppState, not from the argument; the argument
        // is used only to build the ManageGoodUtil below.
        mAppContext = WeatherAppState.getContext();
        RequestManager.init(mAppContext);

        ScreenSize.init(mAppContext);

        mDataLoader = new DataLoader(mAppContext, new DataParser(), new DataParser2());
        mIsInited = true;

        /**
         * 读取管理商品数据
         */
        mManageGoodUtil = new ManageGoodUtil(context);
        mThemeProductManager = new ThemeProductManager();

    }

    /**
     * 从缓存缓存中获取分页数据.
     *
     * @param url 请求的地址.
     * @return PageDataBean bean
     */
    public PageDataBean getPageCache(String url) {
        return mDataLoader.getPageCache(url);
    }

    /**
     * 是否有cache.
     *
     * @param url
     * @return
     */
    public boolean isCached(String url) {
        return mDataLoader.isCached(url);
    }

    /**
     * 从缓存缓存中获取classification数据.
     *
     * @param url 请求的地址.
     * @return ClassificationBean bean
     */
    public ClassificationItemBean getCache(String url) {
        return mDataLoader.getCache(url);
    }

    /**
     * 查询首页数据.
     *
     * @param idx      请求页数
     * @param pageSize 每页数量
     * @param clientId 请求clientID。
     * @param listener 接口
     */
    public void queryForClassifyData(int idx, int pageSize, int clientId, int loadPolicy,
            DataLoader.ILoadDataListener listener) {
        mDataLoader.queryForClassifyData(idx, pageSize, clientId, loadPolicy, listener);
    }

    /**
     * 查询详细数据对外接口. (单个appid) & (单张推荐图集合)
     *
     * @param appId    当前appid
     * @param listener 接口
     */
    public void queryAppinfoDetail(long appId, DataLoader.ILoadDataListener<ListDataBean> listener) {
        mDataLoader.queryAppinfoDetail(appId, listener);
    }

    /**
     * 查询是否有新的匹配主题
     *
     * @param listener
     */
    public void queryForHasNewState(DataLoader.ILoadDataListener<Boolean> listener) {
        mDataLoader.queryForHasNewState(listener);
    }

    /**
     * 根据packageName去服务器query匹配主题
     *
     * @param pkg       主题包名
     * @param needGuess 是否需要猜你喜欢
     * @param clientId  请求clientID
     * @param listener
     */
    public void queryMatchedThemes(String pkg, int needGuess, int clientId,
            DataLoader.ILoadDataListener<SuiteThemeBean> listener) {
        mDataLoader.queryMatchedThemes(pkg, needGuess, clientId, listener);
    }

    /**
     * 取消loader
     *
     * @param token
     */
    public void cancelLoader(Object token) {
        mDataLoader.cancelLoader(token);
    }

    /**
     * 清除缓存
     *
     * @param key
     * @param forceFromNet
     */
    public void clearCache(String key, boolean forceFromNet) {
        mDataLoader.clearCache(key, forceFromNet);
    }

    /**
     * 是否是本地缓存
     *
     * @param key
     * @return
     */
    public boolean isLocalCached(String key) {
        return mDataLoader.isLocalCached(key);
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * Built in init from the caller's context; it backs hasPackageManageGood and
     * getPackageOfferID.
     */
    public ManageGoodUtil mManageGoodUtil;

    /**
     * 清理所有数据
     */
    public void clearAll() {
        mDataLoader.clearAll();
    }

    /**
     * A null argument is ignored, so the current controller stays in place; otherwise the
     * controller is also registered under its own client id in the controller table.
     */
    public void setMainController(BaseController c) {
        if (c != null) {
            mMainController = c;
            putThemeController(c.getClientId(), c);
        }
    }

    public BaseController getMainController() {
        return mMainController;
    }

    /**
     * Clears the table slot by storing null rather than removing the key, so getThemeController
     * returns null for that id afterwards.
     */
    public void releaseMainController() {
        if (mMainController != null) {
            putThemeController(mMainController.getClientId(), null);
            mMainController = null;
        }
    }

    public void setPreLoad(boolean preLoad) {
        mPreLoad = preLoad;
    }

    public boolean getPreLoad() {
        return mPreLoad;
    }

    /**
     * Skips the put when the same instance is already stored; passing null overwrites the slot
     * with null.
     */
    public void putThemeController(int clientId, BaseController c) {
        if (mControllerArray == null) {
            mControllerArray = new SparseArray<BaseController>();
        }
        if (c != mControllerArray.get(clientId)) {
            mControllerArray.put(clientId, c);
        }
    }

    /**
     * Returns null for an id that was never stored or has been released.
     */
    public BaseController getThemeController(int clientId) {
        if (mControllerArray == null) {
            mControllerArray = new SparseArray<BaseController>();
        }
        return mControllerArray.get(clientId);
    }

    public void queryForAdState(DataLoader.ILoadDataListener<AdMode> listener) {
        mDataLoader.queryForAdState(listener);
    }

    public AdMode getAdMode() {
        return mDataLoader.getAdMode();
    }

    public String getAdvertisingId() {
        if (mMainController == null) {
            return "";
        } else {
            return mMainController.getAdvertisingId();
        }
    }

    /**
     * 80 is the client id reported when no main controller is registered.
     */
    public int getClientId() {
        if (mMainController == null) {
            return 80;
        } else {
            return mMainController.getClientId();
        }
    }

    /**
     * Returns false for a null or empty package name without asking the product manager. Type 2
     * selects the market URL, which also depends on the current client id; any other type selects
     * the FTP URL. The same type is then passed on to AppUtils.downloadApp.
     */
    public boolean downloadMainApp(Context context, int type, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String downloadUrl = "";
        if (type == 2) {
            downloadUrl = getGoMarketGADownLoadUrl(packageName);
        } else {
            downloadUrl = getFtpDownLoadUrl(packageName);
        }
        return AppUtils.downloadApp(context, type, downloadUrl);
    }

    public String getFtpDownLoadUrl(String packageName) {
        return mThemeProductManager.getFtpDownLoadUrl(packageName);
    }

    public String getGoMarketGADownLoadUrl(String packageName) {
        return mThemeProductManager.getGoMarketGADownLoadUrl(getClientId(), packageName);
    }

    public void queryForThemeBaseData(long themeId, int pageSize, DataLoader.ILoadDataListener listener) {
        mDataLoader.queryThemeBaseData(themeId, pageSize, listener);
    }

    /**
     * A null context or bean yields an empty LocalThemeBean, not null. Fields are copied one to
     * one except the tab id. A type id of 0 looks up a recommend tab id from the dependent app's
     * package; any other type id is used as its decimal string, e.g. type 5 gives "5".
     */
    public LocalThemeBean appInfoBeanToBaseThemeBean(Context context, AppInfoBean appInfoBean) {

        if (context == null || appInfoBean == null) {
            return new LocalThemeBean();
        }

        LocalThemeBean baseThemeBean = new LocalThemeBean();
        baseThemeBean.setPackageName(appInfoBean.getPackageName());
        baseThemeBean.setDownloadUrl(appInfoBean.getDownloadUrl());
        baseThemeBean.setDownloadType(appInfoBean.getDownloadType());
        baseThemeBean.setPosition(appInfoBean.getPosition());
        baseThemeBean.setAppId(appInfoBean.getAppID());
        baseThemeBean.setIconUrl(appInfoBean.getIconURL());
        baseThemeBean.setName(appInfoBean.getName());
        if (appInfoBean.getTypeID() == 0) {
            String dependentPackagename = getDependentApp(appInfoBean);
            baseThemeBean.setTabID(Seq20OperationStatistic.getRecommendTabId(context,
                    dependentPackagename));
        } else {
            baseThemeBean.setTabID(String.valueOf(appInfoBean.getTypeID()));
        }

        baseThemeBean.setDetailInfo(appInfoBean.getAppDetailInfo());
        return baseThemeBean;
    }

    /**
     * An explicit dependent app on the bean wins; only when it is null or empty is the tag mapped
     * to a fixed package name. Tags 31, 32, 33 and 36 share one package, as do 21 and 24, and 25
     * and 26. An unlisted tag, e.g. 40, yields the empty string.
     */
    public String getDependentApp(AppInfoBean appInfoBean) {
        String dependent = "";
        if (appInfoBean == null) {
            return dependent;
        }

        dependent = appInfoBean.getDependentApp();
        if (!TextUtils.isEmpty(dependent)) {
            return dependent;
        }
        int tag = appInfoBean.getTag();
        switch (tag) {
            case 22:
                dependent = "com.jiubang.goscreenlock";
                break;

            case 37:
                dependent = "com.jb.gokeyboard";
                break;

            case 31:
            case 32:
            case 33:
            case 36:
                dependent = "com.gau.go.launcherex.gowidget.weatherwidget";
                break;

            case 21:
            case 24:
                dependent = "com.gau.go.launcherex";
                break;

            case 25:
            case 26:
                dependent = "com.jb.gosms";
                break;

            default:
                dependent = "";
                break;
        }
        return dependent;
    }

    /**
     * Does nothing without a main controller. The clientId argument only selects the entrance id
     * for the jump; the statistic uses the main controller's client id.
     */
    public void jumpMoreTheme(Context context, int clientId, long appId) {
        if (mMainController != null) {
            mMainController.jumpMoreTheme(context, AppUtils.getKPEntranceId(clientId));
            Seq20OperationStatistic.uploadMoreThemesClickStatistic(context, mMainController
                    .getClientId(), mMainController.getClientId(), appId);
        }
    }

    /**
     * Stores the entrance preference and sends the click broadcast with code "3" before any
     * download decision, so both happen even if the download then fails. The value stored is "1_"
     * followed by the package name, e.g. "1_a.b.c".
     */
    public void jumpToGooglePlay(final Context mContext, ListDataBean listDataBean) {

        final AppInfoBean appInfoBean = listDataBean.getAppInfoBean();
        if (appInfoBean == null) {
            return;
        }

        WeatherPreference.getPreference().putString("entrance",
                "1_" + appInfoBean.getPackageName()).commit();

        Intent intent1 = new Intent("com.jiubang.action.TO_GOOGLE_PLAY");
        intent1.putExtra("pkgname_click",
                appInfoBean.getPackageName());
        intent1.putExtra("code_click", "3");
        mContext.sendBroadcast(intent1);
        LocalThemeBean baseBean = appInfoBeanToBaseThemeBean(mContext, appInfoBean);
        //非付费
        if (!appInfoBean.isManageGoodPlay()) {
            boolean themeInstalled = mMainController.downloadTheme(mContext, baseBean);
            if (!themeInstalled) {
                AppUtils.downloadApp(mContext, appInfoBean);
            }

        } else {
            // For a paid item, the download starts only from the success callback after payment;
            // the fail callback does nothing.
            mMainController.paymentAfterDownload(mContext, appInfoBean.getPayType(), baseBean,
                    new IPayCallback() {
                        @Override
                        public void success() {
                            AppUtils.downloadApp(mContext, appInfoBean);
                        }

                        @Override
                        public void fail() {

                        }
                    });

        }
    }

    /**
     * Routes a list click by action type: 2 opens the action value as a store link, 3 opens it in
     * a browser, and any other type goes straight to the controller's item click. For types 2 and
     * 3 the item click still runs when the jump reports failure, because isNormal then stays true.
     */
    public void listDataBeanJump(Context context, ListDataBean listDataBean, long entrance) {
        boolean isNormal = true;
        if (listDataBean == null || context == null) {
            return;
        }

        AppInfoBean appInfoBean = listDataBean.getAppInfoBean();

        int atcType = listDataBean.getAtcType();
        // Read through getInstance rather than the field. A null controller only suppresses the
        // statistics and the item click; the broadcasts are still sent.
        BaseController baseController = PlayManager.getInstance().getMainController();

        // Type 2 tries the jump first, then takes the package name as everything after the first
        // 20 characters of the action value. That value must therefore be at least 20 characters
        // long; e.g. a 30-character value yields its last 10 characters.
        if (atcType == 2) { // 链接goole play
            Log.d("dw", "点击跳转google play对应的链接为：: " + listDataBean.getAtcValue());
            boolean jumpSuccess = AppUtils.toGooglePlay(context, listDataBean.getAtcValue());
            if (jumpSuccess) {
                isNormal = false;
            }
            // 统计
            String packageName = listDataBean.getAtcValue().substring(
                    20, listDataBean.getAtcValue().length());
            Log.d("dw", "点击跳转google play对应的包名为: " + packageName);
            Intent intent1 = new Intent("com.jiubang.action.TO_GOOGLE_PLAY");
            intent1.putExtra("pkgname_click", packageName);
            intent1.putExtra("code_click", "1");
            intent1.putExtra("entrance", listDataBean
                    .getEntrance());
            // Sent through the application context stored by init, not the caller's context, so
            // init must have run.
            mAppContext.sendBroadcast(intent1);

            if (baseController != null) {
                Seq20OperationStatistic.uploadListDownloadClickStatistic(mAppContext,
                        baseController.getClientId(), appInfoBean.getAppID(), baseController
                                .getEntranceId(), appInfoBean.getTypeID(), appInfoBean
                                .getPosition());
            }

        } else if (atcType == 3) {// 链接浏览器
            // Here the package name is everything after the first 46 characters, so the browser
            // link must be at least 46 characters long. Unlike type 2, the broadcast is sent
            // before the jump is attempted.
            String packageName = listDataBean.getAtcValue().substring(
                    46, listDataBean.getAtcValue().length());
            Log.d("dw", "点击跳转浏览器对应的包名为: " + packageName);
            Intent intent1 = new Intent("com.jiubang.action.TO_GOOGLE_PLAY");
            intent1.putExtra("pkgname_click", packageName);
            intent1.putExtra("code_click", "1");
            intent1.putExtra("entrance", listDataBean
                    .getEntrance());
            mAppContext.sendBroadcast(intent1);

            Log.d("dw", "url: " + listDataBean.getAtcValue());
            boolean jumpSuccess = AppUtils.toBrowser(context, listDataBean.getAtcValue());
            if (jumpSuccess) {
                isNormal = false;
            }
            if (baseController != null) {
                Seq20OperationStatistic.uploadListDownloadClickStatistic(mAppContext,
                        baseController.getClientId(), appInfoBean.getAppID(), baseController
                                .getEntranceId(), appInfoBean.getTypeID(), appInfoBean
                                .getPosition());
            }
        }
        // Reached for any other action type, or when a type 2 or 3 jump failed. It records the
        // detail-click statistic and hands the item to the controller; both steps are skipped when
        // there is no main controller.
        if (isNormal) {
            if (baseController != null) {
                Seq20OperationStatistic.uploadDetailClickStatistic(context, baseController
                        .getClientId(), appInfoBean.getAppID(), baseController.getEntranceId(),
                        entrance, listDataBean.getPosition());

                baseController.onItemClick(context, listDataBean);

            }
        }
    }

    public void setmPreLoadForThemeBase(boolean mPreLoadForThemeBase) {
        this.mPreLoadForThemeBase = mPreLoadForThemeBase;
    }

    public boolean ismPreLoadForThemeBase() {
        return mPreLoadForThemeBase;
    }

    /**
     * Only stored and returned by the two accessors above; nothing in this class reads it
     * otherwise.
     */
    public boolean mPreLoadForThemeBase = false;

    public IDataCache<ThemeBaseBean> getDataCacheForThemeBase() {
        return mDataLoader.getDataCacheForThemeBase();
    }

    /**
     * The early exits return an empty list when there is no main controller, when its resource id
     * is 0, or when the parse result is null. Read and parse errors are printed and also leave the
     * empty list. Otherwise the whole raw resource is read, parsed as matched themes and reduced
     * by getRandomBeans.
     */
    public List<ListDataBean> getDefaultGuessULikeData(Context context) {
        List<ListDataBean> result = new ArrayList<ListDataBean>();
        if (mMainController == null) {
            return result;
        }
        int resource = mMainController.getLocalDetailGuessDataRes();
        if (resource == 0) {
            return result;
        }
        // Closed in the finally block on every path through the try, including the early return
        // for a null parse result.
        InputStream inputStream = context.getResources().openRawResource(
                mMainController.getLocalDetailGuessDataRes());
        SuiteThemeBean temp = null;
        try {
            byte[] data = StreamUtils.toByteArray(inputStream);
            // new String(byte[]) decodes with the platform default charset, so the resource must
            // be readable in that charset.
            temp = ProtocolManager.parseMatchedThems(new String(data));
            if (temp == null) {
                return result;
            }
            result = getRandomBeans(temp.mSuitThemeBeans);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A null list, or one with fewer than three items, is returned as the same object, not copied.
     * Otherwise distinct indexes are drawn until three are collected, so the result has exactly
     * three distinct items. A repeated index, e.g. drawing 4 twice from 10, is absorbed by the set
     * and drawn again. The result order follows the HashSet's iteration, not the draw order.
     */
    private List<ListDataBean> getRandomBeans(List<ListDataBean> dataList) {
        List<ListDataBean> result = new ArrayList<ListDataBean>();
        if (dataList == null || dataList.size() < 3) {
            return dataList;
        }
        int total = dataList.size();
        // Seeded with the current time, so two calls in the same millisecond pick the same
        // indexes.
        Random random = new Random(System.currentTimeMillis());
        Set<Integer> randomNumSet = new HashSet<Integer>();
        while (randomNumSet.size() < 3) {
            int randomNum = random.nextInt(total);
            randomNumSet.add(randomNum);
        }
        Iterator<Integer> iterator = randomNumSet.iterator();
        while (iterator.hasNext()) {
            int randomNum = iterator.next();
            result.add(dataList.get(randomNum));
        }

        return result;
    }

}
