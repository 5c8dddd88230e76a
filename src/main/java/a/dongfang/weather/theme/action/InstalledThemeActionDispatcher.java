/*
 * Dispatches an "apply theme" request for an installed theme bean to a helper, choosing it first
 * by an exact package name and then by the bean's numeric theme type. Listener registration and
 * the create and destroy lifecycle calls are forwarded to three helpers.
 */
package a.dongfang.weather.theme.action;

import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;

import android.app.Activity;

public class InstalledThemeActionDispatcher {
	
	public AddNextWidgetAction mAddNextWidgetAction;
	
	public InstalledAppThemeActionHelper mAppThemeActionHelper;
	
	public InstalledAppWidgetThemeActionHelper mAppWidgetThemeActionHelper;
	
	public InstalledGoWidgetThemeActionHelper mGoWidgetThemeActionHelper;
	
	/**
	 * Store link using the market: scheme with referrer campaign parameters; the next constant is
	 * the same link over https.
	 */
	public static final String GO_WEATHER_EX_PLAY_URL = "market://details?id=com.gau.go.launcherex.gowidget.weatherwidget&referrer=utm_source%3Dthemeupdate%26utm_medium%3DHyperlink%26utm_campaign%3Dthemes";
	
	public static final String GO_WEATHER_EX_HTTP_URL = "https://play.google.com/store/apps/details?id=com.gau.go.launcherex.gowidget.weatherwidget&referrer=utm_source%3Dthemeupdate%26utm_medium%3DHyperlink%26utm_campaign%3Dthemes";
	
	/**
	 * Every helper starts bound to this activity; applyTheme rebinds the one it uses to the
	 * caller's activity.
	 */
	public InstalledThemeActionDispatcher(Activity activity) {
		mAddNextWidgetAction = new AddNextWidgetAction(activity);
		mAppThemeActionHelper = new InstalledAppThemeActionHelper(activity);
		mAppWidgetThemeActionHelper = new InstalledAppWidgetThemeActionHelper(activity);
		mGoWidgetThemeActionHelper = new InstalledGoWidgetThemeActionHelper(activity);
	}
		
	public void applyTheme(Activity activity, InstalledGoWeatherThemeBean bean) {
		// A bean with exactly this package name adds a widget and returns, so its theme type is
		// never checked.
		if ("com.gau.go.weatherex.nextwidget.style.one".equals(bean.getmPackageName())) {
			mAddNextWidgetAction.changeActivity(activity);
			mAddNextWidgetAction.addNextWidget();
			return;
		}
		
		// Types 1 and 2 go to the widget helper and 3 and 4 to the app helper; any other type does
		// nothing.
		if (bean.getmThemeType() == 1 || bean.getmThemeType() == 2) {
			mAppWidgetThemeActionHelper.changeActivity(activity);
			mAppWidgetThemeActionHelper.applyTheme(bean);
		} else if (bean.getmThemeType() == 3 || bean.getmThemeType() == 4) {
			mAppThemeActionHelper.changeActivity(activity);
			mAppThemeActionHelper.applyTheme(bean);
		}
		
	}
	

	/**
	 * The next-widget action is not given the listener.
	 */
	public void setOnActionListener(ActionHelper.OnActionListener l) { 
		mAppThemeActionHelper.setOnActionListener(l);
		mAppWidgetThemeActionHelper.setOnActionListener(l);
		mGoWidgetThemeActionHelper.setOnActionListener(l);
	}
		
	//=====================================================================================
	// 外部调用接口
	//=====================================================================================
	
	public void onCreate() {
		// onCreate and onDestory reach the same three helpers in the same order.
		mAppThemeActionHelper.onCreate();
		mAppWidgetThemeActionHelper.onCreate();
		mGoWidgetThemeActionHelper.onCreate();
	}
	
	public void onDestory() {
		mAppThemeActionHelper.onDestory();
		mAppWidgetThemeActionHelper.onDestory();
		mGoWidgetThemeActionHelper.onDestory();
	}
}
