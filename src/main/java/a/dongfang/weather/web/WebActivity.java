package a.dongfang.weather.web;

import a.dongfang.weather.WeatherWebActivity;

import android.content.Context;

/**
 * Entry to the policy pages of the privacy popup; they open in the app's WeatherWebActivity.
 */
public final class WebActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        public final void start(Context context, String title, String url) {
            WeatherWebActivity.gotoNewsDetailByApplication(context, url, title);
        }
    }
}
