/*
 * Builds the ordered list of android.resource URI strings spoken for today and tomorrow, and turns
 * raw resource ids into URIs. For each day it adds intro clips and one clip chosen by the weather
 * icon code. It then adds the minimum and maximum temperatures as number clips, each preceded by
 * the tm0 clip when negative, and ends with an air quality clip. PREFIX is built once in the
 * static initializer from the application's package name, so WeatherAppState must already hold the
 * application when the class is first used.
 */
package a.dongfang.weather.function.voicespeech;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.utils.WeatherUtils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class WeatherSpeechUtils {
    /**
     * Shared instance. PREFIX is static, so any instance builds the same URIs.
     */
    public final static WeatherSpeechUtils INSTANCE;
    public static final String PREFIX;

    /**
     * Today's clips come first, then tomorrow's. Without negative temperatures today gives 9
     * entries and tomorrow 8, because today has two intro clips and tomorrow one.
     */
    public final List<String> getAllSpeechPathList(Context context,
                                           Forecast10DayBean.DailyForecasts todayDailyForecasts,
                                           Forecast10DayBean.DailyForecasts tomorrowDailyForecasts) {
        List<String> speechPathList = new ArrayList<>();
        speechPathList.addAll(getSpeechPathList(context, todayDailyForecasts, true));
        speechPathList.addAll(getSpeechPathList(context, tomorrowDailyForecasts, false));
        return speechPathList;
    }

    private final List<String> getSpeechPathList(Context context, Forecast10DayBean.DailyForecasts dailyForecasts, boolean isToday) {
        List<String> list = new ArrayList<>();
        if (isToday) {
            list.add(PREFIX + R.raw.speech_today_1);
            list.add(PREFIX + R.raw.speech_today_2);
        } else {
            list.add(PREFIX + R.raw.speech_tomorrow);
        }

        int weatherIcon = dailyForecasts.getWeatherIcon();
        Forecast10DayBean.DailyForecasts.Temperature temperature;
        int minimumTemp;
        String stringBuilder1;
        String minimumRawYao;
        int maximumTemp;
        String stringBuilder2;
        String maximumRawYao;
        // Icon codes with no case of their own, such as 1, 2, 8, 10 or anything above 24, fall to
        // the default and use w32.
        switch (weatherIcon) {
            case 3:
            case 11:
                list.add(PREFIX + R.raw.w28);
                break;
            case 4:
                list.add(PREFIX + R.raw.w26);
                break;
            case 5:
                list.add(PREFIX + R.raw.w18);
                break;
            case 6:
                list.add(PREFIX + R.raw.w20);
                break;
            case 7:
                list.add(PREFIX + R.raw.w17);
                break;
            case 9:
                list.add(PREFIX + R.raw.w66);
                break;
            case 12:
                list.add(PREFIX + R.raw.w68);
                break;
            case 13:
                list.add(PREFIX + R.raw.w69);
                break;
            case 14:
                list.add(PREFIX + R.raw.w70);
                break;
            case 15:
                list.add(PREFIX + R.raw.w11);
                break;
            case 16:
                list.add(PREFIX + R.raw.w64);
                break;
            case 17:
                list.add(PREFIX + R.raw.w12);
                break;
            case 18:
                list.add(PREFIX + R.raw.w40);
                break;
            case 19:
                list.add(PREFIX + R.raw.w13);
                break;
            case 20:
                list.add(PREFIX + R.raw.w16);
                break;
            case 21:
                list.add(PREFIX + R.raw.w14);
                break;
            case 22:
                list.add(PREFIX + R.raw.w42);
                break;
            case 23:
                list.add(PREFIX + R.raw.w67);
                break;
            case 24:
                list.add(PREFIX + R.raw.w71);
                break;
            default:
                list.add(PREFIX + R.raw.w32);
                break;
        }

        list.add(PREFIX + R.raw.speech_min_temp);
        temperature = dailyForecasts.getTemperature();
        // The int cast truncates toward zero, so -3.7 becomes -3 and 5.9 becomes 5 before a clip
        // is chosen.
        minimumTemp = (int) (temperature.getMinimum().getValue(0));
        // A negative value is spoken as the tm0 clip followed by the clip for its absolute value,
        // so -3 adds raw/tm0 and then raw/t3.
        if (minimumTemp < 0) {
            list.add(PREFIX + context.getResources().getIdentifier("raw/tm0", null, context.getPackageName()));
        }

        stringBuilder1 = "t" + Math.abs(minimumTemp);
        // getIdentifier looks the clip up by name at runtime and returns 0 when no such resource
        // exists. A temperature with no matching t clip therefore gives a URI ending in /0.
        minimumRawYao = PREFIX + context.getResources().getIdentifier("raw/" + stringBuilder1, null, context.getPackageName());
        list.add(minimumRawYao);
        list.add(PREFIX + R.raw.speech_max_temp);
        temperature = dailyForecasts.getTemperature();
        maximumTemp = (int) (temperature.getMaximum().getValue(0));
        if (maximumTemp < 0) {
            list.add(PREFIX + context.getResources().getIdentifier("raw/tm0", null, context.getPackageName()));
        }

        stringBuilder2 = "t" + Math.abs(maximumTemp);
        maximumRawYao = PREFIX + context.getResources().getIdentifier("raw/" + stringBuilder2, null, context.getPackageName());
        list.add(maximumRawYao);
        list.add(PREFIX + R.raw.speech_aqi);
        // getAQILevel turns the day's AQI into a level. Levels 0 to 4 each have their own clip,
        // and any other level reuses the level 0 clip.
        switch (WeatherUtils.getAQILevel(dailyForecasts.getAQI())) {
            case 0:
                list.add(PREFIX + R.raw.speech_aqi_0);
                break;
            case 1:
                list.add(PREFIX + R.raw.speech_aqi_1);
                break;
            case 2:
                list.add(PREFIX + R.raw.speech_aqi_2);
                break;
            case 3:
                list.add(PREFIX + R.raw.speech_aqi_3);
                break;
            case 4:
                list.add(PREFIX + R.raw.speech_aqi_4);
                break;
            default:
                list.add(PREFIX + R.raw.speech_aqi_0);
                break;
        }

        return list;
    }

    public final Uri getRawUri(int id) {
        Uri uri = Uri.parse(PREFIX + id);
        return uri;
    }

    static {
        INSTANCE = new WeatherSpeechUtils();
        // Runs when the class is first initialized. A null application here makes getPackageName
        // throw, and the class then fails to initialize.
        Application application = WeatherAppState.getApplication();
        PREFIX = "android.resource://" + application.getPackageName() + "/";
    }
}
