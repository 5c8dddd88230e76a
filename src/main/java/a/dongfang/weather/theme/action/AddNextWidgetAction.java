package a.dongfang.weather.theme.action;

import a.dongfang.weather.theme.themestore.AppWidgetGuideActivity;

import android.app.Activity;
import android.content.Intent;

/**
 * The "next widget" theme is a widget of its own: applying it means adding that widget, which the
 * guide explains.
 */
public class AddNextWidgetAction {

    public Activity mActivity;

    public AddNextWidgetAction(Activity activity) {
        mActivity = activity;
    }

    public void changeActivity(Activity activity) {
        mActivity = activity;
    }

    public void addNextWidget() {
        mActivity.startActivity(new Intent(mActivity, AppWidgetGuideActivity.class));
    }
}
