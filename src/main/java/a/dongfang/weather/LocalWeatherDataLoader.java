/*
 * Loads current and 10-day forecast data for every saved location in the background and broadcasts
 * the converted results. startLoad cancels any round in progress and posts BaseWeatherDataLoadTask
 * to a dedicated HandlerThread. The task stamps a new request token, seeds mDataMap with one entry
 * per location and asks WeatherDataManager for each. Listener callbacks fill those entries only
 * when their token matches, while the task polls until all entries are filled. It then converts
 * the successful entries with BeanSwitcher and broadcasts them.
 */
package a.dongfang.weather;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.function.weather.module.BeanSwitcher;
import a.dongfang.weather.function.weather.module.WeatherDataManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LocalWeatherDataLoader implements WeatherDataManager.IWeatherDataReadyListener {
    public static LocalWeatherDataLoader sInstance;
    /**
     * One task object is reused for every round, which lets cancel remove its queued post and stop
     * its polling loop.
     */
    public BaseWeatherDataLoadTask mLoadTask;
    public ArrayList<WeatherBean> mWeatherBeans = new ArrayList();

    /**
     * Holds one WeatherData per location key for the current round; the polling loop and every
     * ready or error callback lock on this map before touching it.
     */
    public HashMap<String, WeatherLoader.WeatherData> mDataMap = new HashMap();
    /**
     * Identifies the current round, or -1 when none is active. The callbacks drop any reply whose
     * token differs, so replies from an older or cancelled round never reach mDataMap.
     */
    public volatile long mRequestToken = -1;
    public HandlerThread mWeatherLoadHandlerThread = new HandlerThread("request_weather_local_data_thread");
    /**
     * Bound to the looper of mWeatherLoadHandlerThread, so queued rounds run one after another on
     * that thread.
     */
    public Handler mWeatherLoadHandler;

    private class BaseWeatherDataLoadTask implements Runnable {
        /**
         * True while idle; run clears it and cancel sets it, and the polling loop checks it every
         * 500 ms.
         */
        public volatile boolean mIsStopped = true;

        private BaseWeatherDataLoadTask() {
        }

        public void run() {
            this.mIsStopped = false;
            ArrayList locations = LocationManager.getInstance().getLocations();
            if (!locations.isEmpty()) {
                // A fresh timestamp per round makes late callbacks carrying the previous round's
                // token fail the check in the listeners.
                LocalWeatherDataLoader.this.mRequestToken = System.currentTimeMillis();
                synchronized (LocalWeatherDataLoader.this.mDataMap) {
                    LocalWeatherDataLoader.this.mDataMap.clear();
                }
                ArrayList locationKeys = new ArrayList(locations.size());
                Iterator it = locations.iterator();
                while (it.hasNext()) {
                    LocationBean loc = (LocationBean) it.next();
                    locationKeys.add(loc.getKey());
                    synchronized (LocalWeatherDataLoader.this.mDataMap) {
                        LocalWeatherDataLoader.this.mDataMap.put(loc.getKey(), new WeatherLoader.WeatherData(loc));
                    }
                    WeatherDataManager.getInstance().requestBaseData(LocalWeatherDataLoader.this.mRequestToken, loc.getKey(), false, true, loc.getLongitude(), loc.getLatitude(), false);
                }
                // A live view of the map's keys, which after the loop above are exactly this
                // round's location keys.
                Set<String> keySet = LocalWeatherDataLoader.this.mDataMap.keySet();
                // Poll until every location has both current and forecast data, or the task is cancelled
                while (!this.mIsStopped) {
                    // The round is done only when every entry has both beans. With two locations
                    // where one still lacks its forecast, isFinish stays false and the thread
                    // sleeps 500 ms before checking again. If some entry never gets a reply, the
                    // loop runs until cancel sets mIsStopped.
                    boolean isFinish = true;
                    synchronized (LocalWeatherDataLoader.this.mDataMap) {
                        for (String key : keySet) {
                            WeatherLoader.WeatherData data = LocalWeatherDataLoader.this.mDataMap.get(key);
                            if (data.mCurBean == null || data.mForecastBean == null) {
                                isFinish = false;
                            }
                        }
                    }
                    if (isFinish) {
                        break;
                    }
                    SystemClock.sleep(500);
                }
                if (this.mIsStopped) {
                    // Resetting to -1 makes replies still in flight for this cancelled round match
                    // nothing.
                    LocalWeatherDataLoader.this.mRequestToken = -1;
                    return;
                }
                LocalWeatherDataLoader.this.mWeatherBeans.clear();
                for (String key2 : keySet) {
                    WeatherLoader.WeatherData data = LocalWeatherDataLoader.this.mDataMap.get(key2);
                    // Entries filled by onError carry placeholder beans and mIsSuccess false, so
                    // they satisfy the poll but are left out here. The bean list can therefore be
                    // shorter than locationKeys, and with no successes nothing is broadcast.
                    if (data.mIsSuccess) {
                        LocalWeatherDataLoader.this.mWeatherBeans.add(new BeanSwitcher(data.mLocBean, data.mCurBean, data.mForecastBean).doSwitch());
                    }
                }
                if (!LocalWeatherDataLoader.this.mWeatherBeans.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("extra_widget_location_list", locationKeys);
                    bundle.putParcelableArrayList("extra_widget_weather_bean_list", LocalWeatherDataLoader.this.mWeatherBeans);
                    Intent intent = new Intent("action_send_weather_bean_list");
                    intent.putExtras(bundle);
                    WeatherAppState.getContext().sendBroadcast(intent);
                }
            }
            // Also reached when there are no saved locations, in which case nothing is requested
            // or sent.
            this.mIsStopped = true;
        }

        public void start() {
            LocalWeatherDataLoader.this.mWeatherLoadHandler.post(this);
        }

        /**
         * Setting the flag ends a round that is polling on the handler thread, and removeCallbacks
         * drops a post that has not started yet.
         */
        public void cancel() {
            if (!this.mIsStopped) {
                this.mIsStopped = true;
            }
            LocalWeatherDataLoader.this.mWeatherLoadHandler.removeCallbacks(this);
        }
    }

    @Override
    public void onStartRequestCurrentData(long l, String s) {

    }

    @Override
    public void onCurrentDataReady(long requestToken, String locationKey, ArrayList<CurrentBean> arrayList) {
        if (this.mRequestToken != requestToken) {
            return;
        }
        synchronized (this.mDataMap) {
            WeatherLoader.WeatherData data = this.mDataMap.get(locationKey);
            if (data != null) {
                data.mCurBean = arrayList.get(0);
            }
        }
    }

    @Override
    public void onStartRequestForecastData(long l, String s) {

    }

    @Override
    public void onForecast10dReady(long requestToken, String locationKey, Forecast10DayBean forecast10DayBean) {
        if (this.mRequestToken != requestToken) {
            return;
        }
        synchronized (this.mDataMap) {
            WeatherLoader.WeatherData data = this.mDataMap.get(locationKey);
            if (data != null) {
                data.mForecastBean = forecast10DayBean;
            }
        }
    }

    @Override
    public void onStartRequestPastData(long l, String s) {

    }

    @Override
    public void onAlertDataReady(long l, String s, ArrayList<AlertBean> arrayList) {

    }

    @Override
    public void onForecast24hReady(long l, String s, ArrayList<Forecast24hBean> arrayList) {

    }

    @Override
    public void onMapDataReady(long l, String s, LocalDataBean.Maps mapBean) {

    }

    @Override
    public void onTipsDataReady(long l, String s, ArrayList<TipsBean> arrayList) {

    }

    @Override
    public void onPastDataReady(long l, String s, ArrayList<Past24hBean> arrayList) {

    }

    @Override
    public void onError(long requestToken, String locationKey, int errorType, int errorCode, Exception e, double longitude, double latitude) {
        if (this.mRequestToken != requestToken) {
            return;
        }
        synchronized (this.mDataMap) {
            WeatherLoader.WeatherData data = this.mDataMap.get(locationKey);
            // Only errorCode 0 fills the entry, with empty beans and mIsSuccess false, so the poll
            // can finish and the entry is skipped at conversion. Any other code leaves the entry
            // empty and the poll keeps waiting.
            if (data != null && errorCode == 0) {
                data.mCurBean = new CurrentBean();
                data.mForecastBean = new Forecast10DayBean();
                data.mIsSuccess = false;
            }
        }
    }

    public LocalWeatherDataLoader() {
        // getLooper returns null for a HandlerThread that has not been started, so start must come
        // before the Handler is built.
        this.mWeatherLoadHandlerThread.start();
        this.mWeatherLoadHandler = new Handler(this.mWeatherLoadHandlerThread.getLooper());
        this.mLoadTask = new BaseWeatherDataLoadTask();
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
    }

    public static LocalWeatherDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new LocalWeatherDataLoader();
        }
        return sInstance;
    }

    /**
     * Cancelling first means a running round stops at its next poll check, and the new post runs
     * after it on the same handler thread.
     */
    public void startLoad() {
        this.mLoadTask.cancel();
        this.mLoadTask.start();
    }
}
