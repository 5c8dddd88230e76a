/*
 * Loads the live-effect wallpaper configuration and starts downloads of its effect packs when
 * weather data calls for them. The asset is read on a background executor, its host prefix is
 * swapped for the value of a system property, and the JSON is parsed with Gson into mBean; the
 * text is also saved to a file cache whose entries go stale after an hour. As a weather-data
 * listener it reacts to current-weather data for the selected location and, while any of the eight
 * packs is missing, hands the first CurrentBean to downloadWallpaperZip. Current data that arrives
 * before the configuration has loaded is kept in mCurrentBeans and mLocationKey and replayed once
 * mBean is set. The constructor registers the listener and creates WallpaperDownloadManager before
 * anything else runs.
 */
package a.dongfang.weather.download;

import app.cache.DelegatingCache;
import app.cache.async.FileCache;
import lib.common.core.io.StreamUtils;
import common.base.util.device.NetworkUtils;
import common.library.base.thread.RemoteModuleInitializer;
import com.google.gson.Gson;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.download.bean.WallpaperConfigBean;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @des :动效zip包获取管理类
 */
public class WallpaperConfigurationManager implements WeatherDataManager.IWeatherDataReadyListener {

    public static final String TAG = "WallpaperConfigurationM";
    /**
     * The one shared instance, set up by getInstance.
     */
    public static WallpaperConfigurationManager sManager;
    public static final String CONFIG_NAME = "live_effect";
    /**
     * The video host's folder that the asset's URLs name; the setting weather.url.live_effect
     * points them at another.
     */
    public static final String LIVE_EFFECT_URL = "http://video.example/live_effect/";

    /**
     * Holds the rewritten configuration text under the same name used to open the asset.
     */
    public DelegatingCache mCacheManager;
    /**
     * Stays null until the asset has been parsed; while it is null, onCurrentDataReady only stores
     * its arguments, and getWallpaperConfiguration will start a load.
     */
    public WallpaperConfigBean mBean;
    /**
     * Pending current-weather list, kept so data that arrived before mBean could be replayed; the
     * download task clears it.
     */
    public ArrayList<CurrentBean> mCurrentBeans;
    /**
     * Location key that goes with mCurrentBeans; reset to "" once the pending data has been taken.
     */
    public String mLocationKey;
    /**
     * Stops a second load from starting; it is set before the load and cleared only when reading
     * the asset throws IOException, so only a failed read can be retried.
     */
    public boolean mGetting = false;

    public WallpaperConfigurationManager() {
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
        //预先初始化下载器
        WallpaperDownloadManager.getInstance();
        mCacheManager = new DelegatingCache(
            new FileCache(WeatherEnv.Path.WEATHER_BACKGROUND_CACHE_DIR){
                @Override
                public boolean isCacheOutDate(String key) {
                    File file = new File(getFilePath() + key);
                    // Example: a file last modified 61 minutes ago gives 3,660,000 ms, which
                    // exceeds 3,600,000, so it is stale; one modified 59 minutes ago is still
                    // fresh.
                    return !file.exists() || file.length() == 0 || (System.currentTimeMillis() - file.lastModified()) > 60 * 60 * 1000; //超过一小时视为过期
                }
            }
        );
    }

