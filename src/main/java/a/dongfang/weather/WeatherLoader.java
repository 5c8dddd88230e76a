/*
 * Loads current and 10-day forecast weather for every saved location in one batch and reports
 * progress as events on the default EventBus. A load task runs on its own handler thread. It
 * stamps a request token, sends one request per location that has a valid key, then polls a shared
 * map until every location has both beans or 60 seconds pass. WeatherDataManager callbacks fill
 * that map, and callbacks carrying a stale token are dropped. Failed base requests and failed
 * location-key lookups go through retry tasks on a second thread, and network broadcasts restart
 * work that was waiting for connectivity.
 */
package a.dongfang.weather;

import common.base.util.device.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.event.BaseEvent;
import a.dongfang.weather.function.alert.module.AlertNotificationManager;
import a.dongfang.weather.function.background.module.DynamicBackgroundManager;
import a.dongfang.weather.function.forecast.module.WeatherForecastManager;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.notification.WeatherNotificationManager;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 天气数据加载类
 */
public class WeatherLoader implements WeatherDataManager.IWeatherDataReadyListener, LocationManager.OnLocationChangeListener {
    /**
     * 将WeatherLoader中的接口转换为内部事件
     */
    public class GOWeatherLoaderEvent extends BaseEvent {
        /**
         * Load states carried in mEventId. notifyEvent posts a state only when it differs from the
         * last one posted, so LOAD_STARTED from both loadAllData and the task that follows it is
         * sent once.
         */
        public static final int LOAD_CANCLED = -2;
        public static final int LOAD_FINISH = 2;
        public static final int LOAD_NON_START = -1;
        public static final int LOAD_STARTED = 0;
        public static final int LOAD_WEATHER_DATA_SUCCESS = 1;

        public GOWeatherLoaderEvent(int loadStatus) {
            mEventId = loadStatus;
        }
    }

    /**
     * 全部天气加载任务
     */
    private class AllWeatherDataLoadTask implements Runnable {
        public boolean mForceRequestFromNet;
        public boolean mFromUser;
        /**
         * Volatile because cancel can run on another thread while the load thread checks this flag
         * in loadWeatherData.
         */
        public volatile boolean mIsCanceled;
        /**
         * The location whose request keeps mForceRequestFromNet even when the network is down. A
         * replacement task created with an empty key inherits this one.
         */
        public String mRefreshKey;

        public AllWeatherDataLoadTask(boolean forceRequestFromNet, String refreshKey, boolean fromUser) {
            mForceRequestFromNet = forceRequestFromNet;
            mRefreshKey = refreshKey;
            mFromUser = fromUser;
        }

