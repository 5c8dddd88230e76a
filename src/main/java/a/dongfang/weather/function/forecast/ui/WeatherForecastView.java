/*
 * One page of the daily forecast popup. The layout is inflated from XML, and its text and icon
 * children are looked up once inflation ends. It also keeps the city name and location key that
 * the host activity reads for its title and view-more link.
 */
package a.dongfang.weather.function.forecast.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeatherForecastView extends LinearLayout {

    public String mCityName = "";

    public String mCityId = "";

    public TextView mDayForecast;

    public ImageView mIVIcon;

    /**
     * The inflater uses this two-argument constructor when it builds the page from its layout.
     */
    public WeatherForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String city) {
        mCityName = city;
    }


    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }


    /**
     * Text that isDataAvaliable rejects shows the no_forecast_data string instead.
     */
    public void setDayForecast(final String forecast) {
        if (!WeatherUtils.isDataAvaliable(forecast)) {
            mDayForecast.setText(R.string.no_forecast_data);
        } else {
            mDayForecast.setText(forecast);
        }
    }

    public void setWeatherIcon(int weatherIconRes) {
        mIVIcon.setImageResource(weatherIconRes);
    }

    /**
     * The child views are only found here, so setDayForecast and setWeatherIcon must run after
     * inflation finishes.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mDayForecast = (TextView) findViewById(R.id.day_content);
        mIVIcon = (ImageView) findViewById(R.id.tomorrow_img);

    }

}