    public static WallpaperConfigurationManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists.
        if (sManager == null) {
            synchronized (WallpaperConfigurationManager.class) {
                if (sManager == null) {
                    sManager = new WallpaperConfigurationManager();
                }
            }
        }
        return sManager;
    }

    public void getWallpaperConfiguration() {
        RemoteModuleInitializer.execute(() -> {
                // The check runs on the executor thread, not on the caller's.
                if (mBean == null && !mGetting) {
                    mGetting = true;
                    getWallpaperConfigurationFromNet();
                }

        });
    }

    /**
     * 外部取值的地方
     */
    public WallpaperConfigBean getWallpepaerConfigBean() {
        return mBean;
    }

    private void getWallpaperConfigurationFromNet() {
        RemoteModuleInitializer.execute(()-> {
            try {
                // The asset name is the same "key_" + CONFIG_NAME string that is used as the cache
                // key below.
                String s = StreamUtils.readString(WeatherAppState.getContext().getAssets().open
                        ("key_" +
                                CONFIG_NAME), "UTF-8");
                // If the property is unset the default is the same prefix, so the replace leaves
                // the text unchanged.
                s = s.replace(LIVE_EFFECT_URL, System.getProperty("weather.url.live_effect", LIVE_EFFECT_URL));
                mBean = new Gson().fromJson(s, WallpaperConfigBean.class);
                // The saved bytes are the rewritten text, so the cached copy already carries the
                // substituted host.
                mCacheManager.saveCache("key_" + CONFIG_NAME,s.getBytes());
                // Replays current data that came in while mBean was still null; passing 0 as the
                // timestamp is fine because onCurrentDataReady ignores it.
                if (mCurrentBeans != null && !TextUtils.isEmpty(mLocationKey)) {
                    onCurrentDataReady(0, mLocationKey, mCurrentBeans);
                }
            } catch (IOException e) {
                e.printStackTrace();
                mGetting = false;
            }
        });

    }

    /**
     * This and the other empty callbacks exist only to satisfy the listener interface; among the
     * shown callbacks, only onCurrentDataReady does any work.
     */
    @Override
    public void onStartRequestPastData(long timestamp, String locationKey) {

    }

    @Override
    public void onPastDataReady(long timestamp, String locationKey, ArrayList<Past24hBean>
            pastData24h) {

    }

    @Override
    public void onStartRequestForecastData(long timestamp, String locationKey) {

    }

    @Override
    public void onForecast24hReady(long timestamp, String locationKey, ArrayList<Forecast24hBean>
            hourlyDataList) {

    }

    @Override
    public void onForecast10dReady(long timestamp, String locationKey, Forecast10DayBean result) {

    }

    @Override
    public void onStartRequestCurrentData(long timestamp, String locationKey) {

    }

    @Override
    public void onCurrentDataReady(long timestamp, String locationKey, ArrayList<CurrentBean>
            result) {
        // Stored before the mBean check so that data arriving early can be replayed by
        // getWallpaperConfigurationFromNet.
        mCurrentBeans = result;
        mLocationKey = locationKey;
        //确保直播zip包还没有下载完成的情况下还能继续下载
        if (mBean != null) {
            // Once all eight packs report themselves downloaded, further weather updates start
            // nothing.
            if (!allResHasDownload()) {
                LocationBean currentLocationBean = LocationManager.getInstance()
                        .getSelectedLocationBean();
                //确保这里的StarRequestXXData和CurrentReady是针对于选中地址的
                if (currentLocationBean != null) {
                    // Data for a location other than the selected one is stored but starts no
                    // download.
                    if (TextUtils.equals(currentLocationBean.getKey(), locationKey)) {
                        RemoteModuleInitializer.execute(() -> {

                                // The fields are read when the task runs, not when it is queued,
                                // so a newer update arriving in between is the one used; clearing
                                // them stops a later replay from using the same data again.
                                ArrayList<CurrentBean> currentBeans = mCurrentBeans;
                                mCurrentBeans = null;
                                mLocationKey = "";
                                // An empty or already-taken list ends the task without downloading
                                // anything.
                                if (currentBeans == null || currentBeans.isEmpty()) {
                                    return;
                                }
                                // Only the first CurrentBean decides which packs are fetched.
                                downloadWallpaperZip(currentBeans.get(0));

                        });
                    }
                }
            }
        }
    }

    /**
     * True only when every one of the eight packs reports itself downloaded; a single missing pack
     * returns false.
     */
    private boolean allResHasDownload() {
        return WeatherResource.THUNDER_DAY.isDownlaoded() &&
                WeatherResource.THUNDER_NIGHT.isDownlaoded() &&
                WeatherResource.SNOW_DAY.isDownlaoded() &&
                WeatherResource.SNOW_NIGHT.isDownlaoded() &&
                WeatherResource.RAINY_DAY.isDownlaoded() &&
                WeatherResource.RAINY_NIGHT.isDownlaoded() &&
                WeatherResource.SUN_DAY.isDownlaoded() &&
                WeatherResource.SUN_NIGHT.isDownlaoded();

    }

    @Override
    public void onAlertDataReady(long timestamp, String locationKey, ArrayList<AlertBean> result) {

    }

    @Override
    public void onTipsDataReady(long timestamp, String locationKey, ArrayList<TipsBean>
            tipsBeans) {

    }

    @Override
    public void onMapDataReady(long timestamp, String locationKey, LocalDataBean.Maps mapsList) {

    }

    @Override
    public void onError(long timestamp, String locationKey, int moduleId, int warningId, Exception
            e, double lat, double
                                lon) {

    }


    /**
     * On Wi-Fi, or when no network is connected, every missing pack is requested. Otherwise at
     * most one pack matching the current weather is requested.
     */
    private void downloadWallpaperZip(CurrentBean currentBean) {
        // isDayTime ---- 是否白天
        int weatherType = currentBean.getWeatherType();
        //当前网络q是否是Wifi状态下，以及是否连接中
        if (NetworkUtils.getNetworkType(WeatherAppState.getContext()) == NetworkUtils.NETWORK_WIFI || !NetworkUtils
                .isNetworkAvailable(WeatherAppState.getContext())) {
            //全先量下载下来
            if (!WeatherResource.THUNDER_DAY.isDownlaoded()) {
                // In this branch each missing pack is queued on its own, so up to eight requests
                // can start in one call, each passing true as needWifi.
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getThunderDay(),
                        WeatherResource.THUNDER_DAY.getSavePath(), true, mBean);
            }
            if (!WeatherResource.THUNDER_NIGHT.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getThunderNight(),
                        WeatherResource.THUNDER_NIGHT.getSavePath(), true, mBean);
            }
            if (!WeatherResource.RAINY_DAY.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getRainyDay(),
                        WeatherResource.RAINY_DAY.getSavePath(), true, mBean);
            }
            if (!WeatherResource.RAINY_NIGHT.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getRainyNight(),
                        WeatherResource.RAINY_NIGHT.getSavePath(), true, mBean);
            }
            if (!WeatherResource.SNOW_DAY.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSnowyDay(),
                        WeatherResource.SNOW_DAY.getSavePath(), true, mBean);
            }
            if (!WeatherResource.SNOW_NIGHT.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSnowyNight(),
                        WeatherResource.SNOW_NIGHT.getSavePath(), true, mBean);
            }
            if (!WeatherResource.SUN_DAY.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSunnyDay(),
                        WeatherResource.SUN_DAY.getSavePath(), true, mBean);
            }
            if (!WeatherResource.SUN_NIGHT.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSunnyNight(),
                        WeatherResource.SUN_NIGHT.getSavePath(), true, mBean);
            }

        } else {
            //下载当前天气状态对应的资源
            //雷阵雨
            if (WeatherResource.THUNDER_DAY.getWeatherType() == weatherType && currentBean.isIsDayTime() &&
                    !WeatherResource.THUNDER_DAY.isDownlaoded()) {
                // This is an else-if chain, so the first matching branch wins and at most one pack
                // is requested. Trace: with a thunder-type value during the day and the day pack
                // already present, the first test fails and the second one then requests the night
                // pack if it is missing.
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getThunderDay(),
                        WeatherResource.THUNDER_DAY.getSavePath(), true, mBean);
            } else if (WeatherResource.THUNDER_DAY.getWeatherType() == weatherType && !WeatherResource.THUNDER_NIGHT
                    .isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getThunderNight(),
                        WeatherResource.THUNDER_NIGHT.getSavePath(), true, mBean);
            } else if (7 == weatherType && currentBean.isIsDayTime() &&
                    !WeatherResource.RAINY_DAY.isDownlaoded()) {
                //雨天
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getRainyDay(),
                        WeatherResource.RAINY_DAY.getSavePath(), true, mBean);
            } else if (7 == weatherType && !WeatherResource.RAINY_NIGHT.isDownlaoded()) {
                // Rain and snow are matched against the literal values 7 and 5, not through
                // WeatherResource.getWeatherType.
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getRainyNight(),
                        WeatherResource.RAINY_NIGHT.getSavePath(), true, mBean);
            } else if (5 == weatherType && currentBean.isIsDayTime() &&
                    !WeatherResource.SNOW_DAY.isDownlaoded()) {
                //雪天
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSnowyDay(),
                        WeatherResource.SNOW_DAY.getSavePath(), true, mBean);
            } else if (5 == weatherType && !WeatherResource.SNOW_NIGHT.isDownlaoded()) {
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSnowyNight(),
                        WeatherResource.SNOW_NIGHT.getSavePath(), true, mBean);
            } else if (WeatherResource.SUN_DAY.getWeatherType() == weatherType && currentBean.isIsDayTime() &&
                    !WeatherResource.SUN_DAY.isDownlaoded()) {
                //晴天
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSunnyDay(),
                        WeatherResource.SUN_DAY.getSavePath(), true, mBean);
            } else if ((WeatherResource.SUN_NIGHT.getWeatherType() == weatherType || WeatherResource.SUN_DAY.getWeatherType() ==
                    weatherType
                    && !currentBean.isIsDayTime()) && !WeatherResource.SUN_NIGHT.isDownlaoded()) {

                // Because && binds tighter than ||, this branch matches SUN_NIGHT's type at any
                // hour, or SUN_DAY's type at night, and then only if the night pack is missing.
                WallpaperDownloadManager.getInstance().downloadWallpaper(mBean.getSunnyNight(),
                        WeatherResource.SUN_NIGHT.getSavePath(), true, mBean);

            }
        }
    }
}
