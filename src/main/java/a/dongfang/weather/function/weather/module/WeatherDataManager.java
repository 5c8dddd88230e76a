/*
 * Process-wide singleton that starts weather fetches and owns the state they use: a memory cache,
 * a file cache whose entries go stale after an hour, and the ready-listener list. The three
 * convenience request methods all go through requestWeatherData. It checks the key with
 * LocationManager, then builds a new BaseDataMgr for the request and hands it the listener list
 * and both caches. Of its LocationManager callbacks, only location removal does anything: it drops
 * that location's file cache entry and its memory timestamp. Results reach callers only through
 * IWeatherDataReadyListener callbacks, which carry the request token and the location key.
 */
package a.dongfang.weather.function.weather.module;

import app.cache.DelegatingCache;
import app.cache.async.FileCache;

import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;

import java.io.File;
import java.util.ArrayList;

public class WeatherDataManager implements LocationManager.OnLocationChangeListener {
    public static final String TAG = "WeatherDataManager";
    public static final String LOCAL_DATA_ERROR_FILE = "local_data_error.txt";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile WeatherDataManager sWeatherDataManager;
    public MemoryWeatherDataCache mMemoryWeatherDataCache;
    public DelegatingCache mCacheManager;
    /**
     * This list object is passed as is to each BaseDataMgr created in requestBaseData.
     */
    public ArrayList<IWeatherDataReadyListener> mWeatherDataReadyListeners = new ArrayList<>();

    public WeatherDataManager() {
        mMemoryWeatherDataCache = new MemoryWeatherDataCache();
        // A file entry is stale when it is missing, empty, or last modified more than an hour ago,
        // which matches the memory cache's one-hour window.
        mCacheManager = new DelegatingCache(new FileCache(WeatherEnv.Path.WEATHER_DATA_CACHE_DIR) {
            @Override
            public boolean isCacheOutDate(String key) {
                // No separator is inserted between getFilePath() and the key.
                File file = new File(this.getFilePath() + key);
                return !file.exists() || file.length() == 0 || System.currentTimeMillis() - file.lastModified() > 1000 * 60 * 60;
            }
        });
        // Registers during construction, and this class has no matching removal call, so the
        // singleton listens for as long as it exists.
        LocationManager.getInstance().addOnLocationChangedListener(this);
    }

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that raced past the first check from both constructing one.
     */
    public static WeatherDataManager getInstance() {
        if (sWeatherDataManager == null) {
            synchronized (WeatherDataManager.class) {
                if (sWeatherDataManager == null) {
                    sWeatherDataManager = new WeatherDataManager();
                }
            }
        }
        return sWeatherDataManager;
    }

    public MemoryWeatherDataCache getMemoryWeatherDataCache() {
        return mMemoryWeatherDataCache;
    }

    /**
     * Uses the current time as the request token and flags the request as an added, auto-located
     * location that is not selected. A null bean is ignored.
     */
    public void addLocationRequestWeatherData(LocationBean locationBean) {
        if (locationBean != null) {
            requestWeatherData(System.currentTimeMillis(), locationBean.getKey(), true, false, locationBean.getLongitude(), locationBean.getLatitude(), true);
        }
    }
    /**
     * Fetches only a location that is selected, flagged as selected, not added and not
     * auto-located.
     */
    public void checkAndRequestSelectedWeatherData(LocationBean location) {
        if (location != null && location.isSelected()) {
            requestWeatherData(System.currentTimeMillis(), location.getKey(), false, true,
                    location.getLongitude(), location.getLatitude(), false);
        }
    }

    @Override
    public void onLocationRemoved(LocationBean locationBean) {
        // The file cache is cleared under the "_local"-suffixed key, while the memory cache uses
        // the raw key. Only the memory timestamp goes, so the summary remains until it is
        // overwritten.
        mCacheManager.clearCache(AbsDataMgr.generateCacheKey(locationBean.getKey()));
        mMemoryWeatherDataCache.removeWeatherData(locationBean.getKey());
    }

