/*
 * Builds and posts one ongoing status-bar notification showing the current weather for a location.
 * It uses a custom RemoteViews layout and a small icon chosen either from the weather condition or
 * from a drawable drawn for each whole degree. The host must call startNotification first:
 * initialize fills in the setting controller, the notification manager and the builder, and
 * refreshUI and getNotification use these without checking them. refreshUI formats the location,
 * current conditions and day forecast and posts them under id 1; getNotification posts a
 * placeholder under the same id when nothing has been built yet. Sunrise and sunset times parsed
 * during refreshUI stay in fields so reSetTime can report when the clock reaches either one.
 */
package a.dongfang.weather.function.notification;

import android.support.v4.app.NotificationCompat;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.utils.AppUtils;
import a.dongfang.weather.utils.UnitTransformUtil;
import a.dongfang.weather.utils.WeatherUtils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All state lives in public, mutable instance fields. One builder, one cached Notification, one
 * manager and one set of sun times are shared by every call on an instance, and every post uses id
 * 1. Two instances working at once would therefore overwrite each other's notification.
 */
public class WeatherNotificationImpl implements WeatherNotification {
    /**
     * The name of each constant spells the decimal digits of its value, so FOUR_SEVEN is 47,
     * TWO_ZERO is 20 and ONE_FIVE_ZERO is 150. The values run from -99 to 150, the same range as
     * the cases in onNotifyTypeChange. That switch uses plain literals, though, so changing a
     * constant here does not change which drawable it picks.
     */
    public static final int EIGHT = 8;
    public static final int EIGHT_EIGHT = 88;
    public static final int EIGHT_FIVE = 85;
    public static final int EIGHT_FOUR = 84;
    public static final int EIGHT_NINE = 89;
    public static final int EIGHT_ONE = 81;
    public static final int EIGHT_SEVEN = 87;
    public static final int EIGHT_SIX = 86;
    public static final int EIGHT_THREE = 83;
    public static final int EIGHT_TWO = 82;
    public static final int EIGHT_ZERO = 80;
    public static final int FIVE = 5;
    public static final int FIVE_EIGHT = 58;
    public static final int FIVE_FIVE = 55;
    public static final int FIVE_FOUR = 54;
    public static final int FIVE_NINE = 59;
    public static final int FIVE_ONE = 51;
    public static final int FIVE_SEVEN = 57;
    public static final int FIVE_SIX = 56;
    public static final int FIVE_THREE = 53;
    public static final int FIVE_TWO = 52;
    public static final int FIVE_ZERO = 50;
    public static final int FOUR = 4;
    public static final int FOUR_EIGHT = 48;
    public static final int FOUR_FIVE = 45;
    public static final int FOUR_FOUR = 44;
    public static final int FOUR_NINE = 49;
    public static final int FOUR_ONE = 41;
    public static final int FOUR_SEVEN = 47;
    public static final int FOUR_SIX = 46;
    public static final int FOUR_THREE = 43;
    public static final int FOUR_TWO = 42;
    public static final int FOUR_ZERO = 40;
    /**
     * A MINUS prefix negates the same digit spelling: MINUS_EIGHT_EIGHT is -88 against EIGHT_EIGHT
     * at 88, and MINUS_ONE_ZERO is -10.
     */
    public static final int MINUS_EIGHT = -8;
    public static final int MINUS_EIGHT_EIGHT = -88;
    public static final int MINUS_EIGHT_FIVE = -85;
    public static final int MINUS_EIGHT_FOUR = -84;
    public static final int MINUS_EIGHT_NINE = -89;
    public static final int MINUS_EIGHT_ONE = -81;
    public static final int MINUS_EIGHT_SEVEN = -87;
    public static final int MINUS_EIGHT_SIX = -86;
    public static final int MINUS_EIGHT_THREE = -83;
    public static final int MINUS_EIGHT_TWO = -82;
    public static final int MINUS_EIGHT_ZERO = -80;
    public static final int MINUS_FIVE = -5;
    public static final int MINUS_FIVE_EIGHT = -58;
    public static final int MINUS_FIVE_FIVE = -55;
    public static final int MINUS_FIVE_FOUR = -54;
    public static final int MINUS_FIVE_NINE = -59;
    public static final int MINUS_FIVE_ONE = -51;
    public static final int MINUS_FIVE_SEVEN = -57;
    public static final int MINUS_FIVE_SIX = -56;
    public static final int MINUS_FIVE_THREE = -53;
    public static final int MINUS_FIVE_TWO = -52;
    public static final int MINUS_FIVE_ZERO = -50;
    public static final int MINUS_FOUR = -4;
    public static final int MINUS_FOUR_EIGHT = -48;
    public static final int MINUS_FOUR_FIVE = -45;
    public static final int MINUS_FOUR_FOUR = -44;
    public static final int MINUS_FOUR_NINE = -49;
    public static final int MINUS_FOUR_ONE = -41;
    public static final int MINUS_FOUR_SEVEN = -47;
    public static final int MINUS_FOUR_SIX = -46;
    public static final int MINUS_FOUR_THREE = -43;
    public static final int MINUS_FOUR_TWO = -42;
    public static final int MINUS_FOUR_ZERO = -40;
    public static final int MINUS_NINE = -9;
    public static final int MINUS_NINE_EIGHT = -98;
    public static final int MINUS_NINE_FIVE = -95;
    public static final int MINUS_NINE_FOUR = -94;
    public static final int MINUS_NINE_NINE = -99;
    public static final int MINUS_NINE_ONE = -91;
    public static final int MINUS_NINE_SEVEN = -97;
    public static final int MINUS_NINE_SIX = -96;
    public static final int MINUS_NINE_THREE = -93;
    public static final int MINUS_NINE_TWO = -92;
    public static final int MINUS_NINE_ZERO = -90;
    public static final int MINUS_ONE = -1;
    public static final int MINUS_ONE_EIGHT = -18;
    public static final int MINUS_ONE_FIVE = -15;
    public static final int MINUS_ONE_FOUR = -14;
    public static final int MINUS_ONE_NINE = -19;
    public static final int MINUS_ONE_ONE = -11;
    public static final int MINUS_ONE_SEVEN = -17;
    public static final int MINUS_ONE_SIX = -16;
    public static final int MINUS_ONE_THREE = -13;
    public static final int MINUS_ONE_TWO = -12;
    public static final int MINUS_ONE_ZERO = -10;
    public static final int MINUS_SEVEN = -7;
    public static final int MINUS_SEVEN_EIGHT = -78;
    public static final int MINUS_SEVEN_FIVE = -75;
    public static final int MINUS_SEVEN_FOUR = -74;
    public static final int MINUS_SEVEN_NINE = -79;
    public static final int MINUS_SEVEN_ONE = -71;
    public static final int MINUS_SEVEN_SEVEN = -77;
    public static final int MINUS_SEVEN_SIX = -76;
    public static final int MINUS_SEVEN_THREE = -73;
    public static final int MINUS_SEVEN_TWO = -72;
    public static final int MINUS_SEVEN_ZERO = -70;
    public static final int MINUS_SIX = -6;
    public static final int MINUS_SIX_EIGHT = -68;
    public static final int MINUS_SIX_FIVE = -65;
    public static final int MINUS_SIX_FOUR = -64;
    public static final int MINUS_SIX_NINE = -69;
    public static final int MINUS_SIX_ONE = -61;
    public static final int MINUS_SIX_SEVEN = -67;
    public static final int MINUS_SIX_SIX = -66;
    public static final int MINUS_SIX_THREE = -63;
    public static final int MINUS_SIX_TWO = -62;
    public static final int MINUS_SIX_ZERO = -60;
    public static final int MINUS_THREE = -3;
    public static final int MINUS_THREE_EIGHT = -38;
    public static final int MINUS_THREE_FIVE = -35;
    public static final int MINUS_THREE_FOUR = -34;
    public static final int MINUS_THREE_NINE = -39;
    public static final int MINUS_THREE_ONE = -31;
    public static final int MINUS_THREE_SEVEN = -37;
    public static final int MINUS_THREE_SIX = -36;
    public static final int MINUS_THREE_THREE = -33;
    public static final int MINUS_THREE_TWO = -32;
    public static final int MINUS_THREE_ZERO = -30;
    public static final int MINUS_TWO = -2;
    public static final int MINUS_TWO_EIGHT = -28;
    public static final int MINUS_TWO_FIVE = -25;
    public static final int MINUS_TWO_FOUR = -24;
    public static final int MINUS_TWO_NINE = -29;
    public static final int MINUS_TWO_ONE = -21;
    public static final int MINUS_TWO_SEVEN = -27;
    public static final int MINUS_TWO_SIX = -26;
    public static final int MINUS_TWO_THREE = -23;
    public static final int MINUS_TWO_TWO = -22;
    public static final int MINUS_TWO_ZERO = -20;
    public static final int NINE = 9;
    public static final int NINE_EIGHT = 98;
    public static final int NINE_FIVE = 95;
    public static final int NINE_FOUR = 94;
    public static final int NINE_NINE = 99;
    public static final int NINE_ONE = 91;
    public static final int NINE_SEVEN = 97;
    public static final int NINE_SIX = 96;
    public static final int NINE_THREE = 93;
    public static final int NINE_TWO = 92;
    public static final int NINE_ZERO = 90;
    /**
     * Three-word names are three-digit values: ONE_ZERO_FIVE is 105, ONE_FOUR_NINE is 149, and
     * ONE_FIVE_ZERO at 150 is the largest value in the set.
     */
    public static final int ONE = 1;
    public static final int ONE_EIGHT = 18;
    public static final int ONE_FIVE = 15;
    public static final int ONE_FIVE_ZERO = 150;
    public static final int ONE_FOUR = 14;
    public static final int ONE_FOUR_EIGHT = 148;
    public static final int ONE_FOUR_FIVE = 145;
    public static final int ONE_FOUR_FOUR = 144;
    public static final int ONE_FOUR_NINE = 149;
    public static final int ONE_FOUR_ONE = 141;
    public static final int ONE_FOUR_SEVEN = 147;
    public static final int ONE_FOUR_SIX = 146;
    public static final int ONE_FOUR_THREE = 143;
    public static final int ONE_FOUR_TWO = 142;
    public static final int ONE_FOUR_ZERO = 140;
    public static final int ONE_NINE = 19;
    public static final int ONE_ONE = 11;
    public static final int ONE_ONE_EIGHT = 118;
    public static final int ONE_ONE_FIVE = 115;
    public static final int ONE_ONE_FOUR = 114;
    public static final int ONE_ONE_NINE = 119;
    public static final int ONE_ONE_ONE = 111;
    public static final int ONE_ONE_SEVEN = 117;
    public static final int ONE_ONE_SIX = 116;
    public static final int ONE_ONE_THREE = 113;
    public static final int ONE_ONE_TWO = 112;
    public static final int ONE_ONE_ZERO = 110;
    public static final int ONE_SEVEN = 17;
    public static final int ONE_SIX = 16;
    public static final int ONE_THREE = 13;
    public static final int ONE_THREE_EIGHT = 138;
    public static final int ONE_THREE_FIVE = 135;
    public static final int ONE_THREE_FOUR = 134;
    public static final int ONE_THREE_NINE = 139;
    public static final int ONE_THREE_ONE = 131;
    public static final int ONE_THREE_SEVEN = 137;
    public static final int ONE_THREE_SIX = 136;
    public static final int ONE_THREE_THREE = 133;
    public static final int ONE_THREE_TWO = 132;
    public static final int ONE_THREE_ZERO = 130;
    public static final int ONE_TWO = 12;
    public static final int ONE_TWO_EIGHT = 128;
    public static final int ONE_TWO_FIVE = 125;
    public static final int ONE_TWO_FOUR = 124;
    public static final int ONE_TWO_NINE = 129;
    public static final int ONE_TWO_ONE = 121;
    public static final int ONE_TWO_SEVEN = 127;
    public static final int ONE_TWO_SIX = 126;
    public static final int ONE_TWO_THREE = 123;
    public static final int ONE_TWO_TWO = 122;
    public static final int ONE_TWO_ZERO = 120;
    public static final int ONE_ZERO = 10;
    public static final int ONE_ZERO_EIGHT = 108;
    public static final int ONE_ZERO_FIVE = 105;
    public static final int ONE_ZERO_FOUR = 104;
    public static final int ONE_ZERO_NINE = 109;
    public static final int ONE_ZERO_ONE = 101;
    public static final int ONE_ZERO_SEVEN = 107;
    public static final int ONE_ZERO_SIX = 106;
    public static final int ONE_ZERO_THREE = 103;
    public static final int ONE_ZERO_TWO = 102;
    public static final int ONE_ZERO_ZERO = 100;
    public static final int SEVEN = 7;
    public static final int SEVEN_EIGHT = 78;
    public static final int SEVEN_FIVE = 75;
    public static final int SEVEN_FOUR = 74;
    public static final int SEVEN_NINE = 79;
    public static final int SEVEN_ONE = 71;
    public static final int SEVEN_SEVEN = 77;
    public static final int SEVEN_SIX = 76;
    public static final int SEVEN_THREE = 73;
    public static final int SEVEN_TWO = 72;
    public static final int SEVEN_ZERO = 70;
    public static final int SIX = 6;
    public static final int SIX_EIGHT = 68;
    public static final int SIX_FIVE = 65;
    public static final int SIX_FOUR = 64;
    public static final int SIX_NINE = 69;
    public static final int SIX_ONE = 61;
    public static final int SIX_SEVEN = 67;
    public static final int SIX_SIX = 66;
    public static final int SIX_THREE = 63;
    public static final int SIX_TWO = 62;
    public static final int SIX_ZERO = 60;
    public static final int THREE = 3;
    public static final int THREE_EIGHT = 38;
    public static final int THREE_FIVE = 35;
    public static final int THREE_FOUR = 34;
    public static final int THREE_NINE = 39;
    public static final int THREE_ONE = 31;
    public static final int THREE_SEVEN = 37;
    public static final int THREE_SIX = 36;
    public static final int THREE_THREE = 33;
    public static final int THREE_TWO = 32;
    public static final int THREE_ZERO = 30;
    public static final int TWO = 2;
    public static final int TWO_EIGHT = 28;
    public static final int TWO_FIVE = 25;
    public static final int TWO_FOUR = 24;
    public static final int TWO_NINE = 29;
    public static final int TWO_ONE = 21;
    public static final int TWO_SEVEN = 27;
    public static final int TWO_SIX = 26;
    public static final int TWO_THREE = 23;
    public static final int TWO_TWO = 22;
    public static final int TWO_ZERO = 20;
    public static final int ZERO = 0;