        /**
         * 加载天气数据
         * @param isNetEnabled  网络是否可用
         */
        private void loadWeatherData(boolean isNetEnabled) {
            notifyEvent(GOWeatherLoaderEvent.LOAD_STARTED);
            List<LocationBean> locations = LocationManager.getInstance().getLocations();
            if (!locations.isEmpty()) {
                if (mIsCanceled) {
                    return;
                }
                // A fresh token for each load. Callbacks whose token differs are ignored, so
                // results from an earlier or canceled load cannot land in mDataMap.
                mRequestToken = System.currentTimeMillis();
                // The map is rebuilt for each load. Only locations with a valid key get an entry,
                // and the poll below waits on exactly those entries.
                mDataMap.clear();
                mInvalidLocationKeys.clear();

                List<String> valideKeys = new ArrayList<>(locations.size());

                for (LocationBean locationBean : locations) {
                    // A location with an invalid key gets no weather request now; its key is
                    // requested instead, and onLocationKeyUpdated reloads everything once the last
                    // invalid key is resolved.
                    if (!LocationManager.isLocationKeyValid(locationBean.getKey())) {
                        mInvalidLocationKeys.add(locationBean.getKey());
                        LocationManager.getInstance().requestLocationKey(locationBean);
                    } else {
                        valideKeys.add(locationBean.getKey());
                        mDataMap.put(locationBean.getKey(), new WeatherData(locationBean));

                        // Online, every location uses mForceRequestFromNet. Offline, only the
                        // location matching mRefreshKey keeps it, and the others are requested
                        // with force off.
                        if (isNetEnabled || locationBean.getKey().equals(mRefreshKey)) {
                            WeatherDataManager.getInstance().requestWeatherData(mRequestToken, locationBean.getKey(), mForceRequestFromNet, false,
                                    locationBean.getLongitude(), locationBean.getLatitude(), mFromUser);
                        } else {
                            WeatherDataManager.getInstance().requestWeatherData(mRequestToken, locationBean.getKey(), false, false,
                                    locationBean.getLongitude(), locationBean.getLatitude(), mFromUser);
                        }
                    }
                }
                ArrayList<String> keys = new ArrayList();
                Set<String> keySet = mDataMap.keySet();
                long waitTimestamp = System.currentTimeMillis();
                boolean isLoaded = true;
                boolean isDataLoadSuccess = true;
                // Polls every 500 ms. A location counts as loaded once both beans are set,
                // including the empty beans onError stores on final failure. With no valid keys
                // the map is empty, so the first pass finds everything loaded and posts success
                // and finish at once.
                while (true) {
                    if (mIsCanceled) {
                        break;
                    }
                    // 每轮重新检查所有城市的数据状态
                    isLoaded = true;
                    isDataLoadSuccess = true;
                    for (String key : keySet) {
                        WeatherData weatherData = mDataMap.get(key);
                        if (weatherData != null) {
                            if (weatherData.mCurBean == null || weatherData.mForecastBean == null) {
                                isLoaded = false;
                                isDataLoadSuccess = false;
                                break;
                            }
                            if (!weatherData.mIsSuccess) {
                                isDataLoadSuccess = false;
                            }
                        }
                    }
                    if (isLoaded) {
                        break;
                    }
                    SystemClock.sleep(500L);
                    // After 60000 ms of waiting the task cancels itself, and the next pass sees
                    // mIsCanceled and leaves the loop.
                    if (System.currentTimeMillis() - waitTimestamp > 60000) {
                        synchronized (mWeatherLock) {
                            cancel();
                        }
                    }
                }
                // A canceled load resets the token so that late callbacks are discarded, and it
                // returns without posting any event.
                if (mIsCanceled) {
                    mRequestToken = -1L;
                    return;
                }

                // An entry filled by the failure path still counts as loaded but clears overall
                // success. LOAD_WEATHER_DATA_SUCCESS is then skipped while LOAD_FINISH is still
                // posted.
                if (isDataLoadSuccess) {
                    notifyEvent(GOWeatherLoaderEvent.LOAD_WEATHER_DATA_SUCCESS);
                }
                notifyEvent(GOWeatherLoaderEvent.LOAD_FINISH);
            } else {
                notifyEvent(GOWeatherLoaderEvent.LOAD_FINISH);
            }
        }

        /**
         * Removing the callback stops a task that has not run yet. A task already inside
         * loadWeatherData stops at its next mIsCanceled check, and resetting the token drops the
         * callbacks from its requests.
         */
        public void cancel() {
            // 把之前任务停止
            mWeatherLoadHandler.removeCallbacks(this);
            mIsCanceled = true;
            mRequestToken = -1L;
        }

        public String getRefreshKey() {
            return mRefreshKey;
        }

        @Override
        public void run() {
            // Network state is sampled once here and passed down, so a change during the load does
            // not alter which locations are forced.
            boolean isNetEnabled = NetworkUtils.isNetworkAvailable(mContext);
            synchronized (mWeatherLock) {
                // The field is cleared unless this is a forced request with the network down. A task
                // left in the field is re-posted by startPendingTasks and makes
                // onLocationKeyFailed skip its retry.
                if (!mForceRequestFromNet || isNetEnabled) {
                    mLastWeatherLoadTask = null;
                }
            }
            if (!mIsCanceled) {
                loadWeatherData(isNetEnabled);
            }
        }

        public void start() {
            mWeatherLoadHandler.post(this);
        }
    }

    /**
     * 天气基础数据类
     */
    public static class WeatherData {
        /**
         * Volatile so that writes from the data callbacks are visible to the poll loop in
         * loadWeatherData. Both beans being non-null marks the location as loaded.
         */
        public volatile CurrentBean mCurBean;
        public volatile Forecast10DayBean mForecastBean;
        /**
         * Starts true and is cleared only by onError when the base request fails for good.
         */
        public volatile boolean mIsSuccess = true;
        public LocationBean mLocBean;

