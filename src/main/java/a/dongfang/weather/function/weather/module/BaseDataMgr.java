/*
 * Fetches the base weather summary for one location, converts it into the beans the screens use
 * and delivers them to the registered listeners. requestData picks the source: the network on a
 * forced refresh, otherwise the memory cache, then the disk cache, then the network or an error.
 * Each source that yields a SummaryWeather passes it to processData, which builds current, daily,
 * hourly, tips and alert beans and calls every listener with all of them. The listener list, the
 * memory cache, the request token and the location key come from AbsDataMgr and are shared with
 * the caller. Refresh outcomes and data freshness are also posted on EventBus.
 */
package a.dongfang.weather.function.weather.module;

import app.cache.AbstractCacheCallback;
import app.cache.CacheStore;
import app.cache.DelegatingCache;
import core.utils.io.file.FileUtils;
import common.library.base.thread.RemoteModuleInitializer;
import common.base.util.device.NetworkUtils;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.SummaryWeather;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.exception.NetworkNotAvailableExcetpion;
import a.dongfang.weather.function.weather.exception.WeatherDataImperfectException;
import a.dongfang.weather.function.weather.module.event.RefreshFailedEvent;
import a.dongfang.weather.function.weather.module.event.RefreshNetworkErrorEvent;
import a.dongfang.weather.function.weather.module.event.RefreshSuccessEvent;
import a.dongfang.weather.function.weather.module.event.RefreshedInOneMinEvent;
import a.dongfang.weather.function.weather.module.event.RefreshedInTenMinEvent;
import a.dongfang.weather.function.weather.module.okhttp.BaseObserver;
import a.dongfang.weather.function.weather.module.okhttp.RxHelper;
import a.dongfang.weather.function.weather.module.okhttp.RxHttp;
import a.dongfang.weather.utils.WeatherUtils;

