/*
 * Receives from DailyDataPresenter the first current-conditions bean and the 10-day forecast, each
 * tagged with its location key.
 */
package a.dongfang.weather.unLockFullscreen.impl;

import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

public interface DailyUiInterface {
    void onCurrentBeanLoaded(String locationKey, CurrentBean currentBean);
    void onForecast10dBeanLoaded(String locationKey, Forecast10DayBean forecast10DayBean);
}