        public WeatherData(LocationBean locationBean) {
            mLocBean = locationBean;
        }
    }

    /**
     * 天气基础数据重试任务
     */
    private class RetryTask implements Runnable {
        /**
         * Retry attempts per key. The first and second errors each schedule a retry and the third
         * gives up, so a request is sent at most three times.
         */
        public static final int MAX_RETRY_COUNT = 2;
        /**
         * Suffixes for mRetryTasks keys: a base-data retry is stored under locationKey + "_0" and
         * a location-key retry under locationKey + "_4".
         */
        public static final int REQ_TYPE_BASE = 0;
        public static final int REQ_TYPE_LOC_KEY = 4;
        /**
         * Set when a retry was wanted while offline. startPendingTasks starts only tasks with this
         * flag.
         */
        public boolean mIsWaitForNetwork;
        /**
         * True from retry until run executes, including the time spent waiting for network. A
         * retry call in that window returns without adding to the count.
         */
        public boolean mIsWaiting;
        public String mLocationKey;
        public int mRequestType;
        public long mRequestCode;
        public int mRetryCount;

        public double longitude;
        public double latitude;
        public RetryTask(long requestCode, String locationKey, int requestType, double longitude, double latitude) {
            mRequestCode = -1L;
            mRequestType = -1;
            this.longitude = -1;
            this.latitude = -1;
            mRequestCode = requestCode;
            mLocationKey = locationKey;
            mRequestType = requestType;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public boolean canRetry() {
            return mRetryCount < MAX_RETRY_COUNT;
        }

        public void cancel() {
            mRetryHandler.removeCallbacks(this);
        }

        /**
         * Online, the request is sent again after a one-second delay on the retry thread. Offline,
         * nothing is posted and the task waits for startPendingTasks.
         */
        public void retry() {
            if (mIsWaiting) {
                return;
            }
            mRetryCount++;
            mIsWaiting = true;
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                mRetryHandler.postDelayed(this, 1000L);
            } else {
                mIsWaitForNetwork = true;
            }
        }

        @Override
        public void run() {
            mIsWaiting = false;
            WeatherDataManager.getInstance().requestBaseData(mRequestCode, mLocationKey, false, false,
                    longitude, latitude, false);
        }

        /**
         * Used on reconnect. It clears the wait flag and posts at once, without the one-second
         * delay.
         */
        public void start() {
            mIsWaitForNetwork = false;
            mRetryHandler.post(this);
        }
    }

    public static final String TAG = "WeatherLoader";
    /**
     * The task created by the latest load request, guarded by mWeatherLock. run clears it unless
     * the task was forced while offline.
     */
    public AllWeatherDataLoadTask mLastWeatherLoadTask;
    /**
     * Last state posted by notifyEvent. It stays -1 (LOAD_NON_START) until the first event, and
     * startLoad uses it to tell the first call from later ones.
     */
    public int mLoadStatus = -1;
    public final Object mWeatherLock = new Object();
    public Context mContext;
    public HashMap<String, WeatherData> mDataMap = new HashMap();
    public HandlerThread mRetryHandlerThread;


    public Handler mRetryHandler;


