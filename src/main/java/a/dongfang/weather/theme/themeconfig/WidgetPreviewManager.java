/*
 * Keeps a WidgetDataBean for the preview filled with the shared widget settings, weather data and
 * chosen theme, and asks for a view update whenever one of them arrives. The constructor registers
 * with the AppWidgetSettingManager and AppWidgetWeatherManager singletons, and onDestroy removes
 * both registrations. startListeningViewUpdate binds the bean and replays loads that have already
 * finished. changeTheme sends the bean to the WidgetThemeLoader, whose result comes back in
 * onLoadThemeFinish.
 */
package a.dongfang.weather.theme.themeconfig;

import a.dongfang.weather.TimeManager;
import a.dongfang.weather.function.setting.bean.SettingBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.widgets.WidgetDataBean;
import a.dongfang.weather.widgets.WidgetRemoteViewsBean;
import a.dongfang.weather.widgets.WidgetRemoteViewsManager;
import a.dongfang.weather.widgets.WidgetThemeLoader;
import a.dongfang.weather.widgets.systemwidget.AppWidgetSettingManager;
import a.dongfang.weather.widgets.systemwidget.AppWidgetWeatherManager;

import android.content.Context;

import java.util.ArrayList;

public class WidgetPreviewManager extends WidgetRemoteViewsManager<WidgetDataBean> implements AppWidgetSettingManager.LoadSettingDataListener, AppWidgetWeatherManager.LoadWeatherDataListener, WidgetThemeLoader.WidgetThemeLoaderListener {

	public WidgetThemeLoader mWidgetThemeLoader;
	public TimeManager mTimeManager = TimeManager.getInstance();
	
	public WidgetPreviewManager(Context context) {
		// The superclass gets the application context, so the singletons this instance registers
		// with never reach the activity through it.
		super(context.getApplicationContext());
		mWidgetThemeLoader = new WidgetThemeLoader(mContext);
		mWidgetThemeLoader.setWidgetThemeLoaderListener(this);
		AppWidgetSettingManager settingManager = AppWidgetSettingManager.getInstance(mContext);
		settingManager.addLoadSettingDataListener(this);
		AppWidgetWeatherManager weatherManager = AppWidgetWeatherManager.getInstance(mContext);
		weatherManager.addLoadWeatherDataListener(this);
	}
	
	@Override
	public void onLoadThemeFinish(WidgetDataBean dataBean, WidgetRemoteViewsBean widgetRemoteViewsBean) {
		if (widgetRemoteViewsBean != null ) {
			// Results are compared by identity, so a theme loaded for a bean that
			// startListeningViewUpdate has since replaced is dropped. Accepted views have pending
			// intents turned off for the preview.
			if (dataBean == mWidgetDataBean) {
				mWidgetRemoteViewsBean = widgetRemoteViewsBean;
				mWidgetRemoteViewsBean.setEnableSetPendingIntent(false);
				notifyViewUpdateThemeChange();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		AppWidgetSettingManager settingManager = AppWidgetSettingManager.getInstance(mContext);
		settingManager.removeLoadSettingDataListener(this);
		AppWidgetWeatherManager weatherManager = AppWidgetWeatherManager.getInstance(mContext);
		weatherManager.removeLoadWeatherDataListener(this);
	}
	
	// 切换为指定的主题包
	public void changeTheme(String configThemePackageName) {
		// The bean carries the package name into loadTheme, and onLoadThemeFinish accepts the
		// result only for this same bean.
		mWidgetDataBean.setSettingThemePackageName(configThemePackageName);
		mWidgetThemeLoader.loadTheme(mWidgetDataBean);
	}

	@Override
	public void onLoadSettingBeanDone(int size, SettingBean settingBean) {
		mWidgetDataBean.setSettingBean(settingBean);
		mWidgetDataBean.setIsSettingDataLoadDone(true);
		notifyViewUpdateNotThemeChange();
	}

	@Override
	public void onLoadWeatherBeanDone(ArrayList<WeatherBean> weatherBeans) {
		mWidgetDataBean.setWeatherBeans(weatherBeans);
		mWidgetDataBean.setIsWeatherDataLoadDone(true);
		mWidgetDataBean.setIsLocatingCity(false);
		mWidgetDataBean.setIsRefreshingWeather(false);
		notifyViewUpdateNotThemeChange();
	}

	@Override
	public void onStartLoadWeatherBean() {
		mWidgetDataBean.setIsRefreshingWeather(true);
		notifyViewUpdateNotThemeChange();
	}

	@Override
	public void startListeningViewUpdate(WidgetDataBean widgetDataBean) {
		mWidgetDataBean = widgetDataBean;
		mWidgetDataBean.setResources(mContext.getResources());
		mWidgetDataBean.setTimeManager(mTimeManager);
		AppWidgetSettingManager settingManager = AppWidgetSettingManager.getInstance(mContext);
		// A finished settings load is replayed at once, passing -1 as size. Otherwise the flag is
		// cleared until the listener delivers the settings.
		if (settingManager.mIsLoadSettingDone) {
			onLoadSettingBeanDone(-1, settingManager.getSettingBean());
		} else {
			mWidgetDataBean.setIsSettingDataLoadDone(false);
		}
        AppWidgetWeatherManager weatherManager = AppWidgetWeatherManager.getInstance(mContext);
        // Weather follows the same pattern, except that an unfinished load is also started here.
        if (weatherManager.mIsLoadWeatherDone) {
        	onLoadWeatherBeanDone(weatherManager.getWeatherBeans());
        } else {
        	mWidgetDataBean.setIsWeatherDataLoadDone(false);
        	weatherManager.startLoadingWeatherBean();
        }
	}
}
