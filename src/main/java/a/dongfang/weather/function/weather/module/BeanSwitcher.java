/*
 * Merges a location, its current conditions and a daily forecast list into one WeatherBean.
 * doSwitch copies the location's identity and the current description, temperature and type. It
 * takes today's high, low, wind and sun times from the first daily entry and turns each later
 * entry into a forecast item. The result is always flagged as the user's own location.
 */
package a.dongfang.weather.function.weather.module;

import common.base.util.log.Logger;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.function.weather.bean.city.ForecastInfo;

public class BeanSwitcher {
    public LocationBean mLocationBean;
    public CurrentBean mCurrentBean;
    public Forecast10DayBean m10DayBean;

    public BeanSwitcher(LocationBean locationBean, CurrentBean currentBean, Forecast10DayBean forecast10DayBean) {
        mLocationBean = locationBean;
        mCurrentBean = currentBean;
        m10DayBean = forecast10DayBean;
        // Calling toString on each argument means a null bean throws NullPointerException here, at
        // construction, rather than later in doSwitch.
        Logger.debug("Switcher", locationBean.toString());
        Logger.debug("Switcher", currentBean.toString());
        Logger.debug("Switcher", forecast10DayBean.toString());
    }

    public WeatherBean doSwitch() {
        WeatherBean result = new WeatherBean();
        result.mNowBean.setTimezoneOffset(mLocationBean.getTimeZoneOffset());
        result.setCityId(mLocationBean.getKey());
        result.setCityName(mLocationBean.getLocalizedName());
        result.setCountryName(mLocationBean.getCountryName());
        result.setOldCityId("");
        result.setStateName(mLocationBean.getStateName());
        result.mNowBean.setNowDesp(mCurrentBean.getWeatherText());
        // When the current temperature is absent, the now-temperature and unit are left unset.
        if (null != mCurrentBean.getTemperature() ) {
            result.mNowBean.setNowTemp((float) mCurrentBean.getTemperature().getValue());
            result.mNowBean.setUnit(mCurrentBean.getTemperature().getUnit());
        }

        // Entry 0 counts as today and fills the now bean instead of becoming a forecast item. For
        // example, 10 entries yield 9 forecast items from indices 1 to 9. The nested getters on
        // entry 0 must all return non-null values.
        if (m10DayBean.getDailyForecasts()!= null && !m10DayBean.getDailyForecasts().isEmpty()) {
            result.mNowBean.setHighTemp((float)m10DayBean.getDailyForecasts().get(0).getTemperature().getMaximum().getValue());
            result.mNowBean.setLowTemp((float)m10DayBean.getDailyForecasts().get(0).getTemperature().getMinimum().getValue());
            // The wind field takes the English name of the day part's wind direction.
            result.mNowBean.setWind(m10DayBean.getDailyForecasts().get(0).getDay().getWind().getDirection().getEnglish());
            result.mNowBean.setSunrise(m10DayBean.getDailyForecasts().get(0).getSun().getRiseTime());
            result.mNowBean.setSunset(m10DayBean.getDailyForecasts().get(0).getSun().getSetTime());
            for (int i = 1; i < m10DayBean.getDailyForecasts().size(); i++) {
                result.addForecastBean(
                        ForecastInfo.parseForecast10DayBean(m10DayBean.getDailyForecasts().get(i)));
            }
        }

        result.mNowBean.setType(mCurrentBean.getWeatherType());

        // These IDs and flags are fixed values and do not depend on the input beans.
        result.setAddedID(0);
        result.setMyLocation(1);
        result.setMyLocationID(1);
        return result;
    }
}