    /**
     * Retry tasks keyed by location key plus "_" plus request type.
     */
    public HashMap<String, RetryTask> mRetryTasks = new HashMap();
    /**
     * Locations whose key was invalid at the last load. When onLocationKeyUpdated empties it, a
     * reload starts.
     */
    public HashSet<String> mInvalidLocationKeys = new HashSet<>();
    /**
     * Token of the load in progress, or -1 when there is none. Every data callback compares
     * against it first.
     */
    public volatile long mRequestToken = -1L;


    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // TIME_TICK is registered, but no branch acts on it.
            if (!"android.intent.action.TIME_TICK".equals(action)) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    Parcelable parcelable = intent.getParcelableExtra("networkInfo");
                    if (parcelable instanceof NetworkInfo) {
                        NetworkInfo networkInfo = (NetworkInfo) parcelable;
                        int netType = networkInfo.getType();
                        NetworkInfo.State state = networkInfo.getState();
                        // Type 0 is ConnectivityManager.TYPE_MOBILE, so a connected mobile network
                        // restarts pending work.
                        if (netType == 0 && state == NetworkInfo.State.CONNECTED) {
                            startPendingTasks();
                        }
                    }
                } else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                    if (intent.getExtras() == null) {
                        return;
                    }
                    WifiInfo wifiInfo = mWifiMgr.getConnectionInfo();
                    Parcelable parcelable2 = intent.getParcelableExtra("networkInfo");
                    if (parcelable2 instanceof NetworkInfo) {
                        NetworkInfo networkInfo2 = (NetworkInfo) parcelable2;
                        NetworkInfo.State state2 = networkInfo2.getState();
                        int netType = networkInfo2.getType();
                        // Type 1 is TYPE_WIFI. Wi-Fi counts only when it is connected and the
                        // supplicant state has reached COMPLETED.
                        if (netType == 1 && state2 == NetworkInfo.State.CONNECTED && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            startPendingTasks();
                        }
                    }
                }
            }
        }
    };
    /**
     * Time of the last forced network load, or -1 until one happens. It throttles user-forced
     * reloads.
     */
    public long mLastForceRequestFromNetTime = -1L;
    public WifiManager mWifiMgr;

    public HandlerThread mWeatherLoadHandlerThread;
    public Handler mWeatherLoadHandler;


    /**
     * Starts two handler threads: one runs load tasks one after another, the other runs retry
     * requests. A load task that is polling therefore does not hold up retries.
     */
    public WeatherLoader(Context context) {
        mContext = context;

        mWeatherLoadHandlerThread = new HandlerThread("weather_load_thread");
        mWeatherLoadHandlerThread.start();
        mWeatherLoadHandler = new Handler(mWeatherLoadHandlerThread.getLooper());

        mRetryHandlerThread = new HandlerThread("retry_thread");
        mRetryHandlerThread.start();
        mRetryHandler = new Handler(mRetryHandlerThread.getLooper());

        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
        LocationManager.getInstance().addOnLocationChangedListener(this);

        mWifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.intent.action.TIME_TICK");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onCurrentDataReady(long requestToken, String locationKey, ArrayList<CurrentBean> currentBeans) {
        if (mRequestToken != requestToken) {
            return;
        }

        WeatherData weatherData = mDataMap.get(locationKey);
        if (weatherData != null) {
            // Only the first element is kept, so the list must hold at least one.
            weatherData.mCurBean = currentBeans.get(0);
        }

        // Success clears the base retry entry, so a later error on this key starts counting from
        // zero again.
        String key = locationKey + "_0";
        mRetryTasks.remove(key);
    }

    @Override
    public void onError(long requestToken, String locationKey, int datatype, int locationType, Exception exception, double longitude, double latitude) {
        if (mRequestToken != requestToken) {
            return;
        }
        // Errors with datatype 7 go through the retry path. Any other datatype fails a base
        // request at once.
        if (datatype == 7) {
            // Only REQ_TYPE_BASE maps to a request type. Other location types give -1 and are
            // ignored in this branch.
            int reqType = transformToRequestType(locationType);
            if (reqType != -1) {
                String key = locationKey + "_" + reqType;
                RetryTask retryTask = mRetryTasks.get(key);
                if (retryTask == null) {
                    retryTask = new RetryTask(requestToken, locationKey, reqType, longitude, latitude);
                    mRetryTasks.put(key, retryTask);
                }
                if (retryTask.canRetry()) {
                    retryTask.retry();
                } else {
                    // Once retries run out, the entry is dropped and the location gets empty beans
                    // with mIsSuccess false. The poll loop in loadWeatherData can then finish
                    // instead of waiting out its 60 s timeout.
                    mRetryTasks.remove(key);
                    WeatherData weatherData = mDataMap.get(locationKey);
                    if (weatherData != null && locationType == RetryTask.REQ_TYPE_BASE) {
                        weatherData.mCurBean = new CurrentBean();
                        weatherData.mForecastBean = new Forecast10DayBean();
                        weatherData.mIsSuccess = false;
                    }
                }
            }
        } else {
            WeatherData weatherData = mDataMap.get(locationKey);
            if (weatherData != null && locationType == RetryTask.REQ_TYPE_BASE) {
                weatherData.mCurBean = new CurrentBean();
                weatherData.mForecastBean = new Forecast10DayBean();
                weatherData.mIsSuccess = false;
            }
        }
    }

    @Override
    public void onForecast10dReady(long requestToken, String locationKey, Forecast10DayBean forecast10DayBean) {
        if (mRequestToken != requestToken) {
            return;
        }

        WeatherData weatherData = mDataMap.get(locationKey);
        if (weatherData != null) {
            weatherData.mForecastBean = forecast10DayBean;
        }

        String key = locationKey + "_0";
        mRetryTasks.remove(key);
    }

    @Override
    public void onLocationKeyFailed(String oldLocationKey, double longitude, double latitude) {
        // A retry is made only when no load task is stored. A task left for a forced offline load
        // requests invalid keys itself when it is posted again.
        if (mLastWeatherLoadTask == null) {
            String key = oldLocationKey + "_4";
            RetryTask retryTask = mRetryTasks.get(key);
            if (retryTask == null) {
                // The current time serves as the request code because there is no load token here.
                retryTask = new RetryTask(System.currentTimeMillis(), oldLocationKey, 4, longitude, latitude);
                mRetryTasks.put(key, retryTask);
            }
            if (retryTask.canRetry()) {
                retryTask.retry();
            }
        }
    }

    @Override
    public void onLocationKeyUpdated(String oldLocationKey, String newLocationKey) {
        // Once the last pending invalid key is updated, every location is reloaded without forcing
        // the network. If the set is already empty, the update is ignored.
        if (!mInvalidLocationKeys.isEmpty()) {
            mInvalidLocationKeys.remove(oldLocationKey);
            String key = oldLocationKey + "_4";
            mRetryTasks.remove(key);

            if (mInvalidLocationKeys.isEmpty()) {
                reloadAllWeatherData(false, false);
            }
        }
    }

    /**
     * A user-forced call within 180000 ms of the last forced load is downgraded. For example,
     * forced at t and again at t+100000 ms, the second call runs unforced and leaves the timestamp
     * at t. fromUser is computed before the downgrade, so it stays true. Forced calls that are not
     * from the user are never throttled and always reset the timestamp.
     */
    public void reloadAllWeatherData(String refreshKey, boolean forceRequestFromNet, boolean fromUser) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean tempFromUser = forceRequestFromNet || fromUser;

        if (forceRequestFromNet && fromUser) {
            if (mLastForceRequestFromNetTime > -1 && currentTimeMillis - mLastForceRequestFromNetTime < 180000) {
                forceRequestFromNet = false;
            }
        }

        if (forceRequestFromNet) {
            mLastForceRequestFromNetTime = currentTimeMillis;
        }

        startLoadAllWeatherDataTask(refreshKey, forceRequestFromNet, tempFromUser);
    }

    @Override
    public void onAlertDataReady(long requestToken, String locationKey, ArrayList<AlertBean> alertBeans) {

    }

    @Override
    public void onAutoLocationChanged(LocationBean locationBean) {
    }

    @Override
    public void onForecast24hReady(long requestToken, String locationKey, ArrayList<Forecast24hBean> forecast24hBeans) {

    }

    @Override
    public void onLocationAdded(LocationBean locationBean) {
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onLocationRemoved(LocationBean locationBean) {
    }

    @Override
    public void onLocationUpdated(LocationBean locationBean) {
    }

    @Override
    public void onMapDataReady(long requestToken, String locationKey, LocalDataBean.Maps maps) {

    }

    @Override
    public void onPastDataReady(long requestToken, String locationKey, ArrayList<Past24hBean> past24hBeans) {

    }

    @Override
    public void onStartRequestCurrentData(long requestToken, String locationKey) {

    }

    @Override
    public void onStartRequestForecastData(long requestToken, String locationKey) {
    }

    @Override
    public void onStartRequestPastData(long requestToken, String locationKey) {
    }

    @Override
    public void onTipsDataReady(long requestToken, String locationKey, ArrayList<TipsBean> tipsBeans) {
    }

    /**
     * Tasks still waiting may have a run posted on the retry handler. Removing it keeps a cleared
     * task from firing after the map is emptied.
     */
    private void clearRetryTasks() {
        if (!mRetryTasks.isEmpty()) {
            Set<String> keys = mRetryTasks.keySet();
            for (String key : keys) {
                RetryTask retryTask = mRetryTasks.get(key);
                if (retryTask != null && retryTask.mIsWaiting) {
                    retryTask.cancel();
                }
            }
            mRetryTasks.clear();
        }
    }

    /**
     * Runs on the load thread, posted by startLoad. It initializes the managers, then either
     * starts the first unforced load or posts LOAD_FINISH at once when there are no locations.
     */
    private void loadAllData() {
        // 通知开始加载
        notifyEvent(GOWeatherLoaderEvent.LOAD_STARTED);
        // 初始化各个管理器
        DynamicBackgroundManager.getInstance().init();
        WeatherNotificationManager.getInstance().init();
        AlertNotificationManager.getInstance().init();
        WeatherForecastManager.getInstance().init();

        List<LocationBean> arrayList = LocationManager.getInstance().getLocations();
        if (arrayList.isEmpty()) {
            // 通知加载结束
            notifyEvent(GOWeatherLoaderEvent.LOAD_FINISH);
        } else {
            // 开始加载所有天气
            startLoadAllWeatherDataTask(null, false, false);
        }
    }

    /**
     * Posts only on a change of state, so LOAD_FINISH from two loads in a row reaches subscribers
     * once.
     */
    private synchronized void notifyEvent(int status) {
        if (mLoadStatus == status) {
            return;
        }
        mLoadStatus = status;
        EventBus.getDefault().post(new GOWeatherLoaderEvent(mLoadStatus));
    }

    /**
     * Under mWeatherLock, at most one task is stored at a time, and an active one is canceled and
     * replaced. A replacement with an empty refreshKey keeps the old task's key: a forced load for
     * k1 replaced by a forced call with null still forces k1. Forced loads also drop all pending
     * retries.
     */
    private void startLoadAllWeatherDataTask(String refreshKey, boolean forceRequestFromNet, boolean fromUser) {
        synchronized (mWeatherLock) {
            if (mLastWeatherLoadTask == null || mLastWeatherLoadTask.mIsCanceled) {
                if (forceRequestFromNet) {
                    clearRetryTasks();
                }
                mLastWeatherLoadTask = new AllWeatherDataLoadTask(forceRequestFromNet, refreshKey, fromUser);
                mLastWeatherLoadTask.start();
            } else {
                if (forceRequestFromNet) {
                    clearRetryTasks();
                }
                mLastWeatherLoadTask.cancel();
                if (TextUtils.isEmpty(refreshKey)) {
                    mLastWeatherLoadTask = new AllWeatherDataLoadTask(forceRequestFromNet, mLastWeatherLoadTask.getRefreshKey(), fromUser);
                } else {
                    mLastWeatherLoadTask = new AllWeatherDataLoadTask(forceRequestFromNet, refreshKey, fromUser);
                }
                mLastWeatherLoadTask.start();
            }
        }
    }

    /**
     * Called from the network receiver. A stored load task is posted again with retries cleared;
     * otherwise only retries waiting for network are started.
     */
    private void startPendingTasks() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        synchronized (mWeatherLock) {
            if (mLastWeatherLoadTask != null) {
                clearRetryTasks();
                mLastWeatherLoadTask.start();
            } else {
                for (String key : mRetryTasks.keySet()) {
                    RetryTask retryTask = mRetryTasks.get(key);
                    if (retryTask.mIsWaitForNetwork) {
                        retryTask.start();
                    }
                }
            }
        }
    }

    /**
     * Maps REQ_TYPE_BASE (0) to 0 and every other location type to -1.
     */
    private int transformToRequestType(int i) {
        return i != RetryTask.REQ_TYPE_BASE ? -1 : 0;
    }

    /**
     * The first call, while mLoadStatus is still LOAD_NON_START, runs loadAllData on the load
     * thread. Later calls reload without forcing the network.
     */
    public void startLoad() {
        if (mLoadStatus == GOWeatherLoaderEvent.LOAD_NON_START) {
            mWeatherLoadHandler.post(() -> loadAllData());
            return;
        }
        reloadAllWeatherData(false, false);
    }

    public void reloadAllWeatherData(boolean forceRequestFromNet, boolean fromUser) {
        reloadAllWeatherData(null, forceRequestFromNet, fromUser);
    }
}
