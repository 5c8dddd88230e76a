/*
 * Runs WeatherDataManager.requestWeatherData end to end and captures what its listener callbacks
 * deliver in a Result. request registers a new Result, sends the request with the current time as
 * its token and repeats idle up to 1500 times until onPastDataReady or onError marks the Result
 * done. The force and cacheOnly arguments choose the path: force asks the server, cacheOnly reads
 * only the file cache, and a request with neither can be answered from memory. setUp pins the
 * default time zone and clears the manager singleton so its memory cache starts empty; tearDown
 * puts the zone back.
 */
package a.dongfang.weather.function.weather.module;

import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.utils.WeatherUtils;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather data flow against the stand-in server: network, memory and file cache, errors.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataManagerTest {

    /**
     * The zone in force before the test, put back in tearDown so later tests are not affected.
     */
    private TimeZone mZone;

    @Before
    public void setUp() {
        // The server's dates are Chinese wall time; the device is in China.
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // A new manager on the next getInstance, with nothing in its memory cache.
        WeatherDataManager.sWeatherDataManager = null;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void answersCityWeatherFromServer() {
        // force true makes the manager ask the server and not a cache.
        Result result = request("440106", true, false);

        CurrentBean current = result.mCurrent;
        assertEquals(31.0, current.getTemperature().getValue(), 0);
        assertEquals(74, current.getRelativeHumidity());
        assertEquals(WeatherUtils.getWeatherText("CLOUDY"), current.getWeatherText());
        Forecast10DayBean.DailyForecasts today = result.mForecast.getDailyForecasts().get(0);
        assertEquals(15, result.mForecast.getDailyForecasts().size());
        assertEquals(33.0, today.getTemperature().getMaximum().getValue(), 0);
        assertEquals(26.0, today.getTemperature().getMinimum().getValue(), 0);
        // SimpleDateFormat uses the pinned default zone, so "today" is the same day the server's
        // first forecast is dated.
        assertTrue(today.getDate().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(result.mHours.size() >= 24);
        assertTrue(!result.mPast.isEmpty());
        // Tip categories are looked up by ID through tip(), not by list position.
        assertEquals(13, result.mTips.size());
        assertEquals("闷热", tip(result.mTips, 1));
        assertEquals("较不适宜", tip(result.mTips, 2));
        assertEquals(2, result.mAlerts.size());
        assertEquals("暴雨", result.mAlerts.get(0).getType());
        assertEquals("Yellow", result.mAlerts.get(0).getColor().getName());
        assertEquals("高温", result.mAlerts.get(1).getType());
        assertEquals("Orange", result.mAlerts.get(1).getColor().getName());
    }

    @Test
    public void cacheAnswersWithinTheHour() {
        String key = "110101";
        // The forced fetch fills the memory cache and starts writing the file cache for this key.
        request(key, true, false);

        // The memory cache answers at once, before any network reply could arrive.
        Result memory = new Result();
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(memory);
        // Token 1L with force and cacheOnly both false, so the memory entry may answer.
        WeatherDataManager.getInstance().requestWeatherData(1L, key, false, false, 0, 0, false);
        // Checked without idling, so the answer must have been delivered inside
        // requestWeatherData.
        assertTrue(memory.mDone);
        assertEquals(26.0, memory.mCurrent.getTemperature().getValue(), 0);

        // Without the memory entry, a cache-only request is answered from the file.
        File file = new File(WeatherEnv.Path.WEATHER_DATA_CACHE_DIR + AbsDataMgr.generateCacheKey(key));
        // The file is written off the main flow; length() is 0 while it does not exist yet, so
        // this waits up to 500 idles for it.
        for (int i = 0; i < 500 && file.length() == 0; i++) {
            idle();
        }
        // With the memory entry gone, the cache-only request below can be answered only from the
        // file.
        WeatherDataManager.getInstance().getMemoryWeatherDataCache().removeWeatherData(key);
        Result stored = request(key, false, true);
        // -1 is Result's starting value, so onError was never called.
        assertEquals(-1, stored.mErrorCode);
        assertEquals(15, stored.mForecast.getDailyForecasts().size());
        assertEquals(26.0, stored.mCurrent.getTemperature().getValue(), 0);
    }

    @Test
    public void emptyAnswerReachesErrorCallback() {
        // The server has no weather for this adcode and answers without a result.
        Result empty = request("990101", true, false);
        // The error type comes from the isLocal argument of onError.
        assertEquals(WeatherDataManager.IWeatherDataReadyListener.FAIL_TYPE_NET, empty.mErrorCode);
        assertNull(empty.mCurrent);

        // A cache-only request for data never fetched fails without asking the server.
        Result missing = request("990102", false, true);
        // A file failure, showing the cache-only path was taken and not the network.
        assertEquals(WeatherDataManager.IWeatherDataReadyListener.FAIL_TYPE_FILE, missing.mErrorCode);
    }

    /**
     * Returns the category of the first tip with the given ID, or null if none has it.
     */
    private static String tip(ArrayList<TipsBean> tips, int id) {
        for (TipsBean tip : tips) {
            if (tip.getID() == id) {
                return tip.getCategory();
            }
        }
        return null;
    }

    private static Result request(String key, boolean force, boolean cacheOnly) {
        Result result = new Result();
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(result);
        WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), key, force, cacheOnly, 0, 0, false);
        // At least 10 ms a pass, so a request gets 15 s or more before the assert below fails.
        for (int i = 0; i < 1500 && !result.mDone; i++) {
            idle();
        }
        // Fails the test when neither onPastDataReady nor onError came in time.
        assertTrue(result.mDone);
        return result;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The pause gives work on other threads time to move on between looper passes.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * One delivery: all data (the past hours come last) or an error.
     */
    private static class Result implements WeatherDataManager.IWeatherDataReadyListener,
            WeatherDataManager.IOneShotWeatherListener {
        CurrentBean mCurrent;
        Forecast10DayBean mForecast;
        ArrayList<Forecast24hBean> mHours;
        ArrayList<Past24hBean> mPast;
        ArrayList<TipsBean> mTips;
        ArrayList<AlertBean> mAlerts;
        /**
         * -1 means no error was reported.
         */
        int mErrorCode = -1;
        boolean mDone;

        @Override
        public void onError(long requestToken, String locationKey, int isLocal, int dataParseFail, Exception e,
                            double longitude, double latitude) {
            // Keeps the isLocal argument, which the tests compare with FAIL_TYPE_NET and
            // FAIL_TYPE_FILE.
            mErrorCode = isLocal;
            mDone = true;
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
        public void onCurrentDataReady(long requestToken, String locationKey, ArrayList<CurrentBean> weatherBean) {
            // Only the first current-weather entry is kept.
            mCurrent = weatherBean.get(0);
        }

        @Override
        public void onForecast24hReady(long requestToken, String locationKey, ArrayList<Forecast24hBean> beans) {
            mHours = beans;
        }

        @Override
        public void onForecast10dReady(long requestToken, String locationKey, Forecast10DayBean forecast10DayBean) {
            mForecast = forecast10DayBean;
        }

        @Override
        public void onMapDataReady(long requestToken, String locationKey, LocalDataBean.Maps maps) {
        }

        @Override
        public void onPastDataReady(long requestToken, String locationKey, ArrayList<Past24hBean> past24hBeans) {
            mPast = past24hBeans;
            // Marks the delivery complete, so the waiting loop in request stops here.
            mDone = true;
        }

        @Override
        public void onTipsDataReady(long requestToken, String locationKey, ArrayList<TipsBean> tipsBeans) {
            mTips = tipsBeans;
        }

        @Override
        public void onAlertDataReady(long requestToken, String locationKey, ArrayList<AlertBean> alertBeans) {
            mAlerts = alertBeans;
        }
    }
}
