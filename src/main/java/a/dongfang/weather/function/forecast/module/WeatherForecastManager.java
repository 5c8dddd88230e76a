package a.dongfang.weather.function.forecast.module;

import a.dongfang.weather.IntentInvoker;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.forecast.ui.WeatherDayForecastActivity;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.pref.WeatherPreference;

import android.content.Context;
import android.text.format.Time;

/**
 * Shows tomorrow's forecast once an evening, when the setting asks for it.
 */
public class WeatherForecastManager {

    /**
     * Remind from 18:00 until 21:00.
     */
    public static final int REMIND_START_HOUR = 18;
    public static final int REMIND_END_HOUR = 21;
    public static final String KEY_LAST_REMIND_DAY = "key_forecast_last_remind_day";

    public static WeatherForecastManager sInstance;

    public static synchronized WeatherForecastManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherForecastManager();
        }
        return sInstance;
    }

    /**
     * Called when the weather is first loaded: an evening start doesn't wait for the schedule.
     */
    public void init() {
        remind();
    }

    /**
     * Run every 30 minutes by the schedule: opens the forecast pop-up if the tomorrow-forecast
     * setting is on, it is evening, a city is saved and the pop-up wasn't shown today.
     */
    public void remind() {
        Time now = TimeManager.getInstance().getCurrentTime();
        int today = now.year * 1000 + now.yearDay;
        WeatherPreference preference = WeatherPreference.getPreference();
        if (!WeatherSettingController.getInstance().isTomorrowWeatherForecastSwitch()
                || now.hour < REMIND_START_HOUR || now.hour >= REMIND_END_HOUR
                || preference.getInt(KEY_LAST_REMIND_DAY, 0) == today
                || LocationManager.getInstance().getSelectedLocationBean() == null) {
            return;
        }
        preference.putInt(KEY_LAST_REMIND_DAY, today).apply();
        Context context = WeatherAppState.getContext();
        IntentInvoker.startActivity(context, WeatherDayForecastActivity.newIntent(context));
    }
}
