/*
 * Builds one point of a wind chart. Each point holds a speed in the user's chosen wind unit, an
 * English direction label, a two-digit day of month, a weekday label and a today flag. Two static
 * factories create the points: one reads a daily forecast entry and the other reads the
 * past-24-hour observation. Both read the wind unit and date format from the shared settings
 * singleton each time they are called. For today's point, the weekday becomes the app's "today"
 * string and the day becomes a fully formatted date.
 */
package a.dongfang.weather.function.weather.ui.chart;

import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.utils.TimeUtils;
import a.dongfang.weather.utils.WeatherUtils;

import android.text.format.Time;

import java.util.Calendar;
import java.util.Date;

public class Wind {
    public String mDate;
    public float  mValue;
    public String mDirection;
    public String mWeek;
    public boolean mIsToday;

    public Wind(float value, String direction, String date, String week) {
        mValue = value;
        mDirection = direction;
        mDate = date;
        mWeek = week;
    }

    /**
     * Returns null when either the observation time or the forecast date fails to parse, so
     * callers must be ready to drop null points. Today is decided by comparing the observation's
     * year, month and day with the forecast date.
     */
    public static Wind parseDailyForecasts(Forecast10DayBean.DailyForecasts dailyForecasts, Past24hBean past24hBean) {
        Date todayDate = WeatherUtils.parseCacheDateTimes(past24hBean.getLocalObservationDateTime());
        Date date = WeatherUtils.parseCacheDateTimes(dailyForecasts.getDate());
        if (todayDate == null || date == null) {
            return null;
        }
        int windUnit = WeatherSettingController.getInstance().getWindSpeedUnit();
        Time time = TimeUtils.dateToTime(date);
        float windSpeed = dailyForecasts.getDay().getWind().getSpeed().getValue(windUnit);
        String direction = dailyForecasts.getDay().getWind().getDirection().getEnglish();
        String week = WeatherUtils.getStrWeek(time.weekDay);
        // Pads single-digit days, so day 7 becomes "07" while day 12 stays "12".
        String monthDay = time.monthDay > 9 ? time.monthDay + "" : "0" + time.monthDay;
        Calendar tempTime = Calendar.getInstance();
        tempTime.setTime(todayDate);
        // Calendar months are zero-based, so the +1 turns the observation's month into a calendar
        // month before the comparison.
        boolean isToday = WeatherUtils.isToday(tempTime.get(Calendar.YEAR), (tempTime.get(Calendar.MONTH) + 1), tempTime.get(Calendar.DAY_OF_MONTH), time);
        if (isToday) {
            week = WeatherUtils.formatWeek(WeatherAppState.getContext().getString(R.string.weather_today));
            // Time.month is zero-based too, so +1 gives the month number the formatter expects.
            monthDay = WeatherUtils.formatDate(time.year, time.month + 1, time.monthDay, false, WeatherSettingController.getInstance().getDateFormat());
        }
        Wind wind = new Wind(windSpeed, direction, monthDay, week);
        wind.setIsToDay(isToday);

        return wind;
    }

    /**
     * Here the caller decides whether the point is today. The observation time is parsed with a
     * minute-precision pattern instead of the cache date parser.
     */
    public static Wind parsePast24hBean(Past24hBean past24hBean, boolean isToday) {
        int windUnit = WeatherSettingController.getInstance().getWindSpeedUnit();
        Time time = TimeUtils.dateToTime(DateFormatUtil.parseDate(past24hBean.getLocalObservationDateTime(), "yyyy-MM-dd'T'HH:mm"));
        // The speed comes from the metric reading, with the selected unit passed to getValue.
        float windSpeed = past24hBean.getWind().getSpeed().getMetric().getValue(windUnit);
        String direction = past24hBean.getWind().getDirection().getEnglish();
        String week = WeatherUtils.getStrWeek(time.weekDay);
        String monthDay = time.monthDay > 9 ? time.monthDay + "" : "0" + time.monthDay;
        if (isToday) {
            week = WeatherUtils.formatWeek(WeatherAppState.getContext().getString(R.string.weather_today));
            monthDay = WeatherUtils.formatDate(time.year, time.month + 1, time.monthDay, false, WeatherSettingController.getInstance().getDateFormat());
        }
        Wind wind = new Wind(windSpeed, direction, monthDay, week);
        wind.setIsToDay(isToday);

        return wind;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public String getDirection() {
        return mDirection;
    }

    public void setDirection(String direction) {
        mDirection = direction;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String week) {
        mWeek = week;
    }

    public boolean isToday() {
        return mIsToday;
    }

    public void setIsToDay(boolean isToday) {
        mIsToday = isToday;
    }

}
