/*
 * A reminder screen that shows today's weather in the morning or tomorrow's forecast in the
 * evening for the selected location. onCreate picks the mode from the clock hour and binds views
 * with mode-specific titles. It then hands RemoteModuleInitializer a task that requests weather
 * data. The current-conditions and 10-day-forecast callbacks may arrive in either order, and the
 * screen is filled only once both beans are present. The close button finishes the activity, while
 * the look button opens WelcomeActivity and, in evening mode, asks for the forecast page.
 */
package a.dongfang.weather.unLockFullscreen;

import common.library.base.thread.RemoteModuleInitializer;

import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WelcomeActivity;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.ui.LocalizedTextView;
import a.dongfang.weather.ui.MVPBaseActivity;
import a.dongfang.weather.unLockFullscreen.impl.DailyUiInterface;
import a.dongfang.weather.unLockFullscreen.presenter.DailyDataPresenter;
import a.dongfang.weather.utils.WeatherUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public final class DailyOrNightActivity extends MVPBaseActivity<DailyUiInterface, DailyDataPresenter> implements
        DailyUiInterface {
    public static final String TAG = "DailyOrNightActivity";
    public static final Companion Companion;
    public CurrentBean mCurrentBean;
    public Forecast10DayBean mForecast10dBean;
    public FrameLayout mFlHourlyAdRoot;
    public CardView mCardHourlyAd;
    public TextView mTitle;
    public TextView mCity;
    public TextView mDate;
    public ImageView mWeatherTypeIcon;
    public TextView mWeatherTemp;
    public TextView mWeatherType;
    /**
     * Comes from the current conditions' day-time flag and drives weather text and icon choice. It
     * is separate from mIsDay, which selects the today or tomorrow layout by clock hour.
     */
    public boolean isDayNow = true;
    public TextView mWeatherBroadCast;
    public LocalizedTextView mTxtWeekDate;
    public ImageView mClose;
    public TimeManager mTimeManager;
    public RelativeLayout mContent;
    public TextView mLook;
    /**
     * Stays true unless initIsDay sees an hour from 18 to 23. So at 14:00 or 03:00 the today
     * layout is used.
     */
    public boolean mIsDay = true;
    public int appIndex = -1;
    /**
     * Entries are numbered by position, 0 to 23. The array is passed with a weather code and a day
     * flag to WeatherUtils.getWeatherIconResId.
     */
    public final int[] WEATHER_WIDGET_TYPE_ICON = {R.drawable.widget_weather_icon_unknow, // 0
            R.drawable.widget_weather_icon_sun, // 1
            R.drawable.widget_weather_icon_sun_night, // 2
            R.drawable.widget_weather_icon_cloud, // 3
            R.drawable.widget_weather_icon_cloud_night, // 4
            R.drawable.widget_weather_icon_dark_cloud, // 5
            R.drawable.widget_weather_icon_snow,//6
            R.drawable.widget_weather_icon_fog,//7
            R.drawable.widget_weather_icon_rain, //8
            R.drawable.widget_weather_icon_thunderstorm,//9
            R.drawable.widget_weather_icon_wind, //10
            R.drawable.widget_weather_icon_light_haze, // 11
            R.drawable.widget_weather_icon_moderate_haze, // 12
            R.drawable.widget_weather_icon_heavy_haze, // 13
            R.drawable.widget_weather_icon_light_rain, // 14
            R.drawable.widget_weather_icon_moderate_rain, // 15
            R.drawable.widget_weather_icon_heavy_rain, // 16
            R.drawable.widget_weather_icon_storm_rain, // 17
            R.drawable.widget_weather_icon_light_snow, // 18
            R.drawable.widget_weather_icon_moderate_snow, // 19
            R.drawable.widget_weather_icon_heavy_snow, // 20
            R.drawable.widget_weather_icon_storm_snow, // 21
            R.drawable.widget_weather_icon_dust, // 22
            R.drawable.widget_weather_icon_sand};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sun_night);
        // If the launching intent has no appIndex extra this becomes 0, overwriting the field's
        // initial -1.
        appIndex = getIntent().getIntExtra("appIndex", 0);
        // initIsDay must precede initView, because initView picks the title and button texts from
        // mIsDay.
        initIsDay();
        initView();
        initData();
        initListener();
    }


    private void initListener() {
        if(mClose!=null){
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
        }

        if(mLook!=null){
            mLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // mIsDay was fixed at creation, so the destination does not change if the
                    // activity stays open past a mode boundary.
                    if(mIsDay) {
                        gotoMainDetail();
                    }else {
                        goForeCast15Day();
                    }

                }
            });
        }
    }

    private final void goForeCast15Day() {
        Intent intent = new Intent(DailyOrNightActivity.this, WelcomeActivity.class);
        // Only this path adds extra_goto with the forecast page id; gotoMainDetail starts
        // WelcomeActivity without it. Both paths finish this activity after starting the next one.
        intent.putExtra("extra_goto", WeatherMainFragment.sPageIdForecast);
        this.startActivity(intent);
        finish();
    }

    private final void gotoMainDetail() {
        Intent intent = new Intent(DailyOrNightActivity.this, WelcomeActivity.class);
        this.startActivity(intent);
        finish();
    }


    @Override
    public void onCurrentBeanLoaded(String cityId, CurrentBean currentBean) {
        // Each callback stores its own bean and renders only if the other bean already arrived, so
        // the second callback to arrive does the drawing. A repeated callback redraws with the
        // newest bean.
        mCurrentBean = currentBean;
        if(mForecast10dBean!=null){
            setCityWeatherData(mCurrentBean,mForecast10dBean);
        }
    }

    @Override
    public void onForecast10dBeanLoaded(String cityId, Forecast10DayBean forecast10DayBean) {
        mForecast10dBean = forecast10DayBean;
        if(mCurrentBean!=null){
            setCityWeatherData(mCurrentBean,mForecast10dBean);
        }
    }



    @SuppressLint("SetTextI18n")
    private void setCityWeatherData(CurrentBean currentBean, Forecast10DayBean forecast10DayBean) {
        if(currentBean==null){
            return;
        }
        this.isDayNow = currentBean.isIsDayTime();
        if(mTimeManager!=null){
            mTimeManager.getCurrentTime();
        }
        // The city label uses the localized name when it is non-empty and falls back to the state
        // name otherwise.
        LocationBean selectedLocationBean = LocationManager.getInstance().getSelectedLocationBean();
        if(forecast10DayBean!=null){
            if (TextUtils.isEmpty(selectedLocationBean.getLocalizedName())) {
                if(mCity!=null){
                    mCity.setText(selectedLocationBean.getStateName());
                }
            } else {
                if(mCity!=null){
                    mCity.setText(selectedLocationBean.getLocalizedName());
                }
            }
            // In today mode, temperature, weather text and icon come from current conditions,
            // while the long phrase and weekday come from forecast entry 0.
            if(mIsDay){
                WeatherSettingController weatherSettingController = WeatherSettingController.getInstance();
                int selectUnit = weatherSettingController.getTemperatureUnit();
                if(mWeatherTemp!=null){
                    // The temperature is rounded to the nearest whole degree in the user's unit,
                    // so 21.6 displays as "22°".
                    String temp = String.valueOf(Math.round(currentBean.getTemperature().getValue(selectUnit)));
                    mWeatherTemp.setText(temp+"°");
                }
                if(mWeatherType!=null){
                    String weatherText = WeatherUtils.getWeatherText(currentBean.getWeatherIcon(), isDayNow);
                    mWeatherType.setText(weatherText);
                }

                if(mWeatherBroadCast!=null){
                    Forecast10DayBean.DailyForecasts.Day day = forecast10DayBean.getDailyForecasts().get(0).getDay();
                    mWeatherBroadCast.setText(day.getLongPhrase());
                }


                int iconId = WeatherUtils.getWeatherIconResId(WEATHER_WIDGET_TYPE_ICON, currentBean.getWeatherType(),
                        currentBean.isIsDayTime());
                if(mWeatherTypeIcon!=null){
                    mWeatherTypeIcon.setImageResource(iconId);
                }

                Forecast10DayBean.DailyForecasts dailyForecasts = forecast10DayBean.getDailyForecasts().get(0);
                Date date = WeatherUtils.parseCacheDateTimes(dailyForecasts.getDate());
                if(date!=null){
                    if(mTxtWeekDate!=null){
                        // The day-of-week index selects an int from WeatherUtils.WEEKS, which is
                        // passed to setLocalizedText rather than shown as a raw string.
                        int timeStr = WeatherUtils.WEEKS[DateFormatUtil.dayOfWeekIndex(date)];
                        mTxtWeekDate.setLocalizedText(timeStr);
                    }
                }



            }else {
                // Tomorrow mode reads forecast entry 1 throughout, so the list needs at least two
                // daily entries, or get(1) throws.
                WeatherSettingController weatherSettingController = WeatherSettingController.getInstance();
                int selectUnit = weatherSettingController.getTemperatureUnit();
                // The int cast truncates toward zero instead of rounding as the today branch does.
                // A minimum of 15.8 and a maximum of 23.9 therefore show as "15~23°".
                int temp = (int)forecast10DayBean.getDailyForecasts().get(1).getTemperature().getMaximum().getValue(selectUnit);
                int temp1 = (int)forecast10DayBean.getDailyForecasts().get(1).getTemperature().getMinimum().getValue(selectUnit);
                if(mWeatherTemp!=null){
                    mWeatherTemp.setText(String.valueOf(temp1)+"~"+String.valueOf(temp)+"°");
                }

                if(mWeatherType!=null){
                    mWeatherType.setText(forecast10DayBean.getDailyForecasts().get(1).getDay().getWeatherText());
                }

                if(mWeatherBroadCast!=null){
                    mWeatherBroadCast.setText(forecast10DayBean.getDailyForecasts().get(1).getDay().getLongPhrase());
                }
                if(mWeatherBroadCast!=null){
                    // The long phrase is set and then hidden, so it never shows in tomorrow mode.
                    // Nothing in the today branch makes the view visible again.
                    mWeatherBroadCast.setVisibility(View.GONE);
                }

                // Tomorrow's icon code is paired with isDayNow from the current conditions, not
                // with a flag from the forecast entry.
                int iconId = WeatherUtils.getWeatherIconResId(WEATHER_WIDGET_TYPE_ICON, forecast10DayBean.getDailyForecasts().get(1).getWeatherIcon(),
                        isDayNow);
                if(mWeatherTypeIcon!=null){
                    mWeatherTypeIcon.setImageResource(iconId);
                }

                Forecast10DayBean.DailyForecasts dailyForecasts = forecast10DayBean.getDailyForecasts().get(1);
                Date date = WeatherUtils.parseCacheDateTimes(dailyForecasts.getDate());
                if(date!=null){
                    if(mTxtWeekDate!=null){
                        int timeStr = WeatherUtils.WEEKS[DateFormatUtil.dayOfWeekIndex(date)];
                        mTxtWeekDate.setLocalizedText(timeStr);
                    }
                }
            }
        }
    }

    private void initData() {
        // This method only starts the request; the screen is filled later through the two bean
        // callbacks.
        RemoteModuleInitializer.execute(RequestSelectedWeatherTask.INSTANCE);
    }


    private void initIsDay() {
        Time today = new Time();
        today.setToNow();
        // Hours 6 to 11 select today mode and hours 18 to 23 select tomorrow mode. Any other hour
        // leaves mIsDay at its default of true.
        if(6<= today.hour&&11>=today.hour){
            mIsDay = true;
        }else if(18<= today.hour&&23>=today.hour){
            mIsDay = false;
        }

    }

    private void initView() {

        mTitle = findViewById(R.id.title);
        mCity = findViewById(R.id.notify_city);
        mDate = findViewById(R.id.date);
        mWeatherTypeIcon = findViewById(R.id.weather_type_icon);
        mWeatherTemp = findViewById(R.id.weather_current_temp);
        mWeatherType = findViewById(R.id.current_weather_type);
        mWeatherBroadCast = findViewById(R.id.weather_broadcast);
        mTxtWeekDate = findViewById(R.id.week_date);
        mClose = findViewById(R.id.close_btn);
        mLook = findViewById(R.id.look);
        mFlHourlyAdRoot = findViewById(R.id.fl_ad_banner);
        mCardHourlyAd = findViewById(R.id.card_ad_banner);
        mContent = findViewById(R.id.daily_content);

        // The texts read "today's weather reminder" with "view 24-hour weather", or "tomorrow's
        // weather reminder" with "view detailed weather".
        if(mIsDay){
            if(mTitle!=null){
                mTitle.setText("今日天气提醒");
            }
            if(mLook!=null){
                mLook.setText("查看24小时天气");
            }
        }else {
            if(mTitle!=null){
                mTitle.setText("明日天气提醒");
            }
            if(mLook!=null){
                mLook.setText("查看详细天气");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ad containers have their children removed when the activity is destroyed.
        if (mFlHourlyAdRoot != null) {
            mFlHourlyAdRoot.removeAllViews();
        }
        if (mCardHourlyAd != null) {
            mCardHourlyAd.removeAllViews();
        }
    }

    @Override
    public DailyDataPresenter createPresenter() {
        return new DailyDataPresenter();
    }




    /**
     * A stateless shared Runnable that requests weather data for the selected location's key and
     * coordinates, stamped with the current time. It does nothing when no location is selected.
     */
    public static final class RequestSelectedWeatherTask implements Runnable {
        public static final RequestSelectedWeatherTask INSTANCE = new RequestSelectedWeatherTask();

        @Override
        public final void run() {
            LocationManager instance = LocationManager.getInstance();
            LocationBean selectedLocationBean = instance.getSelectedLocationBean();
            if(selectedLocationBean!=null){
                WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), selectedLocationBean.getKey(), false, true, selectedLocationBean.getLongitude(), selectedLocationBean.getLatitude(), false);
            }
        }
    }

    public static final class Companion {
        public Companion() {}
    }

    static {
        // The Companion instance is created once when the class loads and holds no state.
        Companion = new DailyOrNightActivity.Companion();
    }



}
