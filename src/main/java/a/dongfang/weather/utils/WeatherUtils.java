/*
 * Static helpers for a weather app. They convert pressure, wind speed, temperature and visibility
 * into the user's chosen units, parse and format server and cache timestamps, and map numeric or
 * named sky-condition codes to icon resources and Chinese text. Other helpers pick wind, AQI and
 * ultraviolet labels, decide day or night from sunrise and sunset strings, and open other apps,
 * the store or a browser through intents. The only shared mutable state is the four static
 * SimpleDateFormat instances, used only inside class-level synchronized methods, plus a visit
 * counter kept in WeatherPreference. Throughout, the value -10000 marks missing data; several
 * helpers skip it, return it or test for it.
 */
package a.dongfang.weather.utils;

import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.IntentInvoker;
import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.ForecastBean;
import a.dongfang.weather.pref.WeatherPreference;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherUtils {

    public static final String TAG = "WeatherUtils";

    /**
     * Indexed by getWeatherIconResId, so the order is part of the contract: index 0 is the
     * fallback for unknown codes, 1–2 and 3–4 are day/night pairs, and codes 12–24 read index
     * code-1. All 24 entries are needed, because code 24 reads index 23.
     */
    public static final int[] WEATHER_ICONS = new int[]{R.mipmap.weather_icon_na,
            R.mipmap.weather_icon_sun, R.mipmap.weather_icon_sun_night, R.mipmap.weather_icon_cloudy,
            R.mipmap.weather_icon_cloudy_night, R.mipmap.weather_icon_overcast,
            R.mipmap.weather_icon_sonw, R.mipmap.weather_icon_fog, R.mipmap.weather_icon_rain,
            R.mipmap.weather_icon_thunderstorm, R.mipmap.weather_icon_wind,
            R.mipmap.weather_icon_light_haze, R.mipmap.weather_icon_moderate_haze,
            R.mipmap.weather_icon_heavy_haze, R.mipmap.weather_icon_light_rain,
            R.mipmap.weather_icon_moderate_rain, R.mipmap.weather_icon_heavy_rain,
            R.mipmap.weather_icon_storm_rain, R.mipmap.weather_icon_light_snow,
            R.mipmap.weather_icon_moderate_snow, R.mipmap.weather_icon_heavy_snow,
            R.mipmap.weather_icon_storm_snow, R.mipmap.weather_icon_dust,
            R.mipmap.weather_icon_sand};

    /**
     * Sunday comes first, so index 0–6 lines up with android.text.format.Time.weekDay as returned
     * by getWeek.
     */
    public final static int[] WEEKS = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
            R.string.friday, R.string.saturday};
    /**
     * A fixed offset with no daylight-saving rule. Only the shared formatters below use it; the
     * Calendar-based helpers in this class work in the device's default zone instead.
     */
    public static final TimeZone SERVER_TIMEZONE = TimeZone.getTimeZone("GMT+8");
    /**
     * The instance initializer sets the zone once, when the class loads. SimpleDateFormat keeps
     * mutable state, so every method here that uses these shared instances is synchronized, and
     * calls on them never overlap across threads.
     */
    public static final SimpleDateFormat CAIYUN_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) {
        {
            setTimeZone(SERVER_TIMEZONE);
        }
    };
    /**
     * Same fields as CAIYUN_DATE_FORMAT but with no separator between the day and the hour; only
     * parseServerAlertDateTimes reads it.
     */
    public static final SimpleDateFormat CAIYUN_ALERT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-ddHH:mm", Locale.CHINA) {
        {
            setTimeZone(SERVER_TIMEZONE);
        }
    };
    /**
     * The 'T' is a quoted literal, so a cache string must look like the ISO form up to minutes.
     * dateType, formatCacheDate and both isDayTime methods share this instance.
     */
    public static final SimpleDateFormat CACHE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.CHINA) {
        {
            setTimeZone(SERVER_TIMEZONE);
        }
    };

    /**
     * Milliseconds, compared against differences of SystemClock.elapsedRealtime in
     * judgeResponseClick.
     */
    public static final int CLICK_TIME_THREADHOLD = 800;/*点击时间阈值**/

    /**
     * An eight-digit day stamp with no separators, used only through the synchronized
     * formatForecastDate.
     */
    public static final SimpleDateFormat FORECAST_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA) {
        {
            setTimeZone(SERVER_TIMEZONE);
        }
    };

    /**
     * Six labels chosen by getWindStrengthText; its band bounds 1, 3, 5, 8 and 11 are the same
     * numbers as the constants below.
     */
    public static final int[] WEATHER_WIND_STRENGTH = new int[]{
            R.string.calm,
            R.string.light_breeze,
            R.string.gentle_breeze,
            R.string.strong_breeze,
            R.string.fresh_gale,
            R.string.hurricane
    };

    /**
     * Eight arrows clockwise from north, then a no-wind arrow at index 8, which
     * getWindDirectionIcon returns for any unmatched text.
     */
    public static final int[] WEATHER_WIND_DIRECTION = new int[]{
            R.mipmap.wind_arrow_north,
            R.mipmap.wind_arrow_east_north,
            R.mipmap.wind_arrow_east,
            R.mipmap.wind_arrow_east_south,
            R.mipmap.wind_arrow_south,
            R.mipmap.wind_arrow_west_south,
            R.mipmap.wind_arrow_west,
            R.mipmap.wind_arrow_west_north,
            R.mipmap.wind_arrow_nowind
    };

    /**
     * Lower bounds of the strength bands. getWindStrengthText and getWindStrengthIcon hard-code
     * the same numbers rather than reading these fields, so a change here does not reach them.
     */
    public static final int CALM = 0;
    public static final int LIGHT_BREEZE = 1;
    public static final int GENTLE_BREEZE = 3;
    public static final int STRONG_BREEZE = 5;
    public static final int FRESH_GALE = 8;
    public static final int HURRICANE = 11;

    public static float clamp(float value, float min, float max) {
        // Min is applied after max, so when min > max the result is always min, e.g. clamp(5, 4,
        // 2) gives 4.
        return Math.max(Math.min(value, max), min);
    }

    /**
     * 获取Bitmap占用内存大小
     */
    @SuppressLint("NewApi")
    public static int computeBitmapSize(Bitmap bitmap) {
        int size = 0;
        // getByteCount exists only from this API level; older devices use row stride times height,
        // which gives the same total for an unshared bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            size = bitmap.getByteCount();
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        // Integer division truncates to whole KiB, e.g. 1500 bytes reports 1 and anything under
        // 1024 bytes reports 0.
        return size / 1024;
    }

    /**
     * 将大气压值换算成指定单位的值返回
     */
    public static float convertPressureValue(int unit, double pressure) {
        // The input is divided by this fixed constant first, and every unit case except the
        // default converts that quotient, not the raw input.
        float pa = (float) (pressure / 0.0033859999384731054D);
        // No case handles unit 4, so 4 and any other unlisted code fall to the default, which only
        // rounds the unconverted input to two digits.
        switch (unit) {
            case 0:
                return UnitTransformUtil.getPressureInHg2Psi(pa, 2);
            case 1:
                return UnitTransformUtil.getPressureInBar(pa, 2);
            case 2:
                return UnitTransformUtil.withDigits(pa, 2);
            case 3:
                return UnitTransformUtil.getPressureInHg2mmHg(pa, 2);
            case 5:
                return UnitTransformUtil.getPressureInHg2hPa(pa, 2);
            default:
                return UnitTransformUtil.withDigits((float) pressure, 2);
        }
    }

    /**
     * 将风速值换算成指定单位的值返回
     */
    public static float convertSpeedValue(int unit, double speed) {
        // The input is passed through convertKMHToMPH once, and each case below converts from that
        // value, so all targets share a single starting figure.
        float mph = UnitTransformUtil.convertKMHToMPH((float) speed);
        switch (unit) {
            case 0:
                return UnitTransformUtil.getWindInKPH(mph, 1);
            case 1:
                return UnitTransformUtil.withDigits(mph, 1);
            case 2:
                return UnitTransformUtil.getWindInKMH(mph, 1);
            case 3:
                return UnitTransformUtil.getWindInMS(mph, 1);
            case 4:
                return UnitTransformUtil.getWindInKnots(mph, 1);
            case 5:
                // The level case is the only one with no digit count, so its precision is whatever
                // getWindInLevel returns.
                return UnitTransformUtil.getWindInLevel(mph);
            default:
                // Unlisted unit codes return the original input rounded to one digit, skipping the
                // intermediate conversion.
                return UnitTransformUtil.withDigits((float) speed, 1);
        }
    }

    /**
     * 根据温度单位设置，换算接口返回的温度值
     */
    public static double convertTempValue(int tempUnit,double temp,String wUnit){
        double degree = temp;

        // Conversion happens only when the source unit string disagrees with the setting; a null
        // or unrecognised wUnit returns temp unchanged.
        if (tempUnit == 0) {
            if("\u00b0F".equals(wUnit)){
                degree = UnitTransformUtil.getTempValueInCelsius(temp, 1);
            }
        } else {
            if("\u00b0C".equals(wUnit)){
                // The value is rounded to a whole degree before conversion, e.g. 21.6 becomes 22
                // first, so the fractional part is lost on this path only.
                degree = UnitTransformUtil.getTempInFahrenheit((int) Math.round(temp));
            }
        }
        return degree;
    }

    /**
     * 加一个0前缀
     */
    public static String convertTimeStyleText(int value) {
        StringBuffer sb = new StringBuffer();
        // Only 0–9 gain a leading zero: 7 gives "07", while 12 gives "12" and -3 gives "-3"
        // unchanged.
        if ((value >= 0) && (value <= 9)) {
            sb.append("0");
            sb.append(value);
        } else {
            sb.append(value);
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * 根据能见度单位设置，在km与mi之间换算能见度值
     */
    public static double convertVisibilityValue(int unit, double visible, String wUnit) {
        // Setting 1 converts a mi reading with two digits; every other setting converts a km
        // reading. A matching or unknown unit returns visible as is.
        if (unit == 1) {
            if ("mi".equals(wUnit)) {
                return UnitTransformUtil.getVisibilityInKM(visible, 2);
            }
        } else if ("km".equals(wUnit)) {
            return UnitTransformUtil.getVisibilityInMI(visible);
        }
        return visible;
    }

    public static void countMainVisitTimes() {
        // Read, increment and write under the same key that getMainVisitTime reads; apply() writes
        // asynchronously, so the new count is visible in memory before it reaches disk.
        int mainVisitTime = WeatherPreference.getPreference().getInt("count_main_visit_time", 0);
        WeatherPreference.getPreference().putInt("count_main_visit_time", mainVisitTime + 1).apply();
    }

    /**
     * @return 获取日期类型:-1 昨天，0 今天，1 明天，2 后天，-7 其他，-8 解析失败
     */
    public static synchronized int dateType(String serverTimes) {
        // Starts at -7, so an empty input returns "other" rather than the parse-failure code -8.
        int dateType = -7;
        try {
            if (TextUtils.isEmpty(serverTimes)) {
                return dateType;
            }

            if (serverTimes.contains("+")) {
                String[] time = serverTimes.split("'+'");
                serverTimes = time[0];
            }
            // SimpleDateFormat.parse(String) may stop before the end of the text, so a string with
            // seconds or a zone suffix after the minutes still parses from its leading fields.
            Date serverDate = CACHE_DATE_FORMAT.parse(serverTimes);

            // Checked in this order and the first match wins; a date that none of the four
            // TimeUtil tests accepts keeps -7.
            if (TimeUtil.isToday(serverDate.getTime())) {
                dateType = 0;
            } else if (TimeUtil.isYesterday(serverDate.getTime())) {
                dateType = -1;
            } else if (TimeUtil.isTomorrow(serverDate.getTime())) {
                dateType = 1;
            } else if (TimeUtil.isBigTomorrow(serverDate.getTime())) {
                dateType = 2;
            }
        } catch (ParseException e) {
            // Only a ParseException maps to -8; other runtime exceptions from the block are not
            // caught here.
            dateType = -8;
            e.printStackTrace();
        }
        return dateType;
    }

    public static void deleteFile(File file) {
        // Null or missing paths return quietly, so callers may pass any File without checking
        // first.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        } else {
            if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be read, in which case the loop
                // is skipped but the delete below is still attempted.
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
                // Children are removed depth-first before the directory itself, because
                // File.delete fails on a non-empty directory.
                file.delete();
            }
        }
    }

    /**
     * Forecast数据筛选，根据当天日期来显示已经起来的天气预报
     */
    public static ArrayList<ForecastBean> forecastFilter(List<ForecastBean> lists, Time t, boolean is10Day) {
        // Returns at most 10 entries when is10Day is true, otherwise at most 6; the result is a
        // new list and the input is not modified.
        ArrayList<ForecastBean> datas = new ArrayList<ForecastBean>();
        /** 数据筛选，根据当天日期来显示已经起来的天气预报 **/
        boolean add = false;
        int size = 6;
        if (is10Day) {
            size = 10;
        }
        if (lists != null) {
            for (ForecastBean initBean : lists) {
                if (initBean != null) {
                    // Entries carrying the -10000 sentinel in any date field are skipped and never
                    // counted toward the cap.
                    if (initBean.getYear() != -10000 && initBean.getMonth() != -10000 && initBean.getDay() != -10000) {
                        // Once an entry matches today's date in t, add stays true, so every later
                        // valid entry is taken in list order without any further date check.
                        if (!add) {
                            add = isToday(initBean.getYear(), initBean.getMonth(), initBean.getDay(), t);
                        }
                        if (add) {
                            // Entries past the cap are skipped, but the loop still runs over the
                            // rest of the list.
                            if (datas.size() < size) {
                                datas.add(initBean);
                            }
                        }
                    }
                }
            }
        }
        // Runs only when no entry matched today, for example when the whole list starts later than
        // the device date.
        if (datas.isEmpty()) {// 防止时间不对，直接错位
            Time target = new Time();
            if (lists != null && lists.size() > 0) {
                ForecastBean bean = lists.get(0);
                // Time months are zero-based, hence month - 1; bean months are one-based, as
                // isToday also assumes.
                target.set(bean.getDay(), bean.getMonth() - 1, bean.getYear());
                // Only if the first entry lies after t does the fallback take the first size
                // entries as they stand; if it lies before, the empty list is returned.
                if (target.after(t)) {
                    for (ForecastBean initBean : lists) {
                        if (datas.size() < size) {
                            datas.add(initBean);
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Synchronized because CACHE_DATE_FORMAT is a shared, stateful formatter.
     */
    public static synchronized String formatCacheDate(Date date) {
        return CACHE_DATE_FORMAT.format(date);
    }

    /**
     * @param isFullDate 是否包含年份
     * @param DateFormat (1:月/日/年的格式;2:日/月/年的格式;其他:年/月/日的格式)
     */
    public static String formatDate(int year, int month, int day, boolean isFullDate, int DateFormat) {
        // One-digit parts are zero-padded, e.g. month 3 becomes "03" and day 9 becomes "09".
        String monthStr = month < 10 ? ("0" + month) : String.valueOf(month);
        String dayStr = day < 10 ? ("0" + day) : String.valueOf(day);
        switch (DateFormat) {
            case 1://月/日/年的格式
                // Each placeholder is replaced once through replaceFirst; the values are pure
                // digits, so no regex replacement characters can appear in them.
                return isFullDate ? "%m/%d/%Y".replaceFirst("%Y", String.valueOf(year)).replaceFirst("%m", monthStr)
                        .replaceFirst("%d", dayStr) : "%m/%d".replaceFirst("%m", monthStr)
                        .replaceFirst("%d", dayStr);
            case 2://日/月/年的格式
                return isFullDate ? "%d/%m/%Y".replaceFirst("%Y", String.valueOf(year)).replaceFirst("%m", monthStr)
                        .replaceFirst("%d", dayStr) : "%d/%m".replaceFirst("%m", monthStr)
                        .replaceFirst("%d", dayStr);
            // Without the year, the default layout gives month/day, the same short form as case 1.
            default://年/月/日的格式
                return isFullDate ? "%Y/%m/%d".replaceFirst("%Y", String.valueOf(year)).replaceFirst("%m", monthStr)
                        .replaceFirst("%d", dayStr) : "%m/%d".replaceFirst("%m", monthStr)
                        .replaceFirst("%d", dayStr);
        }
    }

    /**
     * Synchronized because FORECAST_FORMAT is shared between threads.
     */
    public static synchronized String formatForecastDate(Date date) {
        return FORECAST_FORMAT.format(date);
    }

    /**
     * 将更新时间格式化为相对时间文本，如 less than 1 minute ago、3 hours ago、2 days ago
     *
     * @param context 上下文对象
     * @param date    毫秒数
     */
    public static String formatUpdateTime(Context context, long date) {
        String updateTime = "N/A";
        // Both the sentinel and 0 return the string "-10000", which isDataAvaliable(String) treats
        // as unavailable.
        if (date == -10000) {// 数据返回-10000时，界面直接显示---
            return "-10000";
        }
        if (date == 0) {
            return "-10000";
        }
        try {
            long current = Calendar.getInstance().getTimeInMillis();
            // Integer division truncates, so 119 minutes counts as 1 hour.
            long hours = (current - date) / 3600000;
            SimpleDateFormat formatter = null;
            // A new formatter per call, so this method needs no synchronization; its pattern
            // follows the device's 12/24-hour setting.
            if (is24HourMode(context)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);// 格式化时间信息
            } else {
                formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);// 格式化时间信息
            }

            if (hours >= 0) {
                if (hours < 24) {
                    // Under one hour the count is recomputed in minutes, e.g. 45 minutes back
                    // gives 45 and 30 seconds back gives 0, the "less than 1 minute" string.
                    if (hours == 0) {
                        hours = (current - date) / 60000;
                        if (hours < 1) {
                            updateTime = context.getString(R.string.detail_less_than_1_minute_ago);
                        } else if (hours == 1) {
                            updateTime = context.getString(R.string.detail_minutes_ago, String.valueOf(hours));
                        } else {
                            updateTime = context.getString(R.string.detail_minutes_ago, hours + "");
                        }
                    } else if (hours == 1) {
                        updateTime = context.getString(R.string.detail_hours_ago, String.valueOf(hours));
                    } else {
                        updateTime = context.getString(R.string.detail_hours_ago, hours + "");
                    }
                } else if (hours < 48) {
                    Date dt = new Date(date);
                    updateTime = context.getString(R.string.detail_yesterday);
                    updateTime += formatter.format(dt).toLowerCase();
                } else if (hours < 168) {
                    Date dt = new Date(date);
                    hours = hours / 24;
                    updateTime = String.format(context.getString(R.string.detail_days_ago), String.valueOf(hours));
                    updateTime += formatter.format(dt).toLowerCase();
                } else if (hours < 30 * 24) {
                    hours = hours / (7 * 24);
                    if (hours == 1) {
                        updateTime = String.format(context.getString(R.string.detail_weeks_ago), String.valueOf(hours));
                    } else {
                        updateTime = String.format(context.getText(R.string.detail_weeks_ago).toString(), hours);
                    }
                } else if (hours < 365 * 24) {
                    hours = hours / (30 * 24);
                    if (hours == 1) {
                        updateTime = String.format(context.getString(R.string.detail_months_ago), String.valueOf(hours));
                    } else {
                        updateTime = String.format(context.getString(R.string.detail_months_ago), String.valueOf(hours));
                    }
                } else {
                    Date dt = new Date(date);
                    hours = hours / 24;
                    updateTime = String.format(context.getString(R.string.detail_days_ago), String.valueOf(hours));
                    updateTime += formatter.format(dt).toLowerCase();
                }
            } else {
                Date dt = new Date(date);
                // Prefixes the date to the pattern chosen above, keeping its 12/24-hour form.
                formatter.applyPattern("yyyy/MM/dd " + formatter.toPattern());// 格式化时间信息
                updateTime = formatter.format(dt);
            }
        } catch (Exception e) {
            updateTime = "N/A";
            e.printStackTrace();
        }

        return updateTime;
    }

    @SuppressLint("DefaultLocale")
    public static String formatWeek(String week) {
        // A null week throws on replaceAll; nothing here guards against it.
        String dateFormat = week;
        // Strips every dot, e.g. "Mon." becomes "Mon" and then "MON".
        dateFormat = dateFormat.replaceAll("\\.", "");
        // If removing the dots leaves nothing, the original text is kept, so "." comes back as
        // ".".
        if (!TextUtils.isEmpty(dateFormat)) {
            week = dateFormat;
        }
        week = week.toUpperCase();
        if (!TextUtils.isEmpty(week)) {
            dateFormat = week;
        }
        return dateFormat;
    }

    public static String getAQILabel(Resources res, int aqi) {
        // Bands are 0–50, 51–100, 101–150, 151–200, 201–300 and above; getAQILevel uses the same
        // bounds and returns 0–5.
        if (aqi < 51) {
            return res.getString(R.string.aqi_excellent);
        } else if (aqi < 101) {
            return res.getString(R.string.aqi_good);
        } else if (aqi < 151) {
            return res.getString(R.string.aqi_slightly);
        } else if (aqi < 201) {
            return res.getString(R.string.aqi_medium);
        } else if (aqi < 301) {
            return res.getString(R.string.aqi_bad);
        } else {
            return res.getString(R.string.aqi_serious);
        }
    }

    /**
     * 转跳到别的包程序
     */
    public static Intent getAppProgramIntent(Context context, String packageName, String appclassName) {
        boolean isAppExist = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // getPackageInfo throws when the package is not installed, which is the only way
                // the lookup reports absence.
                context.getPackageManager().getPackageInfo(packageName, 0);
                isAppExist = true;
            } catch (Exception e) {
                isAppExist = false;
            }
        }
        // Returns null unless the package is installed and a class name is given, so callers must
        // handle null before starting the intent.
        if (isAppExist && !TextUtils.isEmpty(appclassName)) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit component targets the given activity class directly; NEW_TASK allows
            // starting it from a non-activity context.
            ComponentName componentName = new ComponentName(packageName,
                    appclassName);
            mainIntent.setComponent(componentName);
            return mainIntent;
        }
        return null;
    }

    /**
     * @return 1 简体中文（中国），2 其他
     */
    public static int getCurLanguage(Context context) {
        int currentLanguage = 1;
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Returns 1 only when the country contains "CN" and the language is "zh"; any other
        // combination gives 2.
        if (country.indexOf("CN") != -1) {
            if (locale.getLanguage().equalsIgnoreCase("zh")) {
                currentLanguage = 1;
            } else {
                currentLanguage = 2;
            }
        } else {
            currentLanguage = 2;
        }
        return currentLanguage;
    }

    public static long getFileSize(File file) {
        // Directories are summed recursively; a file returns its length, and a missing path
        // returns 0 because File.length does.
        long size = 0;
        if (file.isDirectory()) {
            File flist[] = file.listFiles();
            if (flist != null) {
                for (File f : flist) {
                    size = size + getFileSize(f);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * 获取外部存储中的GOWeatherEX目录
     */
    public static File getGoWeatherExExternalStorageDirectory() {
        File cacheDir = null;
        // The folder is tried under the external storage root first.
        File sdRoot = Environment.getExternalStorageDirectory();
        cacheDir = new File(sdRoot, "GOWeatherEX");
        if (!cacheDir.exists()) {
            // mkdir creates only the last level, and a failure is detected only by the isDirectory
            // check that follows.
            cacheDir.mkdir();
        }
        if (cacheDir.isDirectory()) {
            return cacheDir;
        }
        // The second path is used only when the first could not be created as a directory, and it
        // is returned even if its mkdir also fails.
        cacheDir = new File("/mnt/emmc/GOWeatherEX");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    public static int getMainVisitTime() {
        // Reads the counter that countMainVisitTimes increments; 0 until the first visit is
        // counted.
        return WeatherPreference.getPreference().getInt("count_main_visit_time", 0);
    }

    public static int getNumResource(int i, int[] resArray) {
        // Arrays shorter than 10 always yield 0 here; for longer ones, i from 1 to 9 selects
        // resArray[i] and anything else selects 0.
        if (resArray != null && resArray.length >= 10) {
            switch (i) {
                case 1:
                    i = resArray[1];
                    break;
                case 2:
                    i = resArray[2];
                    break;
                case 3:
                    i = resArray[3];
                    break;
                case 4:
                    i = resArray[4];
                    break;
                case 5:
                    i = resArray[5];
                    break;
                case 6:
                    i = resArray[6];
                    break;
                case 7:
                    i = resArray[7];
                    break;
                case 8:
                    i = resArray[8];
                    break;
                case 9:
                    i = resArray[9];
                    break;
                case 0:
                default:
                    i = 0;
                    break;
            }
        } else {
            i = 0;
        }
        // 没有对应资源时使用第一个资源
        if (i == 0 && resArray != null && resArray.length > 0 && resArray[0] != 0)
            i = resArray[0];
        // A zero result is replaced by resArray[0] when that entry is non-zero, e.g. i = 12 with a
        // ten-entry array returns resArray[0].
        return i;
    }

    public static File getPublishPhotoImageTemporaryFolder(long id) {
        File dir = new File(WeatherEnv.Path.WEATHER_DIR);
        File sharePhotoFloder = new File(dir, "sharephoto" + File.separator + id);
        if (!sharePhotoFloder.exists()) {
            // mkdirs also creates the parent "sharephoto" folder; the folder is per id, so
            // separate ids never share a directory.
            sharePhotoFloder.mkdirs();
        }
        return sharePhotoFloder;
    }

    public static String getSimpleWeatherText(int weatherType, boolean isday) {
        String weatherText = getWeatherText(weatherType, isday);
        int index = -1;
        // Keeps only text before a full-width opening parenthesis; a parenthesis at index 0 is
        // left in place because the test requires > 0.
        if ((index = weatherText.indexOf("（")) > 0) {//去掉括号及其后的补充说明
            weatherText = weatherText.substring(0, index);
        }
        return weatherText;
    }

    public static String getStrWeek(int week) {
        // week must be 0–6; getWeek returns 7 for sentinel input, which must be checked before
        // calling this.
        return WeatherAppState.getContext().getResources().getString(WEEKS[week]);
    }

    public static String getTipsCategory(String category) {
        // Switching on a null String throws NullPointerException; unknown labels return "N/A".
        switch (category) {
            case "Suitable":
                return "适宜";
            case "More appropriate":
                return "较适宜";
            case "Less appropriate":
                return "较不适宜";
            case "Unfit":
                return "不适应";
            case "Less prone":
                return "少发";
            case "Easily prone":
                return "较易发";
            case "Prone":
                return "易发";
            case "None":
                return "无";
            case "Weak":
                return "最弱";
            case "Low":
                return "弱";
            case "Moderate":
                return "中等";
            case "High":
                return "强";
            case "Very high":
                return "很强";
            case "Sticky":
                return "闷热";
            case "Comfort":
                return "舒适";
            case "Very hot":
                return "很热";
            case "Hot":
                return "热";
            case "Warm":
                return "温暖";
            case "Cool":
                return "凉爽";
            case "Cold":
                return "冷";

            case "Dry cold":
                return "干冷";
            case "Freezing":
                return "寒冷";
            case "Frigid":
                return "极冷";
            case "Very cold":
                return "很冷";
            case "Icy":
                return "刺骨的冷";
            case "Clammy":
                return "湿冷";
            case "Extremely prone":
                return "极易发";
            case "Extremely hot":
                return "酷热";
            default:
                return "N/A";
        }
    }

    public static String getWarningColor(String color) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric input; this method
        // does not catch it.
        int colorInt = Integer.parseInt(color);
        switch (colorInt) {
            case 1:
                return "Blue";
            case 2:
                return "Yellow";
            case 3:
                return "Orange";
            case 4:
                return "Red";
            default:
                return "N/A";
        }
    }

    public static String getWarningType(String type) {
        // Same parsing rule as getWarningColor: non-numeric input throws, and numbers outside 1–16
        // return "N/A".
        int typeInt = Integer.parseInt(type);
        switch (typeInt) {
            case 1:
                return "台风";
            case 2:
                return "暴雨";
            case 3:
                return "暴雪";
            case 4:
                return "寒潮";
            case 5:
                return "大风";
            case 6:
                return "沙尘暴";
            case 7:
                return "高温";
            case 8:
                return "干旱";
            case 9:
                return "雷电";
            case 10:
                return "冰雹";
            case 11:
                return "霜冻";
            case 12:
                return "大雾";
            case 13:
                return "霾";
            case 14:
                return "道路结冰";
            case 15:
                return "森林火灾";
            case 16:
                return "雷雨大风";
            default:
                return "N/A";
        }
    }

    public static int getWeatherIcon(String weatherIcon) {
        // Null, empty and unrecognised names all give 1, which getWeatherIconResId sends to its
        // fallback icon.
        if (TextUtils.isEmpty(weatherIcon)) {
            return 1;
        }

        // The returned codes feed getWeatherIconResId and getWeatherText(int, boolean); e.g.
        // "CLEAR_NIGHT" gives 10, which shares the sun pair with 2.
        if (weatherIcon.equals("RAIN")) {
            return 7;
        } else if (weatherIcon.equals("SNOW")) {
            return 5;
        } else if (weatherIcon.equals("FOG")) {
            return 6;
        } else if (weatherIcon.equals("WIND")) {
            return 9;
        } else if (weatherIcon.equals("CLOUDY")) {
            return 4;
        } else if (weatherIcon.equals("PARTLY_CLOUDY_NIGHT")) {
            return 11;
        } else if (weatherIcon.equals("PARTLY_CLOUDY_DAY")) {
            return 3;
        } else if (weatherIcon.equals("CLEAR_NIGHT")) {
            return 10;
        } else if (weatherIcon.equals("CLEAR_DAY")) {
            return 2;
        } else if (weatherIcon.equals("LIGHT_HAZE")) {
            return 12;
        } else if (weatherIcon.equals("MODERATE_HAZE")) {
            return 13;
        } else if (weatherIcon.equals("HEAVY_HAZE")) {
            return 14;
        } else if (weatherIcon.equals("LIGHT_RAIN")) {
            return 15;
        } else if (weatherIcon.equals("MODERATE_RAIN")) {
            return 16;
        } else if (weatherIcon.equals("HEAVY_RAIN")) {
            return 17;
        } else if (weatherIcon.equals("STORM_RAIN")) {
            return 18;
        } else if (weatherIcon.equals("LIGHT_SNOW")) {
            return 19;
        } else if (weatherIcon.equals("MODERATE_SNOW")) {
            return 20;
        } else if (weatherIcon.equals("HEAVY_SNOW")) {
            return 21;
        } else if (weatherIcon.equals("STORM_SNOW")) {
            return 22;
        } else if (weatherIcon.equals("DUST")) {
            return 23;
        } else if (weatherIcon.equals("SAND")) {
            return 24;
        } else {
            return 1;
        }
    }

    public static int getWeatherIconResId(int skycon, boolean isDay) {
        // Delegates with the default 24-entry icon table.
        return getWeatherIconResId(WEATHER_ICONS, skycon, isDay);
    }

    /**
     * A custom table must hold at least 24 entries, or codes 12–24 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int getWeatherIconResId(int[] weatherIcons, int skycon, boolean isDay) {
        int iconId = 0;
        switch (skycon) {
            case 2:
            case 10:
                // For the pairs 2/10 and 3/11 the icon depends only on isDay, not on which code of
                // the pair arrived.
                if (isDay) {
                    iconId = weatherIcons[1];
                } else {
                    iconId = weatherIcons[2];
                }
                break;
            case 3:
            case 11:
                if (isDay) {
                    iconId = weatherIcons[3];
                } else {
                    iconId = weatherIcons[4];
                }
                break;
            case 4:
                iconId = weatherIcons[5];
                break;
            case 5:
                iconId = weatherIcons[6];
                break;
            case 6:
                iconId = weatherIcons[7];
                break;
            case 7:
                iconId = weatherIcons[8];
                break;
            case 8:
                iconId = weatherIcons[9];
                break;
            case 9:
                iconId = weatherIcons[10];
                break;
            // From code 12 up, the index is code minus one, e.g. 15 reads weatherIcons[14].
            case 12:
                iconId = weatherIcons[11];
                break;
            case 13:
                iconId = weatherIcons[12];
                break;
            case 14:
                iconId = weatherIcons[13];
                break;
            case 15:
                iconId = weatherIcons[14];
                break;
            case 16:
                iconId = weatherIcons[15];
                break;
            case 17:
                iconId = weatherIcons[16];
                break;
            case 18:
                iconId = weatherIcons[17];
                break;
            case 19:
                iconId = weatherIcons[18];
                break;
            case 20:
                iconId = weatherIcons[19];
                break;
            case 21:
                iconId = weatherIcons[20];
                break;
            case 22:
                iconId = weatherIcons[21];
                break;
            case 23:
                iconId = weatherIcons[22];
                break;
            case 24:
                iconId = weatherIcons[23];
                break;
            default:
                // Codes 0, 1 and anything outside 2–24 use the first entry.
                iconId = weatherIcons[0];
                break;
        }
        return iconId;
    }

    public static String getWeatherText(String weatherText) {
        // Null, empty and unknown names all return "未知".
        if (TextUtils.isEmpty(weatherText)) {
            return "未知";
        }

        if (weatherText.equals("RAIN")) {
            return "雨";
        } else if (weatherText.equals("SNOW")) {
            return "雪";
        } else if (weatherText.equals("FOG")) {
            return "雾";
        } else if (weatherText.equals("WIND")) {
            return "大风";
        } else if (weatherText.equals("CLOUDY")) {
            return "阴";
        } else if (weatherText.equals("PARTLY_CLOUDY_NIGHT")) {
            // Day and night variants map to the same text; only the icon path distinguishes them.
            return "多云";
        } else if (weatherText.equals("PARTLY_CLOUDY_DAY")) {
            return "多云";
        } else if (weatherText.equals("CLEAR_NIGHT")) {
            return "晴";
        } else if (weatherText.equals("CLEAR_DAY")) {
            return "晴";
        } else if (weatherText.equals("LIGHT_HAZE")) {
            return "轻度雾霾";
        } else if (weatherText.equals("MODERATE_HAZE")) {
            return "中度雾霾";
        } else if (weatherText.equals("HEAVY_HAZE")) {
            return "重度雾霾";
        } else if (weatherText.equals("LIGHT_RAIN")) {
            return "小雨";
        } else if (weatherText.equals("MODERATE_RAIN")) {
            return "中雨";
        } else if (weatherText.equals("HEAVY_RAIN")) {
            return "大雨";
        } else if (weatherText.equals("STORM_RAIN")) {
            return "暴雨";
        } else if (weatherText.equals("LIGHT_SNOW")) {
            return "小雪";
        } else if (weatherText.equals("MODERATE_SNOW")) {
            return "中雪";
        } else if (weatherText.equals("HEAVY_SNOW")) {
            return "大雪";
        } else if (weatherText.equals("STORM_SNOW")) {
            return "暴雪";
        } else if (weatherText.equals("DUST")) {
            return "浮尘";
        } else if (weatherText.equals("SAND")) {
            return "沙尘";
        } else {
            return "未知";
        }
    }

    public static int getWeek(int year, int month, int day) {
        int weekOfDay = 7;
        // Any sentinel field gives 7, which is outside the Sunday-to-Saturday range 0–6.
        if (year != -10000 && month != -10000 && day != -10000) {
            Time time = new Time();
            time.set(day, month - 1, year);
            // normalize fills in weekDay from the date fields, rolling over an overflowing day,
            // e.g. day 32 of month 1 lands in month 2.
            time.normalize(false);
            weekOfDay = time.weekDay;
        }
        return weekOfDay;
    }

    public static int getWindDirectionIcon(String pArriveDIR) {
        // A null direction throws NullPointerException; any text other than the eight compass
        // strings gives the no-wind arrow.
        switch (pArriveDIR) {
            case "北":
                return WEATHER_WIND_DIRECTION[0];

            case "东北":
                return WEATHER_WIND_DIRECTION[1];

            case "东":
                return WEATHER_WIND_DIRECTION[2];

            case "东南":
                return WEATHER_WIND_DIRECTION[3];

            case "南":
                return WEATHER_WIND_DIRECTION[4];

            case "西南":
                return WEATHER_WIND_DIRECTION[5];

            case "西":
                return WEATHER_WIND_DIRECTION[6];

            case "西北":
                return WEATHER_WIND_DIRECTION[7];

            default:
                return WEATHER_WIND_DIRECTION[8];
        }
    }

    public static int getWindStrengthText(int windStrength) {
        // Bands are below 1, 1–2, 3–4, 5–7, 8–10 and 11 and above; e.g. 4 returns the third label.
        if (windStrength < 1) {
            return WEATHER_WIND_STRENGTH[0];
        } else if (windStrength < 3) {
            return WEATHER_WIND_STRENGTH[1];
        } else if (windStrength < 5) {
            return WEATHER_WIND_STRENGTH[2];
        } else if (windStrength < 8) {
            return WEATHER_WIND_STRENGTH[3];
        } else if (windStrength < 11) {
            return WEATHER_WIND_STRENGTH[4];
        } else {
            return WEATHER_WIND_STRENGTH[5];
        }
    }

    public static Object getWindWithUnit(Forecast10DayBean.DailyForecasts.Day.Wind wind) {
        String windSpeed = "N/A";
        // The unit is read from settings on each call, so the text follows the current setting
        // without caching.
        int windSpeedUnit = WeatherSettingController.getInstance().getWindSpeedUnit();
        float windspeed = wind.getSpeed().getValue(windSpeedUnit);
        // Unit 2 and any unlisted code fall to the default "km/h" suffix.
        switch (windSpeedUnit) {
            case 0:
                // The float is concatenated as is, so the decimal count is whatever getValue
                // returned, e.g. 12.5kph.
                windSpeed = windspeed + "kph";
                break;
            case 1:
                windSpeed = windspeed + "mph";
                break;
            case 3:
                windSpeed = windspeed + "m/s";
                break;
            case 4:
                windSpeed = windspeed + "knots";
                break;
            case 5:
                windSpeed = windspeed + "级";
                break;
            default:
                windSpeed = windspeed + "km/h";
                break;
        }
        return windSpeed;
    }

    public static String getWindWithUnit(CurrentBean currentBean) {
        String windSpeed = "N/A";
        int windSpeedUnit = WeatherSettingController.getInstance().getWindSpeedUnit();
        // Same unit-to-suffix mapping as the Forecast10DayBean overload, applied to the current
        // conditions' wind.
        float windspeed = currentBean.getWind().getSpeed().getValue(windSpeedUnit);
        switch (windSpeedUnit) {
            case 0:
                windSpeed = windspeed + "kph";
                break;
            case 1:
                windSpeed = windspeed + "mph";
                break;
            case 3:
                windSpeed = windspeed + "m/s";
                break;
            case 4:
                windSpeed = windspeed + "knots";
                break;
            case 5:
                windSpeed = windspeed + "级";
                break;
            default:
                windSpeed = windspeed + "km/h";
                break;
        }
        return windSpeed;
    }

    public static String getZeroTimezoneUpdateTime(String updateTime) {
        // A new formatter per call with the default locale and zone; the pattern requires an RFC
        // 822 zone after the minutes.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
        String utc = "";
        Date date;
        try {
            date = sf.parse(updateTime);
            Calendar calendar = Calendar.getInstance();
            // The offsets belong to the current moment in the default zone, not to the parsed
            // date.
            int zone = calendar.get(Calendar.ZONE_OFFSET);
            int dst = calendar.get(Calendar.DST_OFFSET);
            // The result is epoch milliseconds minus the local offset, returned as a decimal
            // string; a parse failure returns "--".
            utc = String.valueOf(date.getTime() - (zone + dst));
        } catch (ParseException e) {
            utc = "--";
            e.printStackTrace();
        }
        return utc;
    }

    /**
     * 跳转浏览器
     */
    public static boolean gotoBrowser(Context context, String uri) {
        boolean gotoFlag = false;
        // Null or empty returns false without building an intent.
        if (TextUtils.isEmpty(uri)) {
            return gotoFlag;
        }

        Uri u = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, u);
        // NEW_TASK allows starting from an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            gotoFlag = true;
        } catch (ActivityNotFoundException e) {
            gotoFlag = false;
            e.printStackTrace();
        }
        return gotoFlag;
    }

    /***
     * 进入Google Play商店，打不开时用浏览器打开应用页面
     */
    public static boolean gotoGooglePlay(Context context, String mainPackage) {
        boolean gotoFlag = false;
        if (TextUtils.isEmpty(mainPackage)) {
            return gotoFlag;
        }

        Uri uri = Uri.parse("market://details?id=" + mainPackage);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the store package means it resolves only when that app is
        // installed.
        intent.setPackage("com.android.vending");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            gotoFlag = true;
        } catch (ActivityNotFoundException e) {
            gotoFlag = false;
        } catch (Exception e) {
            gotoFlag = false;
            e.printStackTrace();
        }

        // On any failure the same listing is opened through gotoBrowser, so the result reports
        // whether either attempt started.
        if (!gotoFlag) {
            gotoFlag = gotoBrowser(context, "http://play.google.com/store/apps/details?id=" + mainPackage);
        }

        return gotoFlag;
    }

    /**
     * 获取指定时间的小时数（24小时制）
     *
     * @param date 比较对象时间
     */
    public static int hourOfDay(Date date) {
        // Null gives -1, outside the 0–23 range a real hour can take.
        if (date == null) {
            return -1;
        }
        // The hour is in the device's default zone, not SERVER_TIMEZONE.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 检测用户是否使用24小时制
     */
    public static boolean is24HourMode(final Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * 检查指定应用程序包名是否存在
     *
     * @param packageName 包名
     */
    public static boolean isAppExist(Context context, String packageName) {
        boolean isAppExist = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // getPackageInfo throws when the package is absent; any exception counts as not
                // installed.
                context.getPackageManager().getPackageInfo(
                        packageName, 0);
                isAppExist = true;
            } catch (Exception e) {
                isAppExist = false;
            }
        }
        return isAppExist;
    }

    /**
     * @return true 当前小时数据，false 不是当前小时数据
     */
    public static boolean isCurrentHour(Date date) {
        if (date == null) {
            return false;
        }
        boolean currentHour = false;
        /** 比较对象对象时间 */
        Calendar comparedDate = Calendar.getInstance();
        comparedDate.setTime(date);
        // Both times are truncated to the start of their hour, so any two moments in the same
        // local hour compare equal, e.g. 10:05 and 10:59.
        comparedDate.set(Calendar.MILLISECOND, 0);
        comparedDate.set(Calendar.MINUTE, 0);
        comparedDate.set(Calendar.SECOND, 0);
        long c_millinSecond = comparedDate.getTimeInMillis();
        /** 系统当前时间 */
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        currentDate.set(Calendar.MILLISECOND, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        long t_millinSecond = currentDate.getTimeInMillis();
        if (c_millinSecond == t_millinSecond) {
            currentHour = true;
        } else {// 不是当前小时
            currentHour = false;
        }
        return currentHour;
    }

    public static boolean isDataAvaliable(String str) {
        // Rejects null, empty, "--", the "-10000" sentinel and anything containing "N/A"; the
        // check on "N/A" is by substring, e.g. "12 N/A" fails.
        return str != null && !"".equals(str) && !"--".equals(str) && !str.contains("N/A") && !"-10000".equals(str);
    }

    /**
     * 日出日落标准数据判断当前日夜间 true白天，false 黑夜
     *
     * @param sunrise 日出
     * @param sunset  日落
     */
    public static synchronized boolean isDayTimeBySunriseSunset(String sunrise, String sunset) {
        boolean isDay = true;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The current clock time is read first and then overlaid onto the sunrise date, so
            // only the time of day is compared.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            Date sunriseD = CACHE_DATE_FORMAT.parse(sunrise);
            // Putting now's hour, minute and second on sunrise's date lets a direct millisecond
            // comparison decide whether sunrise has passed today.
            calendar.setTime(sunriseD);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, second);
            // Before sunrise is night; otherwise sunset decides, and a time exactly at sunset
            // still counts as day.
            if (sunriseD.getTime() > calendar.getTimeInMillis()) {
                isDay = false;
            } else {
                // 日落
                Date sunsetD = CACHE_DATE_FORMAT.parse(sunset);
                // The sunset comparison repeats the same overlay with the sunset date.
                calendar.setTime(sunsetD);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, second);
                if (sunsetD.getTime() >= calendar.getTimeInMillis()) {
                    isDay = true;
                } else {
                    isDay = false;
                }
            }
        } catch (Exception e) {
        }
        // Any parse or other failure leaves isDay true, so unreadable strings show daytime.
        return isDay;
    }

    public static synchronized boolean isDayTimeByWorldClock(String sunRiseTime, String sunSetTime, Time mTime) {
        boolean isDay = true;
        try {
            Calendar calendar = Calendar.getInstance();
            // Same algorithm as isDayTimeBySunriseSunset, but the clock time comes from mTime
            // instead of the system clock.
            calendar.setTimeInMillis(mTime.toMillis(true));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            Date sunriseD = CACHE_DATE_FORMAT.parse(sunRiseTime);
            calendar.setTime(sunriseD);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, second);
            if (sunriseD.getTime() > calendar.getTimeInMillis()) {
                isDay = false;
            } else {
                // 日落
                Date sunsetD = CACHE_DATE_FORMAT.parse(sunSetTime);
                calendar.setTime(sunsetD);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, second);
                if (sunsetD.getTime() >= calendar.getTimeInMillis()) {
                    isDay = true;
                } else {
                    isDay = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDay;
    }

    public static boolean isExpired(String expireTime) {
        Date date = null;
        // A new formatter per call, so no synchronization is needed.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
        try {
            date = sf.parse(expireTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isExpired = false;
        if (date != null) {
            Date now = new Date();
            // Unparsable input leaves date null and the result false, so a malformed expiry never
            // counts as expired.
            isExpired = now.after(date);
        }
        return isExpired;
    }

    public static boolean isExpiredOneDay(String expireTime) {
        Date date = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
        try {
            date = sf.parse(expireTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isExpired = false;
        if (date != null) {
            Date now = new Date();
            // Pushes the parsed time 24 hours later, so the result is true only once a full day
            // has passed since expireTime.
            date.setTime(date.getTime() + 24 * 3600 * 1000);
            isExpired = now.after(date);
        }
        return isExpired;
    }

    public static boolean isLatlngAvaliable(double[] latlng) {
        // Requires exactly two values, neither equal to -10000.
        return latlng != null && latlng.length == 2 && latlng[0] != -10000 && latlng[1] != -10000;
    }

    public static boolean isPhoneTimeStandard(int year, int month, int day, Time t) {
        // Returns the same result as isToday: the given one-based month is compared against Time's
        // zero-based month.
        return t.year == year && t.month == month - 1 && t.monthDay == day;
    }

    public static boolean isServiceRunning(Context ctx, String className) {
        boolean mRunning = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are checked.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);
        // An empty list returns false immediately.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Compares class names exactly; the first match stops the loop.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                mRunning = true;
                break;
            }
        }
        return mRunning;
    }

    /**
     * 判断给定的年月日是否为Time所表示的当天
     */
    public static boolean isToday(int year, int month, int day, Time t) {
        // month is one-based while Time.month is zero-based, hence month - 1.
        return t.year == year && t.month == month - 1 && t.monthDay == day;
    }

    public static boolean isYestoday(int year, int month, int day, Time t) {
        // Works on a copy, so t is not modified.
        Time y = new Time(t);
        y.monthDay -= 1;
        // normalize rolls day 0 back to the last day of the previous month, and year as needed.
        y.normalize(true);
        return y.year == year && y.month == month - 1 && y.monthDay == day;
    }

    //点击时间阈值内不响应两次点击事件
    public static final boolean judgeResponseClick(View view) {
        // Uses the 800 ms default.
        return judgeResponseClick(view, CLICK_TIME_THREADHOLD);
    }

    public static final boolean judgeResponseClick(View view, int clickTimeThreshold) {
        Object tag = view.getTag();
        // The view's tag holds the last accepted click time, so it must be null or a Long; any
        // other tag type throws ClassCastException.
        long lastClickTime = tag != null ? (Long) tag : 0;
        long nowTime = SystemClock.elapsedRealtime();
        // With last 1000 and now 1500 against 800, 500 < 800 rejects the click; the nowTime >
        // lastClickTime test accepts when the stored time is not behind the clock.
        if (nowTime - lastClickTime < clickTimeThreshold && nowTime > lastClickTime) {
            return false;
        }
        // Only accepted clicks update the tag, so the window is measured from the last accepted
        // click, not the last tap.
        view.setTag(nowTime);
        return true;
    }

    public static Date parseCacheDateTimes(String serverTimes) {
        Date date = null;
        try {
            if (serverTimes.contains("+")) {
                String[] time = serverTimes.split("'+'");
                serverTimes = time[0];
            }
            // A local formatter in the default zone, unlike the shared CACHE_DATE_FORMAT in
            // SERVER_TIMEZONE, so the same string can map to a different instant.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            date = sdf.parse(serverTimes);
        } catch (Exception e) {
            // Failures, including null input, return null.
            e.printStackTrace();
        }
        return date;
    }

    public static synchronized Date parseServerAlertDateTimes(String serverTimes) {
        Date date = null;
        try {
            // Synchronized through the method; an unparsable string returns null.
            date = CAIYUN_ALERT_DATE_FORMAT.parse(serverTimes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static synchronized Date parseServerDateTimes(String serverTimes) {
        Date date = null;
        try {
            // Parses the "yyyy-MM-dd HH:mm" server form; failure returns null.
            date = CAIYUN_DATE_FORMAT.parse(serverTimes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 在Google Play中打开开发者页面，打不开时用浏览器打开
     */
    public static void searchAppInGooglePlay(Context context, String packageName, String marketPackage) {

        Uri uri = Uri.parse("market://dev?id=DEVELOPER_ID_PLACEHOLDER");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // IntentInvoker's boolean result decides whether the web page is tried next.
        boolean startActivity = IntentInvoker.startActivity(context, intent);
        if (!startActivity) {
            //当进行跳转网页时，跳转到了我们的开发者网页
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER");
            // A plain view intent with no target package, so any browser may handle it.
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                IntentInvoker.startActivity(context, intent2);
            } catch (android.content.ActivityNotFoundException anfe) {
                // A toast is shown only if starting the browser throws ActivityNotFoundException.
                Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static Bitmap telescopicBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio, e.g. 0.5 halves a 200×100 bitmap to
        // 100×50; true enables filtering.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String translateWindDirection(String windDre) {
        try {
            // Non-numeric text throws and returns "N/A"; NaN fails every comparison below and also
            // ends at "N/A".
            double dre = Double.parseDouble(windDre);
            // Degrees above 350 or below 10 are north, so the band wraps around 0.
            if (dre > 350.0 || dre < 10.0) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_n);
            } else if (dre >= 10.0 && dre <= 80.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_nen);
            } else if (dre > 80.00 && dre < 100.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_e);
            } else if (dre >= 100.00 && dre < 170.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_se);
            } else if (dre >= 170.00 && dre < 190.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_s);
            } else if (dre >= 190.00 && dre < 260.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_sw);
            } else if (dre >= 260.00 && dre < 290.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_w);
            } else if (dre >= 290.00 && dre <= 350.00) {
                return WeatherAppState.getApplication().getString(
                        R.string.wind_dir_nw);
            }
        } catch (Exception e) {
        }
        return "N/A";
    }

    public static String trimCacheTime(String time) {
        try {
            if (!TextUtils.isEmpty(time)) {
                // Reformats a cache timestamp to clock time only; if anything throws, the original
                // string is returned.
                time = DateFormatUtil.format(parseCacheDateTimes(time), "HH:mm:ss");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static Bitmap getWeatherIcon(Bitmap[] bitmaps, int index) {
        // Null or empty arrays return null.
        if (bitmaps == null || bitmaps.length == 0) {
            return null;
        }
        // An index past the end falls back to the first bitmap; a negative index is not guarded
        // and throws.
        if (index >= bitmaps.length) {
            return bitmaps[0];
        }
        return bitmaps[index];
    }

    public static int dipTopx(int dip, float density) {
        // Truncates toward zero, e.g. 3 dip at density 1.5 gives 4.5, returned as 4.
        return (int) (dip * density);
    }

    public static int getAQILevel(int aqi) {
        int level;
        // Same bounds as getAQILabel, e.g. 120 gives level 2.
        if (aqi < 51) {
            level = 0;
        } else if (aqi < 101) {
            level = 1;
        } else if (aqi < 151) {
            level = 2;
        } else if (aqi < 201) {
            level = 3;
        } else if (aqi < 301) {
            level = 4;
        } else {
            level = 5;
        }
        return level;
    }

    public static String getRequestLanguage() {
        // Always returns "zh", independent of getCurLanguage.
        return "zh";
    }

    public static String getUltravioletCategory(int ultraviolet) {
        switch (ultraviolet) {
            case 0:
                return "无（夜间）";
            case 1:
                return "最弱";
            case 2:
                return "很弱";
            case 3:
                return "中等";
            case 4:
                return "强";
            // Indices 5 and 6 share one label; anything outside 0–6 returns "N/A".
            case 5:
            case 6:
                return "很强";
            default:
                return "N/A";
        }
    }

    public static String getWeatherText(int weatherType, boolean isDay) {
        String weatherText = "未知";
        // Uses the same codes as getWeatherIconResId; isDay is not read, so both members of a
        // day/night pair give the same text.
        switch (weatherType) {
            case 2:
            case 10:
                weatherText = "晴";
                break;
            case 3:
            case 11:
                weatherText = "多云";
                break;
            case 4:
                weatherText = "阴天";
                break;
            case 5:
                weatherText = "雪";
                break;
            case 6:
                weatherText = "雾";
                break;
            case 7:
                weatherText = "雨";
                break;
            case 8:
                weatherText = "雷雨";
                break;
            case 9:
                weatherText = "大风";
                break;
            case 12:
                weatherText = "轻度雾霾";
                break;
            case 13:
                weatherText = "中度雾霾";
                break;
            case 14:
                weatherText = "重度雾霾";
                break;
            case 15:
                weatherText = "小雨";
                break;
            case 16:
                weatherText = "中雨";
                break;
            case 17:
                weatherText = "大雨";
                break;
            case 18:
                weatherText = "暴雨";
                break;
            case 19:
                weatherText = "小雪";
                break;
            case 20:
                weatherText = "中雪";
                break;
            case 21:
                weatherText = "大雪";
                break;
            case 22:
                weatherText = "暴雪";
                break;
            case 23:
                weatherText = "浮尘";
                break;
            case 24:
                weatherText = "沙尘";
                break;
            default:
                break;
        }

        return weatherText;
    }

    public static int getWeatherType(int weatherType) {
        // Returns the input unchanged.
        return weatherType;
    }

    public static int getWeatherTypeIndex(int weatherType, boolean isDay) {
        int weatherTypeIndex;
        // Only codes 2–8 have indices; every other code, including 9–24, gives 0.
        switch (weatherType) {
            case 2:
                weatherTypeIndex = isDay ? 1 : 2;
                break;
            case 3:
                weatherTypeIndex = isDay ? 3 : 4;
                break;
            case 4:
                weatherTypeIndex = 5;
                break;
            case 5:
                weatherTypeIndex = 6;
                break;
            case 6:
                weatherTypeIndex = 7;
                break;
            case 7:
                weatherTypeIndex = 8;
                break;
            case 8:
                weatherTypeIndex = 9;
                break;
            default:
                weatherTypeIndex = 0;
                break;
        }
        return weatherTypeIndex;
    }

    public static int getWindStrengthIcon(int windStrength) {
        // The sentinel and 0 share the lowest icon; negative values other than -10000 fall into
        // the next band because they are below 5.
        if (windStrength == -10000 || windStrength == 0) {
            return R.mipmap.wind_level_0;
        } else if (windStrength < 5) {
            return R.mipmap.wind_level_1;
        } else if (windStrength < 11) {
            return R.mipmap.wind_level_2;
        } else {
            return R.mipmap.wind_level_3;
        }
    }

    public static boolean isDataAvaliable(float f) {
        // Only the exact -10000 sentinel counts as missing.
        return f != -10000;
    }

    public static boolean isValidate(int value, int min, int max) {
        // Both bounds are inclusive.
        return value >= min && value <= max;
    }

    public static float validTemperature(float temperature) {
        // Anything at or above 10000 becomes the -10000 sentinel; lower values, including
        // negatives, pass through.
        return temperature < 10000 ? temperature : -10000;
    }
}
