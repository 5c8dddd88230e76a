/*
 * Draws one city tile: the name with an optional auto-location marker, the current temperature and
 * unit, a weather icon, and a background chosen by weather type and day or night. EditLocationBean
 * bundles the location, the current weather and the forecast. Its getters return fallbacks when a
 * part is missing: -10000 for temperature and time zone offset, and 1 for weather type. config
 * stores a bean and redraws everything, invalidateTemperature redraws only the number, and
 * setEditMode shows or hides the delete button.
 */
package a.dongfang.weather.function.sidebar.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.function.background.module.CityWeatherBackgroundManager;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean.DailyForecasts.Sun;
import a.dongfang.weather.ui.FitBottomBackgroundView;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationItem extends FrameLayout {
    public static final String TAG = "LocationItem";
    public EditLocationBean mBean;
    public FitBottomBackgroundView mBackgroundView;
    public View mDeleteButton;
    public ImageView mImgWeatherIcon;
    public Drawable mLocDrawable;
    public TextView mTvCityName;
    public TextView mTvNowTemp;
    public TextView mTvTempUnit;

    /**
     * Each getter checks only its own source bean for null and falls back when that bean is
     * absent.
     */
    public static class EditLocationBean {
        public Forecast10DayBean mForecastBean;
        public LocationBean mLocBean;
        public CurrentBean mWeatherBean;

        public String getLocationKey() {
            if (this.mLocBean != null) {
                return this.mLocBean.getKey();
            }
            return null;
        }

        public String getLocationName() {
            if (this.mLocBean != null) {
                return this.mLocBean.getLocalizedName();
            }
            return null;
        }

        // -10000 marks a missing temperature
        public double getNowTemp() {
            if (this.mWeatherBean != null) {
                // The value is given in the temperature unit currently set in settings. Calling
                // invalidateTemperature after the setting changes shows it in the new unit.
                return this.mWeatherBean.getTemperature().getValue(WeatherSettingController.getInstance().getTemperatureUnit());
            }
            return -10000.0d;
        }

        public String getSunRise() {
            if (this.mForecastBean != null) {
                // Sunrise and sunset come from the entry at index 0 of the daily forecast list;
                // they are null when there is no forecast bean or no sun data.
                Sun sun = this.mForecastBean.getDailyForecasts().get(0).getSun();
                if (sun != null) {
                    return sun.getRise();
                }
            }
            return null;
        }

        public String getSunSet() {
            if (this.mForecastBean != null) {
                Sun sun = this.mForecastBean.getDailyForecasts().get(0).getSun();
                if (sun != null) {
                    return sun.getSet();
                }
            }
            return null;
        }

        public int getTimeZoneOffset() {
            // Uses the same -10000 sentinel as the temperature when no location is set.
            return this.mLocBean != null ? this.mLocBean.getTimeZoneOffset() : -10000;
        }

        public int getWeatherType() {
            if (this.mWeatherBean != null) {
                return this.mWeatherBean.getWeatherType();
            }
            // With no weather data, the type is 1, which maps to the "na" icon.
            return 1;
        }

        public boolean isAuto() {
            if (this.mLocBean != null) {
                return this.mLocBean.isAuto();
            }
            return false;
        }

        public void setCurrentBean(CurrentBean currentBean) {
            this.mWeatherBean = currentBean;
        }

        public void setForecastBean(Forecast10DayBean forecastBean) {
            this.mForecastBean = forecastBean;
        }

        public void setLocationBean(LocationBean locBean) {
            this.mLocBean = locBean;
        }
    }

    public LocationItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sidebar_edit_location_icon, this);
        this.mBackgroundView = (FitBottomBackgroundView) findViewById(R.id.background);
        this.mDeleteButton = findViewById(R.id.delete);
        this.mImgWeatherIcon = (ImageView) findViewById(R.id.icon);
        this.mTvCityName = (TextView) findViewById(R.id.cityname);
        this.mTvNowTemp = (TextView) findViewById(R.id.temp);
        this.mTvTempUnit = (TextView) findViewById(R.id.unit);
        // Loads a thin font from assets for the temperature and its unit. If the font is not
        // created, the layout's typeface stays.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        if (typeface != null) {
            this.mTvNowTemp.setTypeface(typeface);
            this.mTvTempUnit.setTypeface(typeface);
        }
    }

    private int getNowTempUseTempUnit() {
        // The cast truncates toward zero: 23.7 shows as 23 and -3.9 shows as -3. The sentinel is
        // passed through as the int -10000.
        return this.mBean.getNowTemp() != -10000.0d ? (int) this.mBean.getNowTemp() : -10000;
    }

    /**
     * Writes the icon resource id into slot 0 of the given array. Types 2/10 and 3/11 pick day or
     * night variants through isDayTime. Types 8 and 13 share the thunderstorm icon. Type 1 and any
     * unlisted type fall back to "na".
     */
    private void getWeatherResourceId(int weatherType, int[] weatherResourceIds) {
        switch (weatherType) {
            case 1:
                weatherResourceIds[0] = R.mipmap.city_info_base_na;
                return;
            case 2:
            case 10:
                if (isDayTime()) {
                    weatherResourceIds[0] = R.mipmap.city_info_base_sun;
                    return;
                } else {
                    weatherResourceIds[0] = R.mipmap.city_info_base_sun_night;
                    return;
                }
            case 3:
            case 11:
                if (isDayTime()) {
                    weatherResourceIds[0] = R.mipmap.city_info_base_cloudy;
                    return;
                } else {
                    weatherResourceIds[0] = R.mipmap.city_info_base_cloudy_night;
                    return;
                }
            case 4:
                weatherResourceIds[0] = R.mipmap.city_info_base_overcast;
                return;
            case 5:
                weatherResourceIds[0] = R.mipmap.city_info_base_snow;
                return;
            case 6:
                weatherResourceIds[0] = R.mipmap.city_info_base_fog;
                return;
            case 7:
                weatherResourceIds[0] = R.mipmap.city_info_base_rain;
                return;
            case 8:
                weatherResourceIds[0] = R.mipmap.city_info_base_thunderstorm;
                return;
            case 9:
                weatherResourceIds[0] = R.mipmap.city_info_base_wind;
                return;
            case 12:
                weatherResourceIds[0] = R.mipmap.city_info_base_light_haze;
                return;
            case 13:
                weatherResourceIds[0] = R.mipmap.city_info_base_thunderstorm;
                return;
            case 14:
                weatherResourceIds[0] = R.mipmap.city_info_base_heavy_haze;
                return;
            case 15:
                weatherResourceIds[0] = R.mipmap.city_info_base_light_rain;
                return;
            case 16:
                weatherResourceIds[0] = R.mipmap.city_info_base_moderate_rain;
                return;
            case 17:
                weatherResourceIds[0] = R.mipmap.city_info_base_heavy_rain;
                return;
            case 18:
                weatherResourceIds[0] = R.mipmap.city_info_base_storm_rain;
                return;
            case 19:
                weatherResourceIds[0] = R.mipmap.city_info_base_light_snow;
                return;
            case 20:
                weatherResourceIds[0] = R.mipmap.city_info_base_moderate_snow;
                return;
            case 21:
                weatherResourceIds[0] = R.mipmap.city_info_base_heavy_snow;
                return;
            case 22:
                weatherResourceIds[0] = R.mipmap.city_info_base_storm_snow;
                return;
            case 23:
                weatherResourceIds[0] = R.mipmap.city_info_base_dust;
                return;
            case 24:
                weatherResourceIds[0] = R.mipmap.city_info_base_sand;
                return;
            default:
                weatherResourceIds[0] = R.mipmap.city_info_base_na;
                return;
        }
    }

    /**
     * Puts the icon at the left of the name, with a 3 dp gap when there is an icon and no gap when
     * there is none.
     */
    private void setLocationDrawable(Drawable icon) {
        if (icon != null) {
            this.mTvCityName.setCompoundDrawablePadding(ScreenSize.dpToPx(3.0f));
        } else {
            this.mTvCityName.setCompoundDrawablePadding(0);
        }
        this.mTvCityName.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * The bean must be set before the invalidate methods run, since they all read mBean.
     */
    public void config(EditLocationBean bean) {
        this.mBean = bean;
        invalidateCityInfo();
        invalidate();
    }

    public EditLocationBean getEditLocationBean() {
        return this.mBean;
    }

    public void invalidateCityInfo() {
        this.mTvCityName.setText(this.mBean.getLocationName());
        if (isLocationCity()) {
            // The marker drawable is loaded once and reused on later refreshes.
            if (this.mLocDrawable == null) {
                this.mLocDrawable = getResources().getDrawable(R.mipmap.auto_location);
            }
            setLocationDrawable(this.mLocDrawable);
        } else {
            setLocationDrawable(null);
        }
        invalidateTemperature();
        // The bitmap is requested at the background view's current size, which is 0 by 0 before
        // the first layout.
        this.mBackgroundView.setBitmap(CityWeatherBackgroundManager.getBackgroundBitmap(getContext(), this.mBean.getWeatherType(), isDayTime(), this.mBackgroundView.getWidth(), this.mBackgroundView.getHeight()));
        // A one-element array carries the icon id out of getWeatherResourceId.
        int[] dayResourceId = new int[1];
        getWeatherResourceId(this.mBean.getWeatherType(), dayResourceId);
        this.mImgWeatherIcon.setImageResource(dayResourceId[0]);
    }

    public void invalidateTemperature() {
        int temp = getNowTempUseTempUnit();
        // The unit label disappears whenever "N/A" is shown.
        if (temp != -10000) {
            this.mTvNowTemp.setText(String.valueOf(temp));
            // Visibility is changed only when it differs, to avoid a needless update.
            if (this.mTvTempUnit.getVisibility() != View.VISIBLE) {
                this.mTvTempUnit.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.mTvNowTemp.setText("N/A");
        this.mTvTempUnit.setVisibility(View.GONE);
    }

    /**
     * Without the world clock, day or night is judged from sunrise and sunset alone. With it, the
     * time for the tile's time zone offset is passed in as well.
     */
    public boolean isDayTime() {
        TimeManager timeManager = TimeManager.getInstance();
        if (!timeManager.isUseWorldClock()) {
            return WeatherUtils.isDayTimeBySunriseSunset(this.mBean.getSunRise(), this.mBean.getSunSet());
        }
        return WeatherUtils.isDayTimeByWorldClock(this.mBean.getSunRise(), this.mBean.getSunSet(), timeManager.getTime(this.mBean.getTimeZoneOffset()));
    }

    public boolean isLocationCity() {
        LocationBean autoLocation = LocationManager.getInstance().getAutoLocationBean();
        // The check is made against LocationManager's current auto location, so the marker follows
        // changes there. It is false when either key source is missing, and TextUtils.equals
        // treats two nulls as equal.
        return autoLocation != null && this.mBean != null && TextUtils.equals(autoLocation.getKey(), this.mBean.getLocationKey());
    }

    public void setEditMode(boolean editMode) {
        // INVISIBLE rather than GONE, so the button keeps its space and the tile layout does not
        // shift when toggling.
        this.mDeleteButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
    }
}