    /**
     * This and the remaining callbacks are empty, so additions, key changes, updates and failures
     * cause no cache work here.
     */
    @Override
    public void onLocationAdded(LocationBean locationBean) {

    }

    @Override
    public void onLocationKeyUpdated(String oldKey, String newKey) {

    }

    @Override
    public void onAutoLocationChanged(LocationBean autoLocation) {

    }

    @Override
    public void onLocationUpdated(LocationBean locationBean) {

    }

    @Override
    public void onLocationKeyFailed(String CurrentKey, double longitude, double latitude) {

    }

    @Override
    public void onLocationFailed() {

    }

    /**
     * Duplicates are ignored, as judged by contains, which uses equals.
     */
    public void registerWeatherDataReadyListener(IWeatherDataReadyListener listener) {
        if (!mWeatherDataReadyListeners.contains(listener)) {
            mWeatherDataReadyListeners.add(listener);
        }
    }

    /**
     * Unlike requestWeatherData, this method does not validate the key.
     */
    public void requestBaseData(long requestToken, String key, boolean isAddLocation, boolean isSelected, double longitude, double latitude, boolean isAutoLocation) {
        BaseDataMgr weatherRequestor = new BaseDataMgr(requestToken, key, mWeatherDataReadyListeners, mMemoryWeatherDataCache, mCacheManager);
        weatherRequestor.requestData(isAddLocation, isSelected, longitude, latitude, isAutoLocation);
    }

    public void requestSelectedWeatherData() {
        LocationBean locationBean = LocationManager.getInstance().getSelectedLocationBean();        if (locationBean != null) {
            requestWeatherData(System.currentTimeMillis(), locationBean.getKey(), false, true, locationBean.getLongitude(), locationBean.getLatitude(), false);
        }
    }

    public void requestWeatherData(long requestToken, String key, boolean isAddLocation, boolean isSelected,
                                    double longitude, double latitude, boolean isAutoLocation) {
        // An invalid key returns silently, so no listener callback fires for that request.
        if (!LocationManager.isLocationKeyValid(key)) return;
        requestBaseData(requestToken, key, isAddLocation, isSelected, longitude, latitude, isAutoLocation);
    }

    public void unregisterWeatherDataReadyListener(IWeatherDataReadyListener listener) {
        mWeatherDataReadyListeners.remove(listener);
    }

    public interface IWeatherDataReadyListener {

        int DATA_TYPE_BASE = 0x000000;
        int FAIL_TYPE_FILE = 6;
        /**
         * Failure codes: memory is 5, file is 6 and network is 7.
         */
        int FAIL_TYPE_MEMORY = 5;
        int FAIL_TYPE_NET = 7;

        void onError(long requestToken, String locationKey, int isLocal, int dataParseFail, Exception e, double longitude, double latitude);

        void onStartRequestCurrentData(long requestToken, String locationKey);

        void onStartRequestForecastData(long requestToken, String locationKey);

        void onStartRequestPastData(long requestToken, String locationKey);

        void onCurrentDataReady(long requestToken, String locationKey, ArrayList<CurrentBean> weatherBean);

        void onForecast24hReady(long requestToken, String locationKey, ArrayList<Forecast24hBean> forecast24hBeans);

        void onForecast10dReady(long requestToken, String locationKey, Forecast10DayBean forecast10DayBean);

        void onMapDataReady(long requestToken, String locationKey, LocalDataBean.Maps maps);

        void onPastDataReady(long requestToken, String locationKey, ArrayList<Past24hBean> past24hBeans);

        void onTipsDataReady(long requestToken, String locationKey, ArrayList<TipsBean> tipsBeans);

        void onAlertDataReady(long requestToken, String locationKey, ArrayList<AlertBean> alertBeans);


    }


    public interface IOneShotWeatherListener {
    }
}
