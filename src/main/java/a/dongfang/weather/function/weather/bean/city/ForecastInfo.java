package a.dongfang.weather.function.weather.bean.city;

import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.ForecastBean;

/**
 * Turns a day of the daily forecast into the ForecastBean of widgets.
 */
public class ForecastInfo {

    /**
     * The date "yyyy-MM-dd…" gives year, month and day; they stay -10000 when it is missing.
     */
    public static ForecastBean parseForecast10DayBean(Forecast10DayBean.DailyForecasts dailyForecasts) {
        ForecastBean bean = new ForecastBean();
        String date = dailyForecasts.getDate();
        if (date != null && date.length() >= 10) {
            bean.mYear = Integer.parseInt(date.substring(0, 4));
            bean.mMonth = Integer.parseInt(date.substring(5, 7));
            bean.mDay = Integer.parseInt(date.substring(8, 10));
        }
        if (dailyForecasts.getTemperature() != null) {
            bean.mHighTemp = (float) dailyForecasts.getTemperature().getMaximum().getValue();
            bean.mLowTemp = (float) dailyForecasts.getTemperature().getMinimum().getValue();
        }
        bean.mType = dailyForecasts.getWeatherIcon();
        bean.mStatus = dailyForecasts.getWeatherText();
        return bean;
    }
}
