/*
 * Contract for the forecast screen: it receives one page per location, then a single finish call.
 */
package a.dongfang.weather.function.forecast.ui;

import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

public interface IDailyForecastUI {
    void addForecastView(String locationKey, Forecast10DayBean.DailyForecasts dailyForecast);

    void onForecastViewsAddedFinish();
}
