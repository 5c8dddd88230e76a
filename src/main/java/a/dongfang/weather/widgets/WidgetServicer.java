/*
 * Abstract hub that connects the shared setting and weather managers, a theme loader and a
 * module-specific data manager to a list of registered listeners. The constructor wires each
 * source's callback to a private notify method. It registers a resident receiver for screen, tick
 * and new-theme-flag broadcasts, and a foreground receiver for time changes plus the subclass's
 * actions. Screen off unregisters the foreground receiver and screen on registers it again, with
 * mIsForegroundReceieverRegistered tracking which state it is in. Every notify method loops over a
 * copy of the listener list, so a listener may register or unregister during a callback. onDestroy
 * undoes these registrations.
 */
package a.dongfang.weather.widgets;

import common.base.util.log.Logger;
import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.TimeManager;
import a.dongfang.weather.function.setting.bean.SettingBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.widgets.systemwidget.AppWidgetSettingManager;
import a.dongfang.weather.widgets.systemwidget.AppWidgetWeatherManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetServicer<T extends WidgetServicerListener> {

	public Context mContext;
	public AppWidgetSettingManager mAppWidgetSettingManager;
	public AppWidgetWeatherManager mAppWidgetWeatherManager;
	public WidgetDataManager<?> mWidgetDataManager;
	// 时间变更广播通知工具类
	public TimeManager mTimeManager;

	/**
	 * Listeners are kept in registration order, registerWidgetServicerListener refuses duplicates,
	 * and onDestroy clears the list.
	 */
	public final List<T> mWidgetServicerListeners = new ArrayList<T>();


	// Foreground:

	/**
	 * Foreground receiver中关联的action集合
	 */
	public final IntentFilter mForegroundReceieverFilter = new IntentFilter();

	/**
	 * 前台广播接受者是否已注册
	 */
	public boolean mIsForegroundReceieverRegistered = false;

	/**
	 * 针对模块特有的广播Action进行监听，处理广播使模块能够识别环境变化
	 */
	public abstract void onForegroundReceive(Context context, Intent intent);

	/**
	 * 关联模块特有的动作
	 */
	public abstract void addForegroundAction(IntentFilter intentFilter);

	/**
	 * 设置数据加载监听
	 */
	public final AppWidgetSettingManager.LoadSettingDataListener mLoadSettingDataListener = new AppWidgetSettingManager.LoadSettingDataListener() {

		@Override
		public void onLoadSettingBeanDone(final int type,
				final SettingBean settingBean) {
			notifyOnLoadSettingBeanDone(type, settingBean);
		}
	};

	/** 天气通知监听实现 **/
	public final AppWidgetWeatherManager.LoadWeatherDataListener mLoadWeatherDataListener = new AppWidgetWeatherManager.LoadWeatherDataListener() {

		@Override
		public void onLoadWeatherBeanDone(final ArrayList<WeatherBean> beans) {
			notifyOnLoadWeatherBeanDone(beans);
			// Listeners get the result first; a null or empty list then also asks them to start
			// locating an initial city.
			if (beans == null || beans.isEmpty()) {
				notifyOnStartLocatingInitializeCity();
			}
		}

		@Override
		public void onStartLoadWeatherBean() {
			notifyStartLoadWeatherBean();
		}
	};

	/**
	 * 通知模块——开始加载天气数据
	 */
	public void notifyStartLoadWeatherBean() {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onStartLoadWeatherBean();
		}
	}

	public OtherCommonData mOtherCommonData;

	/**
	 * Caches the new-theme flag from the background query; mLoadOtherCommonDataDone tells
	 * loadOtherCommonData whether it can replay the cached value.
	 */
	private static class OtherCommonData {
		public boolean mLoadOtherCommonDataDone = false;
		public boolean mShowNewThemeFlag = false;
	}

	private void notifyOnLoadThemeFinish(WidgetDataBean widgetDataBean,
			WidgetRemoteViewsBean widgetRemoteViewsBean) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onLoadThemeFinish(widgetDataBean, widgetRemoteViewsBean);
		}
	}

	private void notifyOnLoadSettingBeanDone(int type, SettingBean settingBean) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onLoadSettingBeanDone(type, settingBean);
		}
	}

	private void notifyOnLoadWeatherBeanDone(ArrayList<WeatherBean> beans) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onLoadWeatherBeanDone(beans);
		}
	}

	private void notifyOnQueryWidgetInfo(WidgetInfoBean widgetInfoBean) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onQueryWidgetInfo(widgetInfoBean);
		}
	}

	private void notifyOnStartLocatingInitializeCity() {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onStartLocatingInitializeCity();
		}
	}

	private void notifyOnNewThemeFlagChanged(boolean newThemeFlag) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onNewThemeFlagChanged(newThemeFlag);
		}
	}

	private void notifyOnTimeChange() {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onTimeChange();
		}
	}

	private void notifyOnScreenOn() {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onScreenOn();
		}
	}

	private void notifyOnScreenOff() {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onScreenOff();
		}
	}

	public final void notifyOnActionOpenWidgetConfig(int widgetType,
			int widgetIndex) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionOpenWidgetConfig(widgetType, widgetIndex);
		}
	}

	public final void notifyOnActionOpenThemeSetting(int widgetType,
			int widgetIndex) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			// Theme-setting requests reach listeners through onActionOpenThemeStore.
			l.onActionOpenThemeStore(widgetType, widgetIndex);
		}
	}

	public final void notifyOnWidgetThemeChanged(int widgetType,
			String themeName) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onWidgetThemeChanged(widgetType, themeName);
		}
	}

	public final void notifyOnActionNextCity(int widgetIndex) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionNextCity(widgetIndex);
		}
	}

	public final void notifyOnActionOpenWeatherDetail(int widgetIndex) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionOpenWeatherDetail(widgetIndex);
		}
	}

	public final void notifyOnActionOpenWeatherForecast(int widgetIndex) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionOpenWeatherForecast(widgetIndex);
		}
	}

	public final void notifyOnActionDaysNextPage(int widgetSubId,
			int forecastPageNum, String cityId) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionDaysNextPage(widgetSubId, forecastPageNum, cityId);
		}
	}

	public final void notifyOnActionDaysPreviousPage(int widgetSubId,
			int forecastPageNum, String cityId) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionDaysPreviousPage(widgetSubId, forecastPageNum, cityId);
		}
	}

	public final void notifyOnActionOpenClock(int index) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionOpenClock(index);
		}
	}

	public final void notifyOnActionOpenCalendar(int index) {
		ArrayList<T> listeners = new ArrayList<T>(mWidgetServicerListeners);
		for (T l : listeners) {
			l.onActionOpenCalendar(index);
		}
	}

	/**
	 * 注册当前上下文使用的WidgetServicerListener
	 */
	public void registerWidgetServicerListener(T listener) {
		if (listener == null) {
			return;
		}
		// A listener that is already in the list throws IllegalStateException instead of being
		// added twice, so it must be unregistered before it is registered again. A null listener
		// is ignored.
		if (mWidgetServicerListeners.contains(listener)) {
			throw new IllegalStateException(
					"did you forget to unregister WidgetServicerListener: "
							+ listener);
		}
		mWidgetServicerListeners.add(listener);
	}

	/**
	 * 注销注册内容
	 */
	public void unregisterWidgetServicerListener(T listener) {
		if (listener == null) {
			return;
		}
		// Removing a listener that was never registered changes nothing, since List.remove just
		// returns false.
		mWidgetServicerListeners.remove(listener);
	}

	public WidgetServicer(Context context) {
		// The application context is kept, so the receivers registered below belong to it and not
		// to the context passed in.
		mContext = context.getApplicationContext();
		// 其他前台加载的数据
		mOtherCommonData = new OtherCommonData();
		// 模块的Widget数据实例
		mWidgetDataManager = createWidgetDataManager(mContext);
		// createWidgetDataManager, called just above, and addForegroundAction below both run
		// inside the base constructor, before the subclass's field initializers and constructor
		// body, so neither may rely on subclass fields. The listener fields declared below the
		// constructor are instance initializers, so they are already set by this point.
		mWidgetDataManager.setWidgetDataManagerListener(mWidgetDataManagerListener);
		// 设置实例
		mAppWidgetSettingManager = AppWidgetSettingManager.getInstance(mContext);
		mAppWidgetSettingManager.addLoadSettingDataListener(mLoadSettingDataListener);
		// 天气数据实例
		mAppWidgetWeatherManager = AppWidgetWeatherManager.getInstance(mContext);
		mAppWidgetWeatherManager.addLoadWeatherDataListener(mLoadWeatherDataListener);
		// 主题加载器
		mWidgetThemeLoader = new WidgetThemeLoader(mContext);
		mWidgetThemeLoader.setWidgetThemeLoaderListener(mWidgetThemeLoaderListener);
		// 时钟管理者
		mTimeManager = TimeManager.getInstance();

		mCalendarClockHandler = new CalendarClockHandler(mContext);

		// 当前数据管理者实例关联的广播接受者
		IntentFilter intentFilter = new IntentFilter();
		// These actions go to the resident receiver, which is unregistered only in onDestroy.
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter
				.addAction("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_NEW_THEME_FLAG_CHANGE");

		mContext.registerReceiver(mResidentReceiever, intentFilter);
		// 前台持续数据接受者
		mForegroundReceieverFilter.addAction(Intent.ACTION_TIME_TICK);
		mForegroundReceieverFilter.addAction(Intent.ACTION_TIME_CHANGED);
		mForegroundReceieverFilter.addAction(Intent.ACTION_DATE_CHANGED);
		mForegroundReceieverFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Actions the subclass adds beyond the four time actions are routed to
		// onForegroundReceive.
		addForegroundAction(mForegroundReceieverFilter);

		// The foreground receiver is registered from the start, and only a screen-off broadcast
		// unregisters it.
		registerForegroundReceiever();
	}

	/**
	 * 当前WidgetServicer所使用的WidgetDataManager 因为各模块的WidgetDataManager 的拓展性，所以留置一个创建用的接口
	 */
	public abstract WidgetDataManager<?> createWidgetDataManager(
			Context context);

	/**
	 * 加载主题任务协助类
	 */
	public WidgetThemeLoader mWidgetThemeLoader;

	public CalendarClockHandler mCalendarClockHandler;

	/**
	 * 模块数据WidgetDataBean、WidgetRemoteViewsBean获取后通知一个模块主题更换
	 */
	public WidgetThemeLoader.WidgetThemeLoaderListener mWidgetThemeLoaderListener = new WidgetThemeLoader.WidgetThemeLoaderListener() {

		@Override
		public void onLoadThemeFinish(WidgetDataBean widgetDataBean,
				WidgetRemoteViewsBean widgetRemoteViewsBean) {
			notifyOnLoadThemeFinish(widgetDataBean, widgetRemoteViewsBean);
		}
	};

	/**
	 * widget数据加载监听实例
	 */
	public final WidgetDataManager.WidgetDataManagerListener mWidgetDataManagerListener = new WidgetDataManager.WidgetDataManagerListener() {

		@Override
		public void onQueryWidgetInfo(WidgetInfoBean widgetDataBean) {
			notifyOnQueryWidgetInfo(widgetDataBean);
		}
	};

	/**
	 * 常驻广播接受者：处理亮屏、灭屏、新主题标识变化及心跳
	 */
	public BroadcastReceiver mResidentReceiever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each ACTION_TIME_TICK (once a minute) is turned into a broadcast with the heartbeat
			// action, whether or not the screen is on.
			String action = intent.getAction();
			// The base onScreenOn and onScreenOff first register or unregister the foreground
			// receiver, and only then are listeners told.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				onScreenOn();
				notifyOnScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				onScreenOff();
				notifyOnScreenOff();
			} else if ("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_NEW_THEME_FLAG_CHANGE"
					.equals(action)) {
				// Here the flag is queried directly on the receiver's main thread, unlike
				// loadOtherCommonData, which queries it in the background.
				mOtherCommonData.mShowNewThemeFlag = queryNewThemeFlag();
				notifyOnNewThemeFlagChanged(mOtherCommonData.mShowNewThemeFlag);
			} else if (Intent.ACTION_TIME_TICK.equals(action)) {
				// 发送心跳广播
				mContext.sendBroadcast(new Intent("action_widget_heartbeat"));
			}
		}
	};

	/**
	 * @return 查询newThemeFlag
	 */
	public abstract boolean queryNewThemeFlag();

	/**
	 * 前台可见情况下的广播接受，用于前台控件UI刷新
	 */
	public BroadcastReceiver mForegroundReceiever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Tick, time, date and time-zone changes all become a single onTimeChange. Any other
			// action matched by the subclass's filter goes to onForegroundReceive.
			if (Intent.ACTION_TIME_TICK.equals(action)|| Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_DATE_CHANGED.equals(action)|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				notifyOnTimeChange();// 通知时间重新计算
			} else {
				onForegroundReceive(context, intent);
			}
		}
	};

	/**
	 * 注册前台可见情况下的广播接受者与关联funnction
	 */
	private void registerForegroundReceiever() {
		// The flag keeps repeated screen-on broadcasts from registering the same receiver twice.
		if (mIsForegroundReceieverRegistered) {
			return;
		}
		mContext.registerReceiver(mForegroundReceiever, mForegroundReceieverFilter);
		mIsForegroundReceieverRegistered = true;
	}

	/**
	 * 注销前台可见情况下的广播接受者与关联funnction，回到没有被注册的状态
	 */
	private void unregisterForegroundReceiever() {
		// The flag avoids calling unregisterReceiver for a receiver that is not registered, which
		// Android rejects with IllegalArgumentException.
		if (!mIsForegroundReceieverRegistered) {
			return;
		}
		mContext.unregisterReceiver(mForegroundReceiever);
		mIsForegroundReceieverRegistered = false;
	}

	public void onScreenOn() {
		registerForegroundReceiever();
	}

	public void onScreenOff() {
		unregisterForegroundReceiever();
	}

	public void onDestroy() {
		// The resident receiver is unregistered with no check, so onDestroy must run only once per
		// instance.
		mContext.unregisterReceiver(mResidentReceiever);
		unregisterForegroundReceiever();
		mWidgetDataManager.setWidgetDataManagerListener(null);
		mWidgetServicerListeners.clear();
		// destroyInstance is static, so it acts on the shared instances obtained through
		// getInstance in the constructor.
		AppWidgetWeatherManager.destroyInstance();
		AppWidgetSettingManager.destroyInstance();
	}

	public Context getContext() {
		return mContext;
	}

	public TimeManager getTimeManager() {
		return mTimeManager;
	}

	public WidgetDataManager<?> getWidgetDataManager() {
		return mWidgetDataManager;
	}

	public void loadSettingsData() {
		// Settings are replayed to listeners with -1 as the type, but only once the manager has
		// finished loading; before that, this call sends nothing.
		if (mAppWidgetSettingManager.mIsLoadSettingDone) {
			mLoadSettingDataListener.onLoadSettingBeanDone(
					-1,
					mAppWidgetSettingManager.getSettingBean());
		}
	}

	public void loadWeatherData() {
		Logger.log("widget", "loadWeatherData   "
				+ mAppWidgetWeatherManager.mIsLoadWeatherDone);
		// The replay goes through mLoadWeatherDataListener, so an empty result also triggers the
		// locating notification.
		if (mAppWidgetWeatherManager.mIsLoadWeatherDone) {
			mLoadWeatherDataListener.onLoadWeatherBeanDone(mAppWidgetWeatherManager.getWeatherBeans());
		}
	}

	public final void requestRefreshWeather() {
		mAppWidgetWeatherManager.requestWeatherUpdate();
	}

	public void loadTheme(final WidgetDataBean widgetDataBean) {
		mWidgetThemeLoader.loadTheme(widgetDataBean);
	}

	public void loadOtherCommonData() {
		// Once loaded, the cached flag is replayed at once. Otherwise the query runs in the
		// background, and the cache update and notification are posted back to the main thread,
		// where the resident receiver also writes mOtherCommonData.
		if (mOtherCommonData.mLoadOtherCommonDataDone) {
			notifyOnNewThemeFlagChanged(mOtherCommonData.mShowNewThemeFlag);
		} else {
			RemoteModuleInitializer.runInBackground(new Runnable() {
				@Override
				public void run() {
					final boolean newThemeFlag = queryNewThemeFlag();
					RemoteModuleInitializer.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							mOtherCommonData.mLoadOtherCommonDataDone = true;
							mOtherCommonData.mShowNewThemeFlag = newThemeFlag;
							notifyOnNewThemeFlagChanged(mOtherCommonData.mShowNewThemeFlag);
						}
					});
				}
			});
		}
	}
}
