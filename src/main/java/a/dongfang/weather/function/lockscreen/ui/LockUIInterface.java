/*
 * Callbacks through which a city's loaded weather data reach the lock-screen UI: current
 * conditions, the ten-day forecast and the alert list.
 */
package a.dongfang.weather.function.lockscreen.ui;

import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

import java.util.ArrayList;

public interface LockUIInterface {
    void onCurrentBeanLoaded(String cityName, CurrentBean bean);

    void onForecast10dBeanLoaded(String cityName, Forecast10DayBean bean);

    void onAlertDataLoaded(String cityName,  ArrayList<AlertBean> bean);

}
