package a.dongfang.weather.theme.action;

import android.app.Activity;

/**
 * Applies launcher widget themes; they are applied like app widget themes.
 */
public class InstalledGoWidgetThemeActionHelper extends InstalledAppWidgetThemeActionHelper {

    public InstalledGoWidgetThemeActionHelper(Activity activity) {
        super(activity);
    }
}