	/**
	 * Used for string lookups, resources, system services, the package name the RemoteViews need
	 * and the content PendingIntent. It is set once in the constructor and never replaced.
	 */
	public Context mContext;
	/**
	 * Always taken from TimeManager.getInstance(), either on demand in reSetTime or eagerly in
	 * initialize, so reSetTime works even before startNotification.
	 */
	public TimeManager mTimeManager;
	/**
	 * Assigned only in initialize. refreshUI reads it through initWeatherType and the unit lookup,
	 * and matchStatusBarColor writes through it, so each needs startNotification to have run first
	 * or it hits a null reference.
	 */
	public WeatherSettingController mSettingManager;
	/**
	 * Condition images for the large icon inside the notification layout.
	 * WeatherUtils.getWeatherIconResId chooses the entry from the weather type and the day flag.
	 * This array and NOTIFY_WEATHER_TYPE both hold 24 entries and are looked up with the same
	 * arguments. A condition added to one should therefore go at the same position in the other,
	 * or the two icons will disagree.
	 */
	public static final int[] WEATHER_TYPE_WHITE = new int[] {
		R.drawable.notify_weather_na_w,
		R.drawable.notify_weather_sunny_w,
		R.drawable.notify_weather_sunny_night_w,
        R.drawable.notify_weather_cloudy_w,
        R.drawable.notify_weather_cloudy_night_w,
        R.drawable.notify_weather_overcast_w,
        R.drawable.notify_weather_snowy_w,
        R.drawable.notify_weather_foggy_w,
        R.drawable.notify_weather_rainy_w,
        R.drawable.notify_weather_thunderstrom_w,
        R.drawable.notify_weather_wind_w,
        R.drawable.notify_weather_light_haze,
        R.drawable.notify_weather_moderate_haze,
        R.drawable.notify_weather_heavy_haze,
        R.drawable.notify_weather_light_rainy_w,
        R.drawable.notify_weather_moderate_rainy_w,
        R.drawable.notify_weather_heavy_rainy_w,
        R.drawable.notify_weather_rainy_w,
        R.drawable.notify_weather_light_snow_w,
        R.drawable.notify_weather_moderate_snow_w,
        R.drawable.notify_weather_heavy_snow_w,
        R.drawable.notify_weather_storm_snow_w,
        R.drawable.notify_weather_dust,
        R.drawable.notify_weather_sand
	};
	
