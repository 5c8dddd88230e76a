/*
 * Shows a popup with one swipeable page per saved location that gives tomorrow's forecast.
 * onCreate wires the views and then starts the presenter. The presenter calls addForecastView for
 * each answer and then onForecastViewsAddedFinish, which sets up the indicator, arrows and title
 * and plays the alert, or closes the screen if there are no pages. Scroll callbacks keep the
 * title, indicator and arrows in step with the current page. The view-more button opens the main
 * weather screen for the city on the current page.
 */
package a.dongfang.weather.function.forecast.ui;

import a.dongfang.weather.IntentInvoker;
import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.forecast.presenter.DailyForecastPresenter;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.ui.Indicator;
import a.dongfang.weather.ui.MVPBaseActivity;
import a.dongfang.weather.ui.ScrollViewGroup;
import a.dongfang.weather.utils.WeatherUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class WeatherDayForecastActivity extends MVPBaseActivity<IDailyForecastUI, DailyForecastPresenter>
        implements ScrollViewGroup.IEventListener, IDailyForecastUI {
    public static final String TAG = "WeatherDayForecastActiv";
    public static final int INDICATOR_SPACE_DIP = 10;
    public TextView mCityName = null;
    public LayoutInflater mInflater = null;
    public Indicator mIndicator = null;
    public ScrollViewGroup mScrollGroup = null;
    public View mPreCity, mNextCity;
    /**
     * Keys that already have a page. A second forecast for the same location is dropped, so pages
     * stay one per location.
     */
    public Set<String> mAddedKey = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close the window. With onBackPressed empty, the code itself
        // closes the screen only from viewMore or when there are no pages.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.weather_daily_forecast);
        // Lets the window appear above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mInflater = getLayoutInflater();
        TextView viewMore = (TextView) findViewById(R.id.close_button);
        viewMore.setVisibility(View.VISIBLE);
        viewMore.setText(R.string.weather_forecast_tomorrow_view_more);
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMore();
            }
        });
        mCityName = (TextView) findViewById(R.id.city_name);
        mIndicator = (Indicator) findViewById(R.id.forecast_indicator);
        mIndicator.setSelUnselImg(R.mipmap.widget_theme_setting_indicator_on,
                R.mipmap.widget_theme_setting_indicator_off);
        mScrollGroup = (ScrollViewGroup) findViewById(R.id.forecast_scrollgroup);
        mScrollGroup.setEventListener(this);
        mPreCity = findViewById(R.id.pre_city);
        mPreCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preCity();
            }
        });
        mNextCity = findViewById(R.id.next_city);
        mNextCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCity();
            }
        });
        // This call comes last because, when there are no locations, the presenter calls
        // onForecastViewsAddedFinish at once, and that method needs every view field assigned
        // above.
        mPresenter.initForecastData();
    }

    @Override
    public void onForecastViewsAddedFinish() {
        mScrollGroup.notifyViewsChanged();
        final int total = mScrollGroup.getChildCount();
        // No pages means there were no locations, or every one failed or lacked a forecast for
        // tomorrow. The screen then closes without sound or vibration.
        if (total == 0) {
            finish();
        } else {
            mIndicator.init(total);
            // Converts dip to pixels: 10 dip at density 2.0 gives 20 px.
            mIndicator.setSpace((int) (INDICATOR_SPACE_DIP * getResources().getDisplayMetrics().density));
            mIndicator.setCurSel(0);
            showArrow(0, total);
            final WeatherForecastView view = (WeatherForecastView) mScrollGroup.getChildAt(0);
            mCityName.setText(view.getCityName());
            startNotify(this);
        }
    }

    @Override
    public void addForecastView(String locationKey, Forecast10DayBean.DailyForecasts dailyForecasts) {
        final String cityId = locationKey;
        if (mAddedKey.contains(cityId)) {
            return;
        }
        // When getLocation returns null, no page is added and the key is not recorded.
        LocationBean bean = LocationManager.getInstance().getLocation(locationKey);
        if (bean != null) {
            final String cityName = bean.getLocalizedName();
            String dayForecast = "";
            Forecast10DayBean.DailyForecasts.Day day = dailyForecasts.getDay();
            // Without day data the text stays empty, and buildForecastView decides whether the
            // page's fields get filled.
            if (day != null) {
                int unit = WeatherSettingController.getInstance().getTemperatureUnit();
                // Temperatures are cast to int, which truncates toward zero: 23.7 becomes 23 and
                // -3.7 becomes -3. A unit of 0 gets the Celsius sign and any other value the
                // Fahrenheit sign, appended to the maximum only.
                dayForecast = getString(R.string.weather_forecast_tomorrow_format, dailyForecasts.getWeatherText(),
                        (int) dailyForecasts.getTemperature().getMinimum().getValue(unit) + "",
                        (int) dailyForecasts.getTemperature().getMaximum().getValue(unit) + ""
                                + (unit == 0 ? "\u00B0C" : "\u00B0F"),
                        dailyForecasts.getDay().getWind().getDirection().getEnglish(),
                        WeatherUtils.getWindWithUnit(dailyForecasts.getDay().getWind()));
            }


            final String forecastContent = dayForecast;
            final WeatherForecastView view = buildForecastView(cityId, cityName,
                    forecastContent, WeatherUtils.getWeatherIconResId(dailyForecasts.getWeatherIcon(), true));
            if (view != null) {
                // The key is recorded only once a page is actually added.
                mAddedKey.add(locationKey);
                mScrollGroup.addView(view);
            }
        }
    }

    /**
     * The city name, key, text and icon are filled only when isDataAvaliable accepts the forecast
     * text. Otherwise the page keeps its default empty name and key, which then serve as the title
     * and as the key sent by viewMore.
     */
    private WeatherForecastView buildForecastView(String locationKey, String city, String forecast, int weatherIcon) {
        final WeatherForecastView v = (WeatherForecastView) mInflater.inflate(R.layout.weather_daily_forecast_view, null);
        if (WeatherUtils.isDataAvaliable(forecast)) {
            v.setCityName(city);
            v.setCityId(locationKey);
            v.setDayForecast(forecast);
            v.setWeatherIcon(weatherIcon);
        }
        return v;
    }

    @Override
    public void onScrollGroupStartScroll(ScrollViewGroup scrollViewGroup, int screenNum) {
    }

    @Override
    public void onScrollGroupFinishScroll(ScrollViewGroup scrollViewGroup, int screenNum) {
        // Arrows are refreshed only once a scroll settles, using the page it stopped on.
        showArrow(screenNum, scrollViewGroup.getChildCount());
    }

    @Override
    public DailyForecastPresenter createPresenter() {
        return new DailyForecastPresenter();
    }

    @Override
    public void onScrollGroupChange(ScrollViewGroup scrollViewGroup, int screenNum) {
        // The null check covers a screen index with no page behind it.
        final WeatherForecastView view = (WeatherForecastView) scrollViewGroup.getChildAt(screenNum);
        if (view != null) {
            mCityName.setText(view.getCityName());
        }
        mIndicator.setCurSel(screenNum);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an activity.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WeatherDayForecastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Plays the default notification sound when the setting is on, then vibrates. If the sound is
     * on but no default sound exists, the early return also skips the vibration.
     */
    public static void startNotify(Context context) {
        boolean isMessageNotificationSoundSwitch =
                WeatherSettingController.getInstance().isMessageNotificationSoundSwitch();
        if (isMessageNotificationSoundSwitch) {
            Uri filecacheUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (null == filecacheUri) {
                return;
            }
            Ringtone ringtone = RingtoneManager.getRingtone(context, filecacheUri);
            ringtone.play();
        }
        Vibrator vibrator = (Vibrator) WeatherAppState.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        // The first value is the delay before vibrating, so this waits 1 s, vibrates 1 s, waits 1
        // s and vibrates 1 s. A repeat index of -1 plays it once.
        long[] lPattern = {1000, 1000, 1000, 1000};
        vibrator.vibrate(lPattern, -1);
    }


    /**
     * With super not called, the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }


    private void nextCity() {
        final int screen = mScrollGroup.getCurScreen();
        final int total = mScrollGroup.getChildCount();
        // Moves forward only if there is a next page. With 3 pages on screen 2, or with a single
        // page, nothing happens.
        if (total > 1 && screen != total - 1) {
            mScrollGroup.setCurScreen(screen + 1);
        }
    }

    private void preCity() {
        final int screen = mScrollGroup.getCurScreen();
        if (screen == 0) {
            return;
        } else {
            mScrollGroup.setCurScreen(screen - 1);
        }
    }

    /**
     * With a single page, screen 0 is both first and last, so both arrows are hidden.
     */
    private void showArrow(int screenNum, int total) {
        if (screenNum == 0) {
            mPreCity.setVisibility(View.INVISIBLE);
        } else {
            mPreCity.setVisibility(View.VISIBLE);
        }
        if (screenNum == total - 1) {
            mNextCity.setVisibility(View.INVISIBLE);
        } else {
            mNextCity.setVisibility(View.VISIBLE);
        }
    }

    private void viewMore() {
        String cityId = "";
        // With no pages, the key stays empty. Otherwise the key comes from the page now shown.
        if (mScrollGroup.getChildCount() > 0) {
            final WeatherForecastView view = (WeatherForecastView) mScrollGroup.getChildAt(mScrollGroup.getCurScreen());
            cityId = view.getCityId();
        }
        final Intent intent = new Intent(this, WeatherActivity.class);
        intent.putExtra("extra_location_key", cityId);
        intent.putExtra("extra_goto", WeatherMainFragment.sPageIdForecast);
        intent.putExtra("extra_entrance", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentInvoker.startActivity(WeatherDayForecastActivity.this, intent);
        // The popup closes after launching the main screen, so the two are not left stacked.
        finish();
    }
}