import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseDataMgr extends AbsDataMgr {
    /**
     * Number of daily steps asked of the server; requestBaseFromNet passes it to request with the
     * other two constants.
     */
    public static final int DAILY_STEPS = 15;
    public static final boolean ALERT_NEED = true;
    /**
     * Number of hourly steps asked of the server; processData later sorts these hourly entries
     * into past and forecast lists.
     */
    public static final int HOURLY_STEPS = 72;
    public static final String TAG = "BaseDataMgr";
    /**
     * Disk cache holding the serialized SummaryWeather JSON under generateCacheKey(mLocationKey);
     * its last-update time drives the freshness events and its expiry check drives the fallback
     * order.
     */
    public DelegatingCache mCacheManager;

    /**
     * The listener list is kept by reference through the superclass, so one-shot listeners removed
     * here also disappear from the caller's list.
     */
    public BaseDataMgr(long token, String key, ArrayList<WeatherDataManager.IWeatherDataReadyListener> weatherDataReadyListener, MemoryWeatherDataCache memoryCache, DelegatingCache cacheManager) {
        super(token, key, weatherDataReadyListener, memoryCache);
        mCacheManager = cacheManager;
    }


    /**
     * Copies the realtime block into currentBean, setting every sub-object even when the source is
     * missing so readers never see null units. Dew point and real-feel are fixed at 0 °C.
     */
    private void convert(CurrentBean currentBean, SummaryWeather.ResultBean.RealtimeBean realTime, long serverTime) {
        CurrentBean.DewPoint dewPoint = new CurrentBean.DewPoint();
        dewPoint.setValue(0D);
        dewPoint.setUnit("°C");
        currentBean.setDewPoint(dewPoint);
        // Humidity arrives as a fraction and is stored as a whole percent: 0.65 becomes 65, with
        // the cast dropping any remainder.
        currentBean.setRelativeHumidity((int) (realTime.getHumidity() * 100));

        CurrentBean.Temperature temperature = new CurrentBean.Temperature();
        temperature.setValue(realTime.getTemperature());
        temperature.setUnit("°C");
        currentBean.setTemperature(temperature);

        CurrentBean.Temperature pressure = new CurrentBean.Temperature();
        // The raw pressure is divided by one million and labelled MPa, so 101325 becomes 0.101325.
        pressure.setValue(realTime.getPres() / 1000000D);
        pressure.setUnit("MPa");
        currentBean.setPressure(pressure);


        CurrentBean.RealFeelTemperature temperature1 = new CurrentBean.RealFeelTemperature();
        temperature1.setValue(0D);
        temperature1.setUnit("°C");
        currentBean.setRealFeelTemperature(temperature1);

        CurrentBean.Wind wind = new CurrentBean.Wind();
        CurrentBean.Wind.Direction direction = new CurrentBean.Wind.Direction();

        // Without a wind block the direction and speed objects stay empty but are still attached
        // to the bean.
        if (realTime.getWind() != null) { //风向
            String windDegree = WeatherUtils.translateWindDirection(String.valueOf(realTime.getWind().getDirection()));
            direction.setEnglish(windDegree);
        }
        wind.setDirection(direction);
        CurrentBean.Wind.Speed speed = new CurrentBean.Wind.Speed();
        if (realTime.getWind() != null) {
            speed.setValue(realTime.getWind().getSpeed());
        }
        wind.setSpeed(speed);
        currentBean.setWind(wind);

        if (realTime.getLife_index() != null) {
            SummaryWeather.ResultBean.RealtimeBean.LifeIndexBean.UltravioletBean uv = realTime.getLife_index().getUltraviolet();
            if (uv != null) {
                currentBean.setUVIndex((int) uv.getIndex());
                currentBean.setUvDesc(uv.getDesc());
            }
        }

        CurrentBean.Visibility visibility = new CurrentBean.Visibility();
        visibility.setValue(realTime.getVisibility());
        currentBean.setVisibility(visibility);

        // The sky condition code is turned into both the display text and the icon by
        // WeatherUtils; a null code is passed through as is.
        String weather = realTime.getSkycon();

        currentBean.setWeatherText(WeatherUtils.getWeatherText(weather));
        currentBean.setWeatherIcon(WeatherUtils.getWeatherIcon(weather));
        // Any failure along the air-quality chain, such as a missing block, is swallowed and
        // leaves AQI at the bean's default.
        try {
            currentBean.setAQI((int) realTime.getAir_quality().getAqi().getChn());
        } catch (Exception e) {
        }

        // serverTime is in seconds, so it is scaled to milliseconds before formatting the
        // observation time.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(serverTime * 1000L);
        currentBean.setLocalObservationDateTime(WeatherUtils.formatCacheDate(cal.getTime()));
    }

    /**
     * 本地文件数据是否过期
     */
    private boolean isLocalCacheOutDate(String key) {
        // Delegates the expiry decision for the disk entry entirely to the cache manager.
        return mCacheManager.isCacheOutDate(key);
    }


    /**
     * Turns one SummaryWeather into the beans and pushes them to listeners; it returns without
     * notifying anyone when result or realtime is null. Each optional field is read in its own try
     * block, so a missing piece only leaves a default value instead of dropping the whole day or
     * hour.
     */
    private void processData(final SummaryWeather summaryWeather) {
        SummaryWeather.ResultBean resultBean = summaryWeather.getResult();
        if (resultBean == null)
            return;

        SummaryWeather.ResultBean.RealtimeBean currentWeather;
        currentWeather = resultBean.getRealtime();
        if (currentWeather == null)
            return;

        // The current conditions are delivered as a one-element list; later steps still write into
        // currentBean (today's UV text, sun, day/night) before dispatch.
        final ArrayList<CurrentBean> list = new ArrayList<>();
        final CurrentBean currentBean = new CurrentBean();
        //现在时间的天气信息
        convert(currentBean, currentWeather, summaryWeather.getServer_time());
        list.add(currentBean);

        SummaryWeather.ResultBean.DailyBean dailyBean = resultBean.getDaily();

        List<Forecast10DayBean.DailyForecasts> dailyForecastsList = new ArrayList<>();
        // The number of days comes from the daily temperature list; the other daily lists are read
        // at the same index, and a shorter list just leaves that field unset for later days.
        for (int i = 0; i < dailyBean.getTemperature().size(); i++) {
            Forecast10DayBean.DailyForecasts dailyForecasts = new Forecast10DayBean.DailyForecasts();
            // Only an ultraviolet entry whose date makes dateType return 0 sets the main UV
            // description on the current bean.
            try {
                SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX.UltravioletBeanX uv = dailyBean.getLife_index().getUltraviolet().get(i);
                int type = WeatherUtils.dateType(uv.getDate());
                if (type == 0) {
                    currentBean.setMainUvDesc(dailyBean.getLife_index().getUltraviolet().get(i).getDesc());
                }
            } catch (Exception e) {
            }
            // Daily AQI is the average Chinese-standard value truncated to int, e.g. 42.7 becomes
            // 42.
            try {
                int AQI = (int) dailyBean.getAir_quality().getAqi().get(i).getAvg().getChn();
                dailyForecasts.setAQI(AQI);
            } catch (Exception e) {
            }

            // sky_con starts empty, so a missing all-day condition maps whatever WeatherUtils
            // returns for an empty code.
            String sky_con = "";
            try {
                sky_con = dailyBean.getSkycon().get(i).getValue();
            } catch (Exception e) {
            }
            dailyForecasts.setWeatherText(WeatherUtils.getWeatherText(sky_con));
            dailyForecasts.setWeatherIcon(WeatherUtils.getWeatherIcon(sky_con));
            Forecast10DayBean.DailyForecasts.Day day = new Forecast10DayBean.DailyForecasts.Day();
            // If the daytime lookup fails, sky_con keeps the all-day value from above, so the day
            // icon and text fall back to the whole-day condition.
            try {
                sky_con = dailyBean.getSkycon_08h_20h().get(i).getValue();
            } catch (Exception e) {
            }
            day.setIcon(WeatherUtils.getWeatherIcon(sky_con));
            day.setWeatherText(WeatherUtils.getWeatherText(sky_con));
            // windBeanXX stays null when the list is short; the later calls on it throw inside
            // their try blocks and leave direction and speed at defaults.
            SummaryWeather.ResultBean.DailyBean.WindBeanXX windBeanXX = null;
            try {
                windBeanXX = dailyBean.getWind().get(i);
            } catch (Exception e) {
            }
            Forecast10DayBean.DailyForecasts.Day.Wind wind = new Forecast10DayBean.DailyForecasts.Day.Wind();
            Forecast10DayBean.DailyForecasts.Day.Wind.Direction direction = new Forecast10DayBean.DailyForecasts.Day.Wind.Direction();
            // Degrees are the truncated average direction, and the text direction is derived from
            // the same value by WeatherUtils.
            try {
                direction.setDegrees((int) windBeanXX.getAvg().getDirection());
                String windDegree = WeatherUtils.translateWindDirection(String.valueOf(windBeanXX.getAvg().getDirection()));
                direction.setEnglish(windDegree);
            } catch (Exception e) {
            }

            wind.setDirection(direction);
            Forecast10DayBean.DailyForecasts.Day.Wind.Speed speed = new Forecast10DayBean.DailyForecasts.Day.Wind.Speed();
            speed.setUnit("km/h");
            try {
                speed.setValue(windBeanXX.getAvg().getSpeed());
            } catch (Exception e) {
            }
            wind.setSpeed(speed);
            day.setWind(wind);
            // The same forecast keypoint string is used as short and long phrase for both day and
            // night of every day.
            day.setShortPhrase(resultBean.getForecast_keypoint());
            day.setLongPhrase(resultBean.getForecast_keypoint());

            String sunrise = "";
            String sunset = "";
            // For the first day precipitation prefers the minutely probabilities; every other day
            // uses the daily average.
            if (i == 0) {
                int precipitation = 0;
                try {
                    double d = 0d;
                    // Sums all minutely probabilities and divides by four: values 0.2, 0.4, 0.6
                    // and 0.8 give 2.0, then 0.5, stored as 50.
                    for (Double probability : resultBean.getMinutely().getProbability()) {
                        d = d + probability;
                    }

                    d = d / 4d;
                    precipitation = (int) (d * 100);
                    day.setPrecipitationProbability(precipitation);

                } catch (Exception e) {
                    // When the minutely data is missing, day 0 falls back to the daily average,
                    // e.g. 0.35 stored as 35; a failure here is not caught by this block.
                    day.setPrecipitationProbability((int) (dailyBean.getPrecipitation().get(i).getAvg() * 100));
                }

            } else {
                // Later days take the daily average probability as a percent; a missing entry
                // leaves the probability at its default.
                try {
                    day.setPrecipitationProbability((int) (dailyBean.getPrecipitation().get(i).getAvg() * 100));
                } catch (Exception e) {
                }
            }

            dailyForecasts.setDay(day);
            String night_sky_con = "";
            try {
                night_sky_con = dailyBean.getSkycon_20h_32h().get(i).getValue();
            } catch (Exception e) {
            }

            Forecast10DayBean.DailyForecasts.Night night = new Forecast10DayBean.DailyForecasts.Night();
            night.setIcon(WeatherUtils.getWeatherIcon(night_sky_con));
            night.setWeatherText(WeatherUtils.getWeatherText(night_sky_con));
            night.setLongPhrase(resultBean.getForecast_keypoint());
            night.setShortPhrase(resultBean.getForecast_keypoint());
            // Night reuses the same wind object as day, so changing one changes the other.
            night.setWind(wind);
            dailyForecasts.setNight(night);

            Forecast10DayBean.DailyForecasts.Sun sun = new Forecast10DayBean.DailyForecasts.Sun();
            // Builds "date time" strings for sunrise and sunset; if the astro entry is missing
            // both stay empty and parsing below fails.
            try {
                SummaryWeather.ResultBean.DailyBean.AstroBean astroBean = dailyBean.getAstro().get(i);
                String date = astroBean.getDate();
                String sunriseTime = astroBean.getSunrise().getTime();
                // A date carrying a time part after "T" is cut to the part before it before the
                // sunrise or sunset time is appended after a space.
                if (date.contains("T")) {
                    String[] tt = date.split("T");
                    if (tt == null || tt.length <= 0) {
                    } else {
                        date = tt[0];
                    }
                }
                sunrise = date + " " + sunriseTime;
                String sunsetTime = astroBean.getSunset().getTime();
                sunset = date + " " + sunsetTime;
            } catch (Exception e) {
            }
            // Parse failures only print a stack trace and leave rise and its epoch unset; the
            // epoch is stored in seconds.
            try {
                Date date = WeatherUtils.parseServerDateTimes(sunrise);
                sun.setRise(WeatherUtils.formatCacheDate(date));
                sun.setEpochRise(date.getTime() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Date date = WeatherUtils.parseServerDateTimes(sunset);
                sun.setSet(WeatherUtils.formatCacheDate(date));
                sun.setEpochSet(date.getTime() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dailyForecasts.setSun(sun);
            // Only day 0 feeds the current bean: its sun times, the timezone shift, and whether it
            // is daytime now.
            if (i == 0) {//判断是白天还是晚上
                currentBean.setSun(sun);
                currentBean.setTzshift(summaryWeather.getTzshift());
                TimeManager tm = TimeManager.getInstance();
                // With the world clock enabled, the comparison uses the time for the response's
                // timezone shift; otherwise WeatherUtils compares against local time.
                if (tm.isUseWorldClock()) {
                    Time timeTask = tm.getTime((int) summaryWeather.getTzshift());
                    currentBean.setIsDayTime(WeatherUtils.isDayTimeByWorldClock(sun.getRise(), sun.getSet(), timeTask));
                } else {
                    currentBean.setIsDayTime(WeatherUtils.isDayTimeBySunriseSunset(sun.getRise(), sun.getSet()));
                }
            }
            Forecast10DayBean.DailyForecasts.Temperature temperature = new Forecast10DayBean.DailyForecasts.Temperature();
            // The Minimum type is used for both bounds; the maximum is set here and the minimum
            // below.
            Forecast10DayBean.DailyForecasts.Temperature.Minimum maxTemp = new Forecast10DayBean.DailyForecasts.Temperature.Minimum();
            SummaryWeather.ResultBean.DailyBean.TemperatureBeanX temperatureBeanX = dailyBean.getTemperature().get(i);
            if (temperatureBeanX != null) {
                maxTemp.setValue(temperatureBeanX.getMax());
            }
            maxTemp.setUnit("°C");
            temperature.setMaximum(maxTemp);

            Forecast10DayBean.DailyForecasts.Temperature.Minimum minTemp = new Forecast10DayBean.DailyForecasts.Temperature.Minimum();

            if (temperatureBeanX != null) {
                minTemp.setValue(temperatureBeanX.getMin());
            }
            minTemp.setUnit("°C");
            temperature.setMinimum(minTemp);
            dailyForecasts.setTemperature(temperature);
            // A null temperature entry leaves value and date unset but the day is still added to
            // the list.
            if (temperatureBeanX != null) {
                dailyForecasts.setDate(temperatureBeanX.getDate());
            }
            dailyForecastsList.add(dailyForecasts);
        }
        //今天和未来天气信息
        final Forecast10DayBean forecast10DayBean = new Forecast10DayBean();
        forecast10DayBean.setDailyForecasts(dailyForecastsList);

        // Tips are collected from the daily life index; an empty list is still delivered to
        // listeners.
        final ArrayList<TipsBean> tipsBeanArrayList = new ArrayList<>();
        //生活指数
        try {
            // One try covers all categories. An exception in one stops the categories after
            // it, but tips already added are kept. Order and IDs are car washing 2, comfort 1,
            // cold risk 3, UV 0, then the life-index page's tips under their own IDs.
            SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX lifeIndexBeanXList = resultBean.getDaily().getLife_index();
            // Each category keeps only entries whose date gives dateType 0, so several matching
            // entries in one category produce several tips.
            for (SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX.CarWashingBean car_washingBean : lifeIndexBeanXList.getCarWashing()) {
                int dateType = WeatherUtils.dateType(car_washingBean.getDate());
                if (dateType == 0) {
                    TipsBean tipsBean = new TipsBean();
                    tipsBean.setCategory(car_washingBean.getDesc());
                    tipsBean.setName("洗车");
                    tipsBean.setID(2);
                    tipsBeanArrayList.add(tipsBean);
                }
            }
            for (SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX.ComfortBeanX comfortBeanX : lifeIndexBeanXList.getComfort()) {
                int dateType = WeatherUtils.dateType(comfortBeanX.getDate());
                if (dateType == 0) {
                    TipsBean tipsBean = new TipsBean();
                    tipsBean.setCategory(comfortBeanX.getDesc());
                    tipsBean.setName("舒适度");
                    tipsBean.setID(1);
                    tipsBeanArrayList.add(tipsBean);
                }
            }
            for (SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX.ColdRiskBean coldRiskBean : lifeIndexBeanXList.getColdRisk()) {
                int dateType = WeatherUtils.dateType(coldRiskBean.getDate());
                if (dateType == 0) {
                    TipsBean tipsBean = new TipsBean();
                    tipsBean.setCategory(coldRiskBean.getDesc());
                    tipsBean.setName("感冒");
                    tipsBean.setID(3);
                    tipsBeanArrayList.add(tipsBean);
                }
            }
            for (SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX.UltravioletBeanX ultravioletBeanX : lifeIndexBeanXList.getUltraviolet()) {
                int dateType = WeatherUtils.dateType(ultravioletBeanX.getDate());
                if (dateType == 0) {
                    TipsBean tipsBean = new TipsBean();
                    tipsBean.setCategory(ultravioletBeanX.getDesc());
                    tipsBean.setName("紫外线");
                    tipsBean.setID(0);
                    tipsBeanArrayList.add(tipsBean);
                }

            }
            // Generic tips carry their own ID and no name, unlike the four fixed categories above.
            for (SummaryWeather.ResultBean.DailyBean.LifeIndexBeanX.TipBean tipBean : lifeIndexBeanXList.getTips()) {
                if (WeatherUtils.dateType(tipBean.getDate()) == 0) {
                    TipsBean tipsBean = new TipsBean();
                    tipsBean.setCategory(tipBean.getDesc());
                    tipsBean.setID(tipBean.getId());
                    tipsBeanArrayList.add(tipsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ArrayList<Past24hBean> pastList = new ArrayList<>();
        final ArrayList<Forecast24hBean> forecast24hBeans = new ArrayList<>();
        // One try covers the whole hourly loop, so an exception stops the remaining hours but
        // keeps those already sorted.
        try {

            List<SummaryWeather.ResultBean.HourlyBean.TemperatureBean> temperatureBeans = resultBean.getHourly().getTemperature();
            for (int i = 0; i < temperatureBeans.size(); i++) {
                SummaryWeather.ResultBean.HourlyBean.TemperatureBean temperatureBean = temperatureBeans.get(i);
                String date = temperatureBean.getDatetime();
                int type = WeatherUtils.dateType(date);
                // dateType 1 or 2 sends an hour to the forecast list and 0 to the past list; any
                // other value is dropped. Skycon and wind are read at the same index as the
                // temperature.
                if (type == 1 || type == 2) {//未来24小时
                    Forecast24hBean forecast24hBean = new Forecast24hBean();

                    forecast24hBean.setDateTime(date);

                    String forecast = "";
                    try {
                        forecast = resultBean.getHourly().getSkycon().get(i).getValue();
                    } catch (Exception e) {

                    }
                    forecast24hBean.setWeatherIcon(WeatherUtils.getWeatherIcon(forecast));

                    Forecast24hBean.Temperature temperatureForeCast = new Forecast24hBean.Temperature();
                    temperatureForeCast.setUnit("°C");
                    temperatureForeCast.setValue(temperatureBean.getValue());
                    forecast24hBean.setTemperature(temperatureForeCast);

                    forecast24hBeans.add(forecast24hBean);

                } else if (type == 0) {//过去24小时
                    Past24hBean past24hBean = new Past24hBean();
                    past24hBean.setLocalObservationDateTime(date);

                    String forecast = "";
                    try {
                        forecast = resultBean.getHourly().getSkycon().get(i).getValue();
                    } catch (Exception e) {

                    }
                    past24hBean.setWeatherIcon(WeatherUtils.getWeatherIcon(forecast));


                    Past24hBean.Temperature temperatureBean24 = new Past24hBean.Temperature();
                    Past24hBean.Temperature.Metric metric = new Past24hBean.Temperature.Metric();
                    metric.setUnit("°C");
                    metric.setValue(temperatureBean.getValue());
                    temperatureBean24.setMetric(metric);
                    past24hBean.setTemperature(temperatureBean24);

                    Past24hBean.Wind wind = new Past24hBean.Wind();
                    Past24hBean.Wind.Speed speed = new Past24hBean.Wind.Speed();
                    Past24hBean.Temperature.Metric wind_speed = new Past24hBean.Temperature.Metric();
                    // The hourly wind may be missing; then speed has only its unit and direction
                    // stays empty.
                    SummaryWeather.ResultBean.HourlyBean.WindBeanX windBeanX = null;
                    try {
                        windBeanX = resultBean.getHourly().getWind().get(i);
                    } catch (Exception e) {
                    }
                    if (windBeanX != null) {
                        wind_speed.setValue(windBeanX.getSpeed());
                    }
                    wind_speed.setUnit("km/h");

                    speed.setMetric(wind_speed);
                    wind.setSpeed(speed);//风速
                    Past24hBean.Wind.Direction direction = new Past24hBean.Wind.Direction();
                    // The direction is stored as the raw number turned into a string, without the
                    // translation used for current and daily wind.
                    if (windBeanX != null) {
                        direction.setEnglish(windBeanX.getDirection() + "");
                    }
                    wind.setDirection(direction);
                    past24hBean.setWind(wind);//风向
                    pastList.add(past24hBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ArrayList<AlertBean> alertBeans = new ArrayList<>();
        //预警
        try {
            SummaryWeather.ResultBean.AlertBean alertBean = resultBean.getAlert();
            // Alerts are built only when the alert block's status equals SummaryWeather.SUCESSS;
            // otherwise an empty list is delivered.
            if (alertBean != null && SummaryWeather.SUCESSS.equals(alertBean.getStatus())) {
                for (SummaryWeather.ResultBean.AlertBean.ContentBean content : alertBean.getContent()) {
                    AlertBean alert = new AlertBean();
                    String id = content.getAlertId();
                    // Only the part of the alert ID before the first underscore is parsed as the
                    // numeric ID, so "123_x" gives 123. A non-numeric part throws and ends the
                    // loop, keeping alerts already added.
                    String[] ids = id.split("_");
                    if (ids.length > 0) {
                        long idl = Long.parseLong(ids[0]);
                        alert.setAlertID(idl);
                    }
                    alert.setCountryCode("86");
                    alert.setSource(content.getSource());
                    String code = content.getCode();//预警类型代码
                    // The alert code is split after its second character: the first two give the
                    // type and the rest the color, so "ABCD" gives "AB" and "CD". A code shorter
                    // than two characters throws and ends the loop.
                    String typeCode = code.substring(0, 2);
                    alert.setType(WeatherUtils.getWarningType(typeCode));
                    String colorCode = code.substring(2);//预警颜色代码
                    AlertBean.Color color = new AlertBean.Color();
                    color.setName(WeatherUtils.getWarningColor(colorCode));
                    alert.setColor(color);
                    AlertBean.Description description = new AlertBean.Description();
                    description.setLocalized(content.getTitle());
                    alert.setDescription(description);
                    alert.setStatus(content.getStatus());

                    alert.setPublishTimestamp(content.getPubtimestamp());
                    List<AlertBean.Area> areaList = new ArrayList<>();
                    AlertBean.Area area = new AlertBean.Area();
                    area.setText(content.getDescription());
                    area.setName(content.getCity());
                    // The publish timestamp is in seconds and becomes the area start time after
                    // scaling to milliseconds.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(content.getPubtimestamp() * 1000L);
                    area.setStartTime(WeatherUtils.formatCacheDate(cal.getTime()));
                    areaList.add(area);
                    alert.setArea(areaList);
                    alertBeans.add(alert);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //异步处理storage读取后的数据。
        if (Looper.myLooper() != Looper.getMainLooper()) {
            RemoteModuleInitializer.postToMain(() -> {
                Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                while (iterator.hasNext()) {
                    WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                    iWeatherDataReadyListener.onCurrentDataReady(mRequestToken, mLocationKey, list);
                    iWeatherDataReadyListener.onForecast10dReady(mRequestToken, mLocationKey, forecast10DayBean);
                    iWeatherDataReadyListener.onTipsDataReady(mRequestToken, mLocationKey, tipsBeanArrayList);
                    iWeatherDataReadyListener.onForecast24hReady(mRequestToken, mLocationKey, forecast24hBeans);
                    iWeatherDataReadyListener.onAlertDataReady(mRequestToken, mLocationKey, alertBeans);
                    iWeatherDataReadyListener.onPastDataReady(mRequestToken, mLocationKey, pastList);
                    // One-shot listeners are removed after their six callbacks, so they hear only
                    // this delivery; the iterator's remove keeps the loop valid.
                    if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                        iterator.remove();
                    }
                }
            });
        } else {
            Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
            while (iterator.hasNext()) {
                WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                iWeatherDataReadyListener.onCurrentDataReady(mRequestToken, mLocationKey, list);
                iWeatherDataReadyListener.onForecast10dReady(mRequestToken, mLocationKey, forecast10DayBean);
                iWeatherDataReadyListener.onTipsDataReady(mRequestToken, mLocationKey, tipsBeanArrayList);
                iWeatherDataReadyListener.onForecast24hReady(mRequestToken, mLocationKey, forecast24hBeans);
                iWeatherDataReadyListener.onAlertDataReady(mRequestToken, mLocationKey, alertBeans);
                iWeatherDataReadyListener.onPastDataReady(mRequestToken, mLocationKey, pastList);
                if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Starts a network fetch; all later work runs through the Rx chain, and this method returns
     * before any data arrives. timeStamp is taken once and passed to the request.
     */
    private void request(final String paramKey, int dailySteps, boolean alertNeed, int hourlySteps, final double lon, final double lat) {
        final long timeStamp = System.currentTimeMillis();

        RxHttp.getBeginTime();
        // Without a network, each listener gets onError with code 7 on the main thread and the
        // refresh event is posted; no request is made.
        if (!NetworkUtils.isNetworkAvailable(WeatherAppState.getContext())) {
            RemoteModuleInitializer.postToMain(() -> {
                Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                while (iterator.hasNext()) {
                    WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                    iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 7, 0, new NetworkNotAvailableExcetpion("network not available"), lon, lat);

                    if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                        iterator.remove();
                    }
                }
            });

            // The network-error event is posted from the calling thread, while the listener errors
            // arrive later on the main thread.
            EventBus.getDefault().post(new RefreshNetworkErrorEvent(mLocationKey));
            return;
        }

        // A separate connectivity ping to an external host is fired before the weather request.
        RxHttp.pingBaidu();

        // The response is checked and saved to disk in doOnNext before the thread switch, then
        // delivered to the observer.
        RxHttp.getSummaryWeather(paramKey, dailySteps, alertNeed, hourlySteps, lon, lat, timeStamp)

                .doOnNext((Consumer<SummaryWeather>) summaryWeather -> {
                    // Invalid data is saved under a separate "_failed" key and then rejected by
                    // throwing, which RxJava turns into an error for the subscriber, so onFailure
                    // runs instead of onSuccess.
                    if (!summaryWeather.isDataValid()) {
                        String strBeanInfo = new Gson().toJson(summaryWeather);
                        byte[] fileBuf1 = strBeanInfo.getBytes();
                        mCacheManager.saveCacheAsync(generateCacheKey(mLocationKey + "_failed"), fileBuf1, new AbstractCacheCallback() {
                            @Override
                            public String getKey() {
                                return generateCacheKey(mLocationKey + "_failed") + "_" + mRequestToken;
                            }

                            @Override
                            public void onException(CacheStore c, Exception e, Object param, Object extra) {

                            }

                            @Override
                            public void onFinish(CacheStore c, byte[] fileBuf, Object param, Object extra) {

                            }
                        });
                        throw new WeatherDataImperfectException("Weather data invalid.");
                    }

                    // Valid data is saved to disk as JSON, overwriting the previous entry; the
                    // write is asynchronous and its failure does not affect delivery.
                    String strBeanInfo = new Gson().toJson(summaryWeather);
                    if (!TextUtils.isEmpty(strBeanInfo)) {
                        byte[] fileBuf = strBeanInfo.getBytes();
                        mCacheManager.saveCacheAsync(generateCacheKey(mLocationKey), fileBuf, new AbstractCacheCallback() {
                            @Override
                            public String getKey() {
                                // The callback key appends the request token to the cache key,
                                // keeping callbacks of different requests apart.
                                return generateCacheKey(mLocationKey) + "_" + mRequestToken;
                            }

                            @Override
                            public void onException(CacheStore c, Exception e, Object param, Object extra) {
                                // A failed disk write is recorded through saveWeatherDataErrorInfo
                                // with its full stack trace.
                                saveWeatherDataErrorInfo(Log.getStackTraceString(e));

                            }

                            @Override
                            public void onFinish(CacheStore c, byte[] fileBuf, Object param, Object extra) {

                            }
                        });
                    }
                }).compose(RxHelper.observableIO2Main())
                .subscribe(new BaseObserver<SummaryWeather>() {
                    // Builds a params map with the message and exception that is not used further
                    // in this method.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        Map<String, String> params = new HashMap<>();
                        String s = String.format("Msg:%1$s , Exception: %2$s", errorMsg, e.getMessage());
                        params.put("value", s);

                        Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                        while (iterator.hasNext()) {
                            WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                            // Each listener gets code 7 with the cause wrapped in a new Exception;
                            // one-shot listeners are then removed.
                            iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 7, 0, new Exception(e), lon, lat);

                            if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                                iterator.remove();
                            }
                        }

                        EventBus.getDefault().post(new RefreshFailedEvent(mLocationKey));
                    }

                    @Override
                    public void onSuccess(SummaryWeather weatherResponse) {
                        // The memory cache is filled with the fresh response and the current time
                        // before processing, so a later requestData without refresh can use it.
                        mMemoryWeatherDataCache.setSummaryWeatherCached(mLocationKey, weatherResponse);
                        mMemoryWeatherDataCache.setCacheTime(mLocationKey, System.currentTimeMillis());

                        // Listeners are notified first; the success event with the formatted
                        // server time follows. Server time is in seconds, hence the scaling.
                        processData(weatherResponse);
                        String updateTime = WeatherUtils.formatUpdateTime(
                                WeatherAppState.getContext(),
                                weatherResponse.getServer_time() * 1000L);

                        EventBus.getDefault().post(new RefreshSuccessEvent(mLocationKey, updateTime));
                    }
                });
    }

    /**
     * Loads the saved JSON from disk and processes it. isFromOnCreate receives needFetchData from
     * the callers and only decides what happens on a load failure.
     */
    private void requestBaseFromCache(boolean isFromOnCreate, double lon, double lat, boolean needUpdateTime) {
        mCacheManager.loadCacheAsync(generateCacheKey(mLocationKey), new AbstractCacheCallback() {
            @Override
            public String getKey() {
                return generateCacheKey(mLocationKey) + "_" + mRequestToken;
            }

            @Override
            public void onFinish(CacheStore c, byte[] fileBuf, Object param, Object extra) {
                // The bytes are decoded with the platform default charset, the same one getBytes
                // used when saving.
                String jsonString = new String(fileBuf);

                SummaryWeather summary = new Gson().fromJson(jsonString, SummaryWeather.class);
                mMemoryWeatherDataCache.setSummaryWeatherCached(mLocationKey, summary);
                // The memory entry is stamped with the disk entry's last-update time, not now, so
                // memory expiry follows the data's real age.
                mMemoryWeatherDataCache.setCacheTime(mLocationKey, mCacheManager.getCacheLastUpdateTime(generateCacheKey(mLocationKey)));

                processData(summary);

                // Freshness events depend on the disk entry's age: under one minute posts the
                // one-minute event, under ten minutes the ten-minute event with the time, e.g. 90
                // seconds old gives the ten-minute event and 11 minutes gives none.
                if (needUpdateTime) {
                    long currentTimeMillis = mCacheManager.getCacheLastUpdateTime(generateCacheKey(mLocationKey));

                    if (System.currentTimeMillis() - currentTimeMillis < 1000 * 60 * 10) {
                        if (System.currentTimeMillis() - currentTimeMillis < 60 * 1000) {
                            EventBus.getDefault().post(new RefreshedInOneMinEvent(mLocationKey));
                        } else {
                            EventBus.getDefault().post(new RefreshedInTenMinEvent(mLocationKey, currentTimeMillis));
                        }
                    }
                }
            }

            @Override
            public void onException(CacheStore c, Exception e, Object param, Object extra) {
                super.onException(c, e, param, extra);
                // A failed load falls back to the network unless isFromOnCreate is set, in which
                // case listeners get error code 6 on the main thread.
                if (!isFromOnCreate) {
                    requestBaseFromNet(lon, lat, needUpdateTime);
                } else {
                    RemoteModuleInitializer.postToMain(() -> {
                        Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                        while (iterator.hasNext()) {
                            WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                            iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 6, 0, e, lon, lat);

                            if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                                iterator.remove();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Serves from the memory cache when it holds data; otherwise repeats the disk-then-network
     * choice made in requestData, but with error code 5 when fetching is not allowed.
     */
    private void requestBaseFromMemory(final boolean needFetchData, double lon, double lat, boolean needUpdateTime) {
        SummaryWeather cur = mMemoryWeatherDataCache.getCachedSummaryWeather(mLocationKey);

        // processData runs on the calling thread, and posts to the main thread itself when needed.
        if (cur != null) {
            processData(cur);

            // Same age rule as the disk path, based on the disk entry's last-update time rather
            // than the memory stamp.
            if (needUpdateTime) {
                long currentTimeMillis = mCacheManager.getCacheLastUpdateTime(generateCacheKey(mLocationKey));

                if (System.currentTimeMillis() - currentTimeMillis < 1000 * 60 * 10) {
                    if (System.currentTimeMillis() - currentTimeMillis < 60 * 1000) {
                        EventBus.getDefault().post(new RefreshedInOneMinEvent(mLocationKey));
                    } else {
                        EventBus.getDefault().post(new RefreshedInTenMinEvent(mLocationKey, currentTimeMillis));
                    }
                }
            }

        } else {
            // Memory is empty, so a valid disk entry is used next, passing needFetchData on as
            // isFromOnCreate.
            if (!isLocalCacheOutDate(generateCacheKey(mLocationKey))) {
                requestBaseFromCache(needFetchData, lon, lat, needUpdateTime);
            } else {
                // When the disk entry is expired, needFetchData false allows the network; true
                // ends the request with an error.
                if (!needFetchData) {
                    requestBaseFromNet(lon, lat, needUpdateTime);
                } else {
                    //异步处理storage读取后的数据。
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        RemoteModuleInitializer.postToMain(() -> {
                            Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                            while (iterator.hasNext()) {
                                WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                                iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 5, 0, new Exception("jdoe: base data in file is out date,it's business layer return exception"), lon, lat);

                                if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                                    iterator.remove();
                                }
                            }
                        });
                    } else {
                        Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                        while (iterator.hasNext()) {
                            WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                            iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 5, 0, new Exception("jdoe: base data in file is out date,it's business layer return exception"), lon, lat);

                            if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * needUpdateTime is not used on the network path; the success event always carries the update
     * time.
     */
    private void requestBaseFromNet(double lon, double lat, boolean needUpdateTime) {
        request(mLocationKey, DAILY_STEPS, ALERT_NEED, HOURLY_STEPS, lon, lat);
    }

    /**
     * Entry point. needRefresh forces the network; otherwise memory, then disk, then network or an
     * error are tried in that order. needFetchData true forbids the network fallback and turns an
     * expired disk entry into an error instead.
     */
    @Override
    public void requestData(boolean needRefresh, final boolean needFetchData, double lon, double lat, boolean needUpdateTime) {
        if (needRefresh) {
            requestBaseFromNet(lon, lat, needUpdateTime);
        } else {
            // Memory is checked for age first; a non-expired memory entry may still be missing,
            // which requestBaseFromMemory handles.
            boolean memoryCacheOutdate = mMemoryWeatherDataCache.isOutDate(mLocationKey);
            if (!memoryCacheOutdate) {
                requestBaseFromMemory(needFetchData, lon, lat, needUpdateTime);
            } else {
                // Both caches are expired or empty at this point only if the disk check also
                // fails.
                if (!isLocalCacheOutDate(generateCacheKey(mLocationKey))) {      //外存缓存没有过期
                    requestBaseFromCache(needFetchData, lon, lat, needUpdateTime);
                } else {
                    // A false needFetchData means a network request is allowed as last resort.
                    if (!needFetchData) {
                        requestBaseFromNet(lon, lat, needUpdateTime);
                    } else {
                        //异步处理storage读取后的数据。
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            RemoteModuleInitializer.postToMain(() -> {
                                Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                                while (iterator.hasNext()) {
                                    WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                                    iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 6, 0, new Exception("BaseDataMgr:base data in cache is out date ,it's business layer return exception"), lon, lat);

                                    if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                                        iterator.remove();
                                    }
                                }
                            });
                        } else {
                            Iterator<WeatherDataManager.IWeatherDataReadyListener> iterator = mWeatherDataReadyListener.iterator();
                            while (iterator.hasNext()) {
                                WeatherDataManager.IWeatherDataReadyListener iWeatherDataReadyListener = iterator.next();
                                iWeatherDataReadyListener.onError(mRequestToken, mLocationKey, 6, 0, new Exception("BaseDataMgr:base data in cache is out date ,it's business layer return exception"), lon, lat);

                                if (iWeatherDataReadyListener instanceof WeatherDataManager.IOneShotWeatherListener) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the given text to a fixed file in the network error directory, replacing or extending
     * it as FileUtils.writeString does.
     */
    @Override
    public void saveWeatherDataErrorInfo(String crash) {
        // The file write runs off the calling thread, so callers such as the cache callback are
        // not blocked.
        RemoteModuleInitializer.runInBackground(() -> {
            FileUtils.writeString(crash, WeatherEnv.Path.PATH_NETWORK_ERROR_DIR + File.separator + "local_data_error.txt");
        });
    }
}