    /**
     * Small status-bar icons used when the icon mode is 0, chosen by the same lookup as
     * WEATHER_TYPE_WHITE. The gw_notify_unknown resource in its first slot is also set directly as
     * the small icon for a missing temperature in mode 1 and for the placeholder notification.
     */
    public static final int[] NOTIFY_WEATHER_TYPE = new int[]{
        R.mipmap.gw_notify_unknown,
        R.mipmap.gw_notify_sun,
        R.mipmap.gw_notify_sun_night,
        R.mipmap.gw_notify_cloudy,
        R.mipmap.gw_notify_cloudy_night,
        R.mipmap.gw_notify_overcast,
        R.mipmap.gw_notify_snow,
        R.mipmap.gw_notify_fog,
        R.mipmap.gw_notify_rain,
        R.mipmap.gw_notify_thunderstorm,
        R.mipmap.weather_icon_wind,
        R.mipmap.gw_notify_light_haze,
        R.mipmap.gw_notify_moderate_haze,
        R.mipmap.gw_notify_heavy_haze,
        R.mipmap.gw_notify_light_rain,
        R.mipmap.gw_notify_moderate_rain,
        R.mipmap.gw_notify_heavy_rain,
        R.mipmap.gw_notify_storm_rain,
        R.mipmap.gw_notify_light_snow,
        R.mipmap.gw_notify_moderate_snow,
        R.mipmap.gw_notify_heavy_snow,
        R.mipmap.gw_notify_storm_snow,
        R.mipmap.gw_notify_dust,
        R.mipmap.gw_notify_sand
    }; 
    
    /**
     * Small-icon mode, copied from settings at the start of every refreshUI. 0 picks a condition
     * icon from NOTIFY_WEATHER_TYPE and 1 picks a drawable for each degree through
     * onNotifyTypeChange. Any other value sets no small icon, so the builder keeps whatever icon
     * an earlier refresh gave it.
     */
    public int mNotifyIcon = 0;
    /**
     * Fetched on demand in initialize, refreshUI, getEmptyNotification and cancelNotificationWarn,
     * and reset to null by stopNotification, so every use re-checks it first.
     */
    public NotificationManager mNotificationManager = null;
    /**
     * Last Notification built and posted under id 1. getNotification returns it instead of posting
     * the placeholder, and stopNotification clears it so the next getNotification builds a fresh
     * one.
     */
    public Notification mNotification = null;
    /**
     * Created in initialize only when null and reused by every later build. Content, icon, sub
     * text and intent set by one refresh stay on it until the next call overwrites them.
     * stopNotification drops it, after which refreshUI and getNotification need another
     * startNotification.
     */
    public NotificationCompat.Builder mNotifyBuilder;
    /**
     * True when AppUtils reports a target SDK of O (26) or higher. refreshUI then inflates
     * notify_weather_view instead of notify_weather_view_api22. getEmptyNotification ignores this
     * flag and always uses notify_weather_view.
     */
    public boolean isMarketPackage;
   
    // 具体到分开始日出日落
    public int mSunriseHour;
    /**
     * These four fields hold the 24-hour sunrise and sunset time. setSunriseSunsetMoment writes
     * them during refreshUI and reSetTime compares against them. Before the first refresh all four
     * are 0, so reSetTime reports true at 00:00.
     */
    public int mSunriseMin;
    public int mSunsetHour;
    public int mSunsetMin; 
    
    /**
     * Only stores the context and picks the layout. No manager, builder or setting controller
     * exists until startNotification runs.
     */
    public WeatherNotificationImpl(Context context) {
        this.mContext = context;

        isMarketPackage = AppUtils.getTargetSdkVersion(mContext) >= Build.VERSION_CODES.O;
    }

    /**
     * Returns true only during a minute whose hour and minute both equal the stored sunrise or
     * sunset time. With sunrise at 06:12 it is true at 06:12 and false at 06:11 and 06:13. The
     * stored times come from the last refreshUI, or are 6:00 and 18:00 when that forecast lacked
     * sun data.
     */
    @Override
	public boolean reSetTime() {
		if (mTimeManager == null) {
			mTimeManager = TimeManager.getInstance();
		}
		
		// Only hour and minute are compared, so the match holds for the whole minute and repeats
		// every day; the date and seconds play no part.
		Time currentTime = mTimeManager.getCurrentTime();
		if ((currentTime.hour == mSunriseHour
				&& currentTime.minute == mSunriseMin)
				|| (currentTime.hour == mSunsetHour
						&& currentTime.minute == mSunsetMin)) {
			return true;
		}
		return false;
	}
   
