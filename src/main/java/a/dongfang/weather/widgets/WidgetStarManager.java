package a.dongfang.weather.widgets;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.pref.WeatherPreference;

import android.content.Context;
import android.content.Intent;

/**
 * The star on the widgets' theme button that tells of new themes. Its state is kept in the
 * preferences; widgets hear of a change through ACTION_NEW_THEME_FLAG_CHANGE and read it again.
 */
public class WidgetStarManager {

    public static final String KEY_NEW_THEME_STAR = "key_widget_new_theme_star";

    /**
     * @param changeNum themes added or changed since the last check; any lights the star
     */
    public static void setChangeNum(int changeNum) {
        updateNewThemeStarState(WeatherAppState.getContext(), changeNum > 0);
    }

    public static void updateNewThemeStarState(Context context, boolean showStar) {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference.getBoolean(KEY_NEW_THEME_STAR, false) != showStar) {
            preference.putBoolean(KEY_NEW_THEME_STAR, showStar).commit();
            Intent intent = new Intent("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_NEW_THEME_FLAG_CHANGE");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