    /**
     * Posts or replaces the id-1 notification from the given location, current conditions and one
     * day's forecast. The order matters. The icon mode and sun times are read first. The
     * temperature is then rounded and possibly converted before the -10000 check picks both the
     * small icon and the text. Only after that are the view, builder and manager touched.
     * mSettingManager and mNotifyBuilder are used without checks, so startNotification must come
     * first.
     */
    @Override
	@SuppressLint("NewApi")
    public void refreshUI(LocationBean location, CurrentBean current, Forecast10DayBean.DailyForecasts forecasts) {
        // Any missing argument ends the call without posting. A notification already on screen
        // stays as it was.
        if (location == null || current == null || null == forecasts) {
            return;
        }

        String aqi_air, aqi;
        String weatherText;
        // The icon mode is re-read on every refresh, so a settings change shows up on the next
        // call without restarting.
        initWeatherType();
        mContext.getString(R.string.no_value);
        mContext.getString(R.string.city_not_found);
        
        // The sun times are stored here even though nothing below uses them; they only feed
        // reSetTime between refreshes.
        setSunriseSunsetMoment(forecasts);
        String region = location.getLocalizedName();

        int weatherIcon;
        String updateTime;
        String temperatureStr;
        int temperature;

        // Large image for the layout, from the white condition set, using the same type and day
        // flag as the small icon below.
        weatherIcon = setWeatherIcon(WEATHER_TYPE_WHITE, current.getWeatherType(), current.isIsDayTime());
        // temperature
        temperature = UnitTransformUtil.getIntWithRound((float) current.getTemperature().getValue());

        // Unit setting 1 converts the rounded value. The -10000 guard keeps the missing-value
        // marker unconverted, so the check below still matches it. In this unit the drawable range
        // of onNotifyTypeChange then applies to the converted number.
        int tempType = mSettingManager.getTemperatureUnit();
        if (tempType == 1 && temperature != -10000) {
            temperature = UnitTransformUtil.getTempInFahrenheit(temperature);
        }

        // update time
        Date time = WeatherUtils.parseCacheDateTimes(current.getLocalObservationDateTime());
        // An observation time that fails to parse gives a null Date, which becomes 0 here and is
        // passed to formatUpdateTime as 0.
        long refreshTime =  (time == null ? 0 : time.getTime());
        updateTime = WeatherUtils.formatUpdateTime(mContext, refreshTime);
        // Both an empty result and the "-10000" marker are shown as "--" rather than as raw text.
        if (TextUtils.isEmpty(updateTime) || updateTime.equals("-10000")) {
            updateTime = "--";
        }

        weatherText = current.getWeatherText();
        // An empty description, "--" or "-10000" falls back to the localized no_value string, so
        // the layout never shows the marker.
        if(TextUtils.isEmpty(weatherText) || weatherText.equals("--") || weatherText.equals("-10000")){
        	weatherText = mContext.getString(R.string.no_value);
        }

        RemoteViews views;
        int statusBarIcon = 0;
        // Computed in every mode but only applied when mNotifyIcon is 0.
        statusBarIcon = setWeatherIcon(NOTIFY_WEATHER_TYPE, current.getWeatherType(), current.isIsDayTime());
        // With no temperature, mode 1 has no number to draw and falls back to the unknown icon,
        // while mode 0 still shows the condition. The temperature text becomes "--" in both modes.
        if (temperature == -10000) {
            if (mNotifyIcon == 1) {
                mNotifyBuilder.setSmallIcon(R.mipmap.gw_notify_unknown);
            } else if (mNotifyIcon == 0) {
                mNotifyBuilder.setSmallIcon(statusBarIcon);
            }
            temperatureStr = "--";
        } else {
            // Mode 1 maps the whole degree to its own drawable. onNotifyTypeChange covers -99 to
            // 150 and returns 0 outside that range, and that 0 is what reaches setSmallIcon.
            if (mNotifyIcon == 1) {
                mNotifyBuilder.setSmallIcon(onNotifyTypeChange(temperature));
            } else if (mNotifyIcon == 0) {
                mNotifyBuilder.setSmallIcon(statusBarIcon);
            }
            // For example, 22 becomes "22°". No unit letter is added, so Celsius and Fahrenheit
            // look alike here.
            temperatureStr = temperature + "°" ;
        }

        // notify_weather_view_api22 is used only when the target SDK is below O; both layouts must
        // hold the same view ids set below.
        if (isMarketPackage) {
            views = new RemoteViews(mContext.getPackageName(), R.layout.notify_weather_view);

        } else {
            views = new RemoteViews(mContext.getPackageName(), R.layout.notify_weather_view_api22);

        }
        // The unit is read from the WeatherSettingController singleton and handed to getValue,
        // which returns the forecast bounds in that unit, so they match the converted current
        // temperature.
        int unit = WeatherSettingController.getInstance().getTemperatureUnit();
        // The cast truncates toward zero, while the current temperature above is rounded. A
        // maximum of 21.7 shows as 21, and a minimum of -3.8 shows as -3.
        int maxTemp = (int) forecasts.getTemperature().getMaximum().getValue(unit);
        int minTemp = (int) forecasts.getTemperature().getMinimum().getValue(unit);
        aqi_air = mContext.getString(R.string.aqi_air); // aqi：空气质量
        aqi = WeatherUtils.getAQILabel(mContext.getResources(), current.getAQI());
        views.setTextViewText(R.id.notify_city, region);
        views.setTextViewText(R.id.notify_temp, temperatureStr);
        views.setImageViewResource(R.id.iv_notify_type, weatherIcon);
        views.setTextViewText(R.id.notify_desp, weatherText);
        views.setTextViewText(R.id.notify_time, updateTime);
        // Produces text such as "12°-21°，" followed by the air label and the AQI label, using a
        // full-width comma. A negative minimum reads as "-3°-5°" because the separator is a plain
        // hyphen.
        views.setTextViewText(R.id.notify_desc, minTemp + "°" + "-" + maxTemp + "°，" + aqi_air + aqi);
        // Content is replaced on every refresh, so the reused builder never keeps an older
        // RemoteViews.
        mNotifyBuilder.setContent(views);
        // A tap opens WeatherActivity through the PendingIntent that getPendingIntent reuses.
        mNotifyBuilder.setContentIntent(getPendingIntent());
        
        // Fetched here too so the notify call below has a manager even if it was cleared after
        // initialize ran.
        if (mNotificationManager == null) {
        	mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);	
        }
        // Clears any sub text still held by the reused builder.
        mNotifyBuilder.setSubText("");
        mNotifyBuilder.setOngoing(true);
        // Plain assignment, not OR-ing, means the built notification carries FLAG_ONGOING_EVENT
        // and none of the other flags the builder set.
        mNotification = mNotifyBuilder.build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        // Id 1 is shared with getEmptyNotification and cancelNotificationWarn, so each post
        // replaces the earlier notification instead of adding a second one.
        mNotificationManager.notify(1, mNotification);
    }

    /**
     * Copies the icon-mode setting into mNotifyIcon. refreshUI calls this first, and it needs
     * mSettingManager from initialize.
     */
    private void initWeatherType() {
        mNotifyIcon = mSettingManager.getShowNotificationWeatherType();
    }
    
    /**
     * Refreshes both singleton references on every call but keeps an existing manager and builder,
     * so calling startNotification twice does not reset the builder. The builder is bound to the
     * channel id "a.dongfang.weather:WEATHER". On API 26 and later a notification only appears if
     * a channel with that id exists.
     */
    @SuppressLint("NewApi") 
    private void initialize() {
        mTimeManager = TimeManager.getInstance();
        mSettingManager = WeatherSettingController.getInstance();
        
        if (mNotificationManager == null) {
        	mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);	
        }
        if (mNotifyBuilder == null) {
        	  // Uses the support-library builder, so the same code path serves devices with and
        	  // without notification channels.
        	  mNotifyBuilder = new NotificationCompat.Builder(mContext, "a.dongfang.weather:WEATHER");
        }
    }
    
    
    /**
     * Picks the notification font color from the brightness of the
     * status bar title text color.
     */
    @SuppressWarnings("unused")
    private void matchStatusBarColor() {
        // Reads the platform text colour for status-bar event titles from the theme, as a
        // one-element attribute array.
        TypedArray colors = mContext.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent_Title,
                new int[] {android.R.attr.textColor});
        // Index 0 is the only requested attribute. If the theme gives no colour, the default 0 is
        // returned, which counts as dark below.
        int color = colors.getColor(0, 0);
        // The TypedArray must be recycled once read; the colour has already been copied into an
        // int.
        colors.recycle();
        // The mask drops alpha and compares the packed RGB number with 0x7FFFFF, half of 0xFFFFFF
        // rounded down, so the red byte outweighs the others. Black 0x000000 gives 1, white
        // 0xFFFFFF gives 2, and mid grey 0x808080 gives 2 because it is just above 0x7FFFFF.
        if ((0xFFFFFF & color) < 0x7FFFFF) {
        	mSettingManager.setShowNotificationFontColor(1);
        } else {
        	mSettingManager.setShowNotificationFontColor(2);
        }
        // Persists the chosen font-colour setting through the controller's commit.
        mSettingManager.commit(true);
    }
    
    /**
     * Maps a whole-degree temperature to its own status-bar drawable, one case per degree from -99
     * to 150. Values outside the range match no case and return 0, the value Android resources
     * treat as no resource. The input is the value refreshUI already rounded and, in unit setting
     * 1, converted.
     */
    private int onNotifyTypeChange(int temperature) {
        int statusBar = 0;
            switch(temperature) {
                // Negative values use drawable names with a double underscore followed by the
                // magnitude, so -99 maps to state_notify__99 and -5 to state_notify__5.
                case -99:
                    statusBar = R.drawable.state_notify__99;
                    break;
                case -98:
                    statusBar = R.drawable.state_notify__98;
                    break;
                case -97:
                    statusBar = R.drawable.state_notify__97;
                    break;
                case -96:
                    statusBar = R.drawable.state_notify__96;
                    break;
                case -95:
                    statusBar = R.drawable.state_notify__95;
                    break;
                case -94:
                    statusBar = R.drawable.state_notify__94;
                    break;
                case -93:
                    statusBar = R.drawable.state_notify__93;
                    break;
                case -92:
                    statusBar = R.drawable.state_notify__92;
                    break;
                case -91:
                    statusBar = R.drawable.state_notify__91;
                    break;
                case -90:
                    statusBar = R.drawable.state_notify__90;
                    break;
                case -89:
                    statusBar = R.drawable.state_notify__89;
                    break;
                case -88:
                    statusBar = R.drawable.state_notify__88;
                    break;
                case -87:
                    statusBar = R.drawable.state_notify__87;
                    break;
                case -86:
                    statusBar = R.drawable.state_notify__86;
                    break;
                case -85:
                    statusBar = R.drawable.state_notify__85;
                    break;
                case -84:
                    statusBar = R.drawable.state_notify__84;
                    break;
                case -83:
                    statusBar = R.drawable.state_notify__83;
                    break;
                case -82:
                    statusBar = R.drawable.state_notify__82;
                    break;
                case -81:
                    statusBar = R.drawable.state_notify__81;
                    break;
                case -80:
                    statusBar = R.drawable.state_notify__80;
                    break;
                case -79:
                    statusBar = R.drawable.state_notify__79;
                    break;
                case -78:
                    statusBar = R.drawable.state_notify__78;
                    break;
                case -77:
                    statusBar = R.drawable.state_notify__77;
                    break;
                case -76:
                    statusBar = R.drawable.state_notify__76;
                    break;
                case -75:
                    statusBar = R.drawable.state_notify__75;
                    break;
                case -74:
                    statusBar = R.drawable.state_notify__74;
                    break;
                case -73:
                    statusBar = R.drawable.state_notify__73;
                    break;
                case -72:
                    statusBar = R.drawable.state_notify__72;
                    break;
                case -71:
                    statusBar = R.drawable.state_notify__71;
                    break;
                case -70:
                    statusBar = R.drawable.state_notify__70;
                    break;
                case -69:
                    statusBar = R.drawable.state_notify__69;
                    break;
                case -68:
                    statusBar = R.drawable.state_notify__68;
                    break;
                case -67:
                    statusBar = R.drawable.state_notify__67;
                    break;
                case -66:
                    statusBar = R.drawable.state_notify__66;
                    break;
                case -65:
                    statusBar = R.drawable.state_notify__65;
                    break;
                case -64:
                    statusBar = R.drawable.state_notify__64;
                    break;
                case -63:
                    statusBar = R.drawable.state_notify__63;
                    break;
                case -62:
                    statusBar = R.drawable.state_notify__62;
                    break;
                case -61:
                    statusBar = R.drawable.state_notify__61;
                    break;
                case -60:
                    statusBar = R.drawable.state_notify__60;
                    break;
                case -59:
                    statusBar = R.drawable.state_notify__59;
                    break;
                case -58:
                    statusBar = R.drawable.state_notify__58;
                    break;
                case -57:
                    statusBar = R.drawable.state_notify__57;
                    break;
                case -56:
                    statusBar = R.drawable.state_notify__56;
                    break;
                case -55:
                    statusBar = R.drawable.state_notify__55;
                    break;
                case -54:
                    statusBar = R.drawable.state_notify__54;
                    break;
                case -53:
                    statusBar = R.drawable.state_notify__53;
                    break;
                case -52:
                    statusBar = R.drawable.state_notify__52;
                    break;
                case -51:
                    statusBar = R.drawable.state_notify__51;
                    break;
                case -50:
                    statusBar = R.drawable.state_notify__50;
                    break;
                case -49:
                    statusBar = R.drawable.state_notify__49;
                    break;
                case -48:
                    statusBar = R.drawable.state_notify__48;
                    break;
                case -47:
                    statusBar = R.drawable.state_notify__47;
                    break;
                case -46:
                    statusBar = R.drawable.state_notify__46;
                    break;
                case -45:
                    statusBar = R.drawable.state_notify__45;
                    break;
                case -44:
                    statusBar = R.drawable.state_notify__44;
                    break;
                case -43:
                    statusBar = R.drawable.state_notify__43;
                    break;
                case -42:
                    statusBar = R.drawable.state_notify__42;
                    break;
                case -41:
                    statusBar = R.drawable.state_notify__41;
                    break;
                case -40:
                    statusBar = R.drawable.state_notify__40;
                    break;
                case -39:
                    statusBar = R.drawable.state_notify__39;
                    break;
                case -38:
                    statusBar = R.drawable.state_notify__38;
                    break;
                case -37:
                    statusBar = R.drawable.state_notify__37;
                    break;
                case -36:
                    statusBar = R.drawable.state_notify__36;
                    break;
                case -35:
                    statusBar = R.drawable.state_notify__35;
                    break;
                case -34:
                    statusBar = R.drawable.state_notify__34;
                    break;
                case -33:
                    statusBar = R.drawable.state_notify__33;
                    break;
                case -32:
                    statusBar = R.drawable.state_notify__32;
                    break;
                case -31:
                    statusBar = R.drawable.state_notify__31;
                    break;
                case -30:
                    statusBar = R.drawable.state_notify__30;
                    break;
                case -29:
                    statusBar = R.drawable.state_notify__29;
                    break;
                case -28:
                    statusBar = R.drawable.state_notify__28;
                    break;
                case -27:
                    statusBar = R.drawable.state_notify__27;
                    break;
                case -26:
                    statusBar = R.drawable.state_notify__26;
                    break;
                case -25:
                    statusBar = R.drawable.state_notify__25;
                    break;
                case -24:
                    statusBar = R.drawable.state_notify__24;
                    break;
                case -23:
                    statusBar = R.drawable.state_notify__23;
                    break;
                case -22:
                    statusBar = R.drawable.state_notify__22;
                    break;
                case -21:
                    statusBar = R.drawable.state_notify__21;
                    break;
                case -20:
                    statusBar = R.drawable.state_notify__20;
                    break;
                case -19:
                    statusBar = R.drawable.state_notify__19;
                    break;
                case -18:
                    statusBar = R.drawable.state_notify__18;
                    break;
                case -17:
                    statusBar = R.drawable.state_notify__17;
                    break;
                case -16:
                    statusBar = R.drawable.state_notify__16;
                    break;
                case -15:
                    statusBar = R.drawable.state_notify__15;
                    break;
                case -14:
                    statusBar = R.drawable.state_notify__14;
                    break;
                case -13:
                    statusBar = R.drawable.state_notify__13;
                    break;
                case -12:
                    statusBar = R.drawable.state_notify__12;
                    break;
                case -11:
                    statusBar = R.drawable.state_notify__11;
                    break;
                case -10:
                    statusBar = R.drawable.state_notify__10;
                    break;
                case -9:
                    statusBar = R.drawable.state_notify__9;
                    break;
                case -8:
                    statusBar = R.drawable.state_notify__8;
                    break;
                case -7:
                    statusBar = R.drawable.state_notify__7;
                    break;
                case -6:
                    statusBar = R.drawable.state_notify__6;
                    break;
                case -5:
                    statusBar = R.drawable.state_notify__5;
                    break;
                case -4:
                    statusBar = R.drawable.state_notify__4;
                    break;
                case -3:
                    statusBar = R.drawable.state_notify__3;
                    break;
                case -2:
                    statusBar = R.drawable.state_notify__2;
                    break;
                case -1:
                    statusBar = R.drawable.state_notify__1;
                    break;
                // Zero and positive values use a single underscore, so 0 maps to state_notify_0
                // and 22 to state_notify_22.
                case 0:
                    statusBar = R.drawable.state_notify_0;
                    break;
                case 1:
                    statusBar = R.drawable.state_notify_1;
                    break;
                case 2:
                    statusBar = R.drawable.state_notify_2;
                    break;
                case 3:
                    statusBar = R.drawable.state_notify_3;
                    break;
                case 4:
                    statusBar = R.drawable.state_notify_4;
                    break;
                case 5:
                    statusBar = R.drawable.state_notify_5;
                    break;
                case 6:
                    statusBar = R.drawable.state_notify_6;
                    break;
                case 7:
                    statusBar = R.drawable.state_notify_7;
                    break;
                case 8:
                    statusBar = R.drawable.state_notify_8;
                    break;
                case 9:
                    statusBar = R.drawable.state_notify_9;
                    break;
                case 10:
                    statusBar = R.drawable.state_notify_10;
                    break;
                case 11:
                    statusBar = R.drawable.state_notify_11;
                    break;
                case 12:
                    statusBar = R.drawable.state_notify_12;
                    break;
                case 13:
                    statusBar = R.drawable.state_notify_13;
                    break;
                case 14:
                    statusBar = R.drawable.state_notify_14;
                    break;
                case 15:
                    statusBar = R.drawable.state_notify_15;
                    break;
                case 16:
                    statusBar = R.drawable.state_notify_16;
                    break;
                case 17:
                    statusBar = R.drawable.state_notify_17;
                    break;
                case 18:
                    statusBar = R.drawable.state_notify_18;
                    break;
                case 19:
                    statusBar = R.drawable.state_notify_19;
                    break;
                case 20:
                    statusBar = R.drawable.state_notify_20;
                    break;
                case 21:
                    statusBar = R.drawable.state_notify_21;
                    break;
                case 22:
                    statusBar = R.drawable.state_notify_22;
                    break;
                case 23:
                    statusBar = R.drawable.state_notify_23;
                    break;
                case 24:
                    statusBar = R.drawable.state_notify_24;
                    break;
                case 25:
                    statusBar = R.drawable.state_notify_25;
                    break;
                case 26:
                    statusBar = R.drawable.state_notify_26;
                    break;
                case 27:
                    statusBar = R.drawable.state_notify_27;
                    break;
                case 28:
                    statusBar = R.drawable.state_notify_28;
                    break;
                case 29:
                    statusBar = R.drawable.state_notify_29;
                    break;
                case 30:
                    statusBar = R.drawable.state_notify_30;
                    break;
                case 31:
                    statusBar = R.drawable.state_notify_31;
                    break;
                case 32:
                    statusBar = R.drawable.state_notify_32;
                    break;
                case 33:
                    statusBar = R.drawable.state_notify_33;
                    break;
                case 34:
                    statusBar = R.drawable.state_notify_34;
                    break;
                case 35:
                    statusBar = R.drawable.state_notify_35;
                    break;
                case 36:
                    statusBar = R.drawable.state_notify_36;
                    break;
                case 37:
                    statusBar = R.drawable.state_notify_37;
                    break;
                case 38:
                    statusBar = R.drawable.state_notify_38;
                    break;
                case 39:
                    statusBar = R.drawable.state_notify_39;
                    break;
                case 40:
                    statusBar = R.drawable.state_notify_40;
                    break;
                case 41:
                    statusBar = R.drawable.state_notify_41;
                    break;
                case 42:
                    statusBar = R.drawable.state_notify_42;
                    break;
                case 43:
                    statusBar = R.drawable.state_notify_43;
                    break;
                case 44:
                    statusBar = R.drawable.state_notify_44;
                    break;
                case 45:
                    statusBar = R.drawable.state_notify_45;
                    break;
                case 46:
                    statusBar = R.drawable.state_notify_46;
                    break;
                case 47:
                    statusBar = R.drawable.state_notify_47;
                    break;
                case 48:
                    statusBar = R.drawable.state_notify_48;
                    break;
                case 49:
                    statusBar = R.drawable.state_notify_49;
                    break;
                case 50:
                    statusBar = R.drawable.state_notify_50;
                    break;
                case 51:
                    statusBar = R.drawable.state_notify_51;
                    break;
                case 52:
                    statusBar = R.drawable.state_notify_52;
                    break;
                case 53:
                    statusBar = R.drawable.state_notify_53;
                    break;
                case 54:
                    statusBar = R.drawable.state_notify_54;
                    break;
                case 55:
                    statusBar = R.drawable.state_notify_55;
                    break;
                case 56:
                    statusBar = R.drawable.state_notify_56;
                    break;
                case 57:
                    statusBar = R.drawable.state_notify_57;
                    break;
                case 58:
                    statusBar = R.drawable.state_notify_58;
                    break;
                case 59:
                    statusBar = R.drawable.state_notify_59;
                    break;
                case 60:
                    statusBar = R.drawable.state_notify_60;
                    break;
                case 61:
                    statusBar = R.drawable.state_notify_61;
                    break;
                case 62:
                    statusBar = R.drawable.state_notify_62;
                    break;
                case 63:
                    statusBar = R.drawable.state_notify_63;
                    break;
                case 64:
                    statusBar = R.drawable.state_notify_64;
                    break;
                case 65:
                    statusBar = R.drawable.state_notify_65;
                    break;
                case 66:
                    statusBar = R.drawable.state_notify_66;
                    break;
                case 67:
                    statusBar = R.drawable.state_notify_67;
                    break;
                case 68:
                    statusBar = R.drawable.state_notify_68;
                    break;
                case 69:
                    statusBar = R.drawable.state_notify_69;
                    break;
                case 70:
                    statusBar = R.drawable.state_notify_70;
                    break;
                case 71:
                    statusBar = R.drawable.state_notify_71;
                    break;
                case 72:
                    statusBar = R.drawable.state_notify_72;
                    break;
                case 73:
                    statusBar = R.drawable.state_notify_73;
                    break;
                case 74:
                    statusBar = R.drawable.state_notify_74;
                    break;
                case 75:
                    statusBar = R.drawable.state_notify_75;
                    break;
                case 76:
                    statusBar = R.drawable.state_notify_76;
                    break;
                case 77:
                    statusBar = R.drawable.state_notify_77;
                    break;
                case 78:
                    statusBar = R.drawable.state_notify_78;
                    break;
                case 79:
                    statusBar = R.drawable.state_notify_79;
                    break;
                case 80:
                    statusBar = R.drawable.state_notify_80;
                    break;
                case 81:
                    statusBar = R.drawable.state_notify_81;
                    break;
                case 82:
                    statusBar = R.drawable.state_notify_82;
                    break;
                case 83:
                    statusBar = R.drawable.state_notify_83;
                    break;
                case 84:
                    statusBar = R.drawable.state_notify_84;
                    break;
                case 85:
                    statusBar = R.drawable.state_notify_85;
                    break;
                case 86:
                    statusBar = R.drawable.state_notify_86;
                    break;
                case 87:
                    statusBar = R.drawable.state_notify_87;
                    break;
                case 88:
                    statusBar = R.drawable.state_notify_88;
                    break;
                case 89:
                    statusBar = R.drawable.state_notify_89;
                    break;
                case 90:
                    statusBar = R.drawable.state_notify_90;
                    break;
                case 91:
                    statusBar = R.drawable.state_notify_91;
                    break;
                case 92:
                    statusBar = R.drawable.state_notify_92;
                    break;
                case 93:
                    statusBar = R.drawable.state_notify_93;
                    break;
                case 94:
                    statusBar = R.drawable.state_notify_94;
                    break;
                case 95:
                    statusBar = R.drawable.state_notify_95;
                    break;
                case 96:
                    statusBar = R.drawable.state_notify_96;
                    break;
                case 97:
                    statusBar = R.drawable.state_notify_97;
                    break;
                case 98:
                    statusBar = R.drawable.state_notify_98;
                    break;
                case 99:
                    statusBar = R.drawable.state_notify_99;
                    break;
                case 100:
                    statusBar = R.drawable.state_notify_100;
                    break;
                case 101:
                    statusBar = R.drawable.state_notify_101;
                    break;
                case 102:
                    statusBar = R.drawable.state_notify_102;
                    break;
                case 103:
                    statusBar = R.drawable.state_notify_103;
                    break;
                case 104:
                    statusBar = R.drawable.state_notify_104;
                    break;
                case 105:
                    statusBar = R.drawable.state_notify_105;
                    break;
                case 106:
                    statusBar = R.drawable.state_notify_106;
                    break;
                case 107:
                    statusBar = R.drawable.state_notify_107;
                    break;
                case 108:
                    statusBar = R.drawable.state_notify_108;
                    break;
                case 109:
                    statusBar = R.drawable.state_notify_109;
                    break;
                case 110:
                    statusBar = R.drawable.state_notify_110;
                    break;
                case 111:
                    statusBar = R.drawable.state_notify_111;
                    break;
                case 112:
                    statusBar = R.drawable.state_notify_112;
                    break;
                case 113:
                    statusBar = R.drawable.state_notify_113;
                    break;
                case 114:
                    statusBar = R.drawable.state_notify_114;
                    break;
                case 115:
                    statusBar = R.drawable.state_notify_115;
                    break;
                case 116:
                    statusBar = R.drawable.state_notify_116;
                    break;
                case 117:
                    statusBar = R.drawable.state_notify_117;
                    break;
                case 118:
                    statusBar = R.drawable.state_notify_118;
                    break;
                case 119:
                    statusBar = R.drawable.state_notify_119;
                    break;
                case 120:
                    statusBar = R.drawable.state_notify_120;
                    break;
                case 121:
                    statusBar = R.drawable.state_notify_121;
                    break;
                case 122:
                    statusBar = R.drawable.state_notify_122;
                    break;
                case 123:
                    statusBar = R.drawable.state_notify_123;
                    break;
                case 124:
                    statusBar = R.drawable.state_notify_124;
                    break;
                case 125:
                    statusBar = R.drawable.state_notify_125;
                    break;
                case 126:
                    statusBar = R.drawable.state_notify_126;
                    break;
                case 127:
                    statusBar = R.drawable.state_notify_127;
                    break;
                case 128:
                    statusBar = R.drawable.state_notify_128;
                    break;
                case 129:
                    statusBar = R.drawable.state_notify_129;
                    break;
                case 130:
                    statusBar = R.drawable.state_notify_130;
                    break;
                case 131:
                    statusBar = R.drawable.state_notify_131;
                    break;
                case 132:
                    statusBar = R.drawable.state_notify_132;
                    break;
                case 133:
                    statusBar = R.drawable.state_notify_133;
                    break;
                case 134:
                    statusBar = R.drawable.state_notify_134;
                    break;
                case 135:
                    statusBar = R.drawable.state_notify_135;
                    break;
                case 136:
                    statusBar = R.drawable.state_notify_136;
                    break;
                case 137:
                    statusBar = R.drawable.state_notify_137;
                    break;
                case 138:
                    statusBar = R.drawable.state_notify_138;
                    break;
                case 139:
                    statusBar = R.drawable.state_notify_139;
                    break;
                case 140:
                    statusBar = R.drawable.state_notify_140;
                    break;
                case 141:
                    statusBar = R.drawable.state_notify_141;
                    break;
                case 142:
                    statusBar = R.drawable.state_notify_142;
                    break;
                case 143:
                    statusBar = R.drawable.state_notify_143;
                    break;
                case 144:
                    statusBar = R.drawable.state_notify_144;
                    break;
                case 145:
                    statusBar = R.drawable.state_notify_145;
                    break;
                case 146:
                    statusBar = R.drawable.state_notify_146;
                    break;
                case 147:
                    statusBar = R.drawable.state_notify_147;
                    break;
                case 148:
                    statusBar = R.drawable.state_notify_148;
                    break;
                case 149:
                    statusBar = R.drawable.state_notify_149;
                    break;
                // 150 is the highest case; 151 falls through and leaves statusBar at 0.
                case 150:
                    statusBar = R.drawable.state_notify_150;
                    break;
            }
        // The -10000 marker never reaches here, since refreshUI handles it before calling this
        // method.
        return statusBar;
    }

    /**
     * Returns a resource id from iconList chosen by WeatherUtils for the weather type and day
     * flag. Both icon arrays, and the placeholder, go through this one lookup.
     */
    private int setWeatherIcon(int[] iconList, int weatherType, boolean isDayTime) {
        return WeatherUtils.getWeatherIconResId(iconList, weatherType, isDayTime);
    }

    /**
     * Fills the four sun fields from the forecast strings. It accepts plain "HH:mm", then falls
     * back to a "yyyy-MM-dd'T'HH:mm" date-time. It uses 6:00 and 18:00 only when WeatherUtils
     * reports either string as unavailable.
     */
    private void setSunriseSunsetMoment(Forecast10DayBean.DailyForecasts forecasts) {
        String sunrise = forecasts.getSun().getRise();
        String sunset = forecasts.getSun().getSet();
        // Both strings must be available; if either is not, both times take the defaults in the
        // else branch.
        if (WeatherUtils.isDataAvaliable(sunrise) && WeatherUtils.isDataAvaliable(sunset)) {
            try {
                // "06:12" splits into "06" and "12", giving 6 and 12. Extra pieces such as seconds
                // in "06:12:30" are ignored. A string with no colon throws on index 1 and is
                // caught below.
                String[] sunriseTime = sunrise.split(":");
                mSunriseHour = Integer.parseInt(sunriseTime[0]);
                mSunriseMin = Integer.parseInt(sunriseTime[1]);
                String[] sunsetTime = sunset.split(":");
                mSunsetHour = Integer.parseInt(sunsetTime[0]);
                mSunsetMin = Integer.parseInt(sunsetTime[1]);
            } catch (Exception e) {
                // not plain "HH:mm", try the full date-time format
                try {
                    // A date-time string fails above because its first piece ends in "T06", so
                    // parseInt throws. This pattern reads it instead, and parse ignores text after
                    // the minutes, such as seconds or an offset. If sunrise parsed above and only
                    // sunset failed, the sunrise fields were already updated before this runs.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    Date sunriseTime = dateFormat.parse(sunrise);
                    Date sunsetTime = dateFormat.parse(sunset);
                    // The Date getters and SimpleDateFormat both use the default time zone, so the
                    // hour and minute match the wall-clock time written in the string.
                    mSunriseHour = sunriseTime.getHours();
                    mSunriseMin = sunriseTime.getMinutes();
                    mSunsetHour = sunsetTime.getHours();
                    mSunsetMin = sunsetTime.getMinutes();
                } catch (Exception e2) {
                    // When both formats fail, the error is only printed. The fields keep their
                    // earlier values, which are 0 before any success, and the 6:00/18:00 defaults
                    // are not applied on this path.
                    e2.printStackTrace();
                }
            }
        } else {
            // Defaults used only when the forecast lacks usable sun data.
            mSunriseHour = 6;
            mSunriseMin = 0;
            mSunsetHour = 18;
            mSunsetMin = 0;
        }
    }

	@Override
	public Notification getNotification() {
		// Posting is a side effect: with nothing cached, this call shows the placeholder
		// notification before returning it. It needs mNotifyBuilder from startNotification either
		// way.
		return mNotification == null ? getEmptyNotification() : mNotification;
	}
    
    @Override
	public void startNotification() {
		// Only prepares the collaborators. Nothing appears until refreshUI or getNotification
		// posts.
		initialize();
	}

	@Override
	public void stopNotification() {
		// The notification is cancelled before the fields are cleared. cancelNotificationWarn
		// fetches a manager if needed, and that manager is then discarded below.
		cancelNotificationWarn();
		
		// Once these are null, refreshUI and getNotification need another startNotification, since
		// both use the builder without checking it.
		if (mNotification != null) {
			mNotification = null;
		}
		if (mNotifyBuilder != null) {
			mNotifyBuilder = null;
		}
		if (mNotificationManager != null) {
			mNotificationManager = null;
		}
	}
	
	/*
	 * posts a notification without weather data
	 * 
	 * @return the placeholder notification that was posted
	 */
	private Notification getEmptyNotification() {
		mContext.getString(R.string.no_value);    
    	String noCityText = mContext.getString(R.string.city_not_found);

    	// Type 0 with the day flag false, run through the same lookup refreshUI uses, gives the
    	// large image shown when no data exists.
    	int statusBarIcon = setWeatherIcon(WEATHER_TYPE_WHITE, 0 , false);
    	String weatherText = mContext.getString(R.string.no_value);
    	
    	// The unknown small icon is fixed here, whatever mNotifyIcon holds.
    	mNotifyBuilder.setSmallIcon(R.mipmap.gw_notify_unknown);
		// Always the non-api22 layout, regardless of isMarketPackage.
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.notify_weather_view);
    	
    	String updateTime = "--";
    	views.setTextViewText(R.id.notify_city, noCityText);
    	views.setTextViewText(R.id.notify_temp, "--");
    	views.setImageViewResource(R.id.iv_notify_type, statusBarIcon);
    	views.setTextViewText(R.id.notify_desp, weatherText);
    	views.setTextViewText(R.id.notify_time, updateTime + ""); 
    	// The range and air-quality line is replaced by a single "--".
    	views.setTextViewText(R.id.notify_desc, "--"); 
    	mNotifyBuilder.setContent(views);
    	mNotifyBuilder.setContentIntent(getPendingIntent());
        
        if (mNotificationManager == null) {
        	mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);	
        }
        mNotifyBuilder.setSubText("");
        mNotifyBuilder.setOngoing(true);
        // The same build, flag assignment and id as refreshUI, so a later refresh replaces this
        // placeholder in place.
        mNotification = mNotifyBuilder.build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(1, mNotification);
    	// The posted notification is also cached in mNotification, so later getNotification calls
    	// return it without posting again.
    	return mNotification;
	}
	
	/*
	 * 
	 * get the content PendingIntent of current status bar 
	 * 
	 * @return PendingIntent
	 */
	private PendingIntent getPendingIntent() {
		Intent intent = new Intent(mContext, WeatherActivity.class);
	    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
	    // activity, as when a notification is tapped.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // FLAG_ACTIVITY_CLEAR_TOP reuses a running WeatherActivity by finishing the activities
	    // above it instead of stacking another copy.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Sends extra_entrance = 5 to WeatherActivity; every tap from this notification carries
	    // this same fixed value.
	    intent.putExtra("extra_entrance", 5);
	    
	    int id = 6;
	    // Request code 6 with FLAG_UPDATE_CURRENT returns the same PendingIntent each time, with
	    // its extras updated, instead of creating a new one per refresh.
	    PendingIntent phoneIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    return phoneIntent;
	}
	
	private void cancelNotificationWarn() {
	        // Fetches a manager on demand, because stopNotification can run before anything else
	        // has set one.
	        if (mNotificationManager == null) {
	    	    mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);	
	    	}
	   	// Cancels id 1, the only id this class posts under, which removes whichever of the weather
	   	// or placeholder notifications is showing.
	   	mNotificationManager.cancel(1);

	}
}
