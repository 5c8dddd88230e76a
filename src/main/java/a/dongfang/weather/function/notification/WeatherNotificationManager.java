/*
 * Keeps a single weather notification for one chosen city up to date. It gathers data from weather
 * data callbacks, location additions, setting changes, system time broadcasts and EventBus loader
 * events. startNotification resolves the city, builds a WeatherNotificationImpl and requests
 * weather data for that city. Weather data callbacks for that city's key fill mCurrentBean and
 * mDailyBean, and each one calls refreshUI. refreshUI draws only once both beans are present. The
 * constructor registers every listener and receiver; init must also be called for the EventBus
 * loader events to arrive.
 */
package a.dongfang.weather.function.notification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherLoader;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.ISettingChangeListener;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * 
 * <br>类描述: weather notification manager
 */
public class WeatherNotificationManager implements WeatherNotification, ISettingChangeListener {
	
	public static final String TAG = "WeatherNotificationMana";
	public static WeatherNotificationManager sInstance;
	/**
	 * The notification being shown; null before start and after stopNotification, and every UI
	 * call is forwarded to it.
	 */
	public WeatherNotification mNotification;
	/**
	 * Key of the city the notification shows; weather data callbacks are applied only when their
	 * locationKey equals this value.
	 */
	public String mLocationKey;
	/**
	 * Guards startNotification so repeated triggers from callbacks, settings and events build only
	 * one notification.
	 */
	public boolean mIsStarted = false;
	public CurrentBean mCurrentBean;
	public Forecast10DayBean.DailyForecasts mDailyBean; // 10天数据里面的获取的第一天数据
	public LocationBean mLocationBean;
	public Context mContext;
	public WeatherSettingController mController;
	public NotifyWeatherReceiver mNotifyWeatherReceiver;
	/**
	 * Only the current and 10-day callbacks act; both start the notification if the setting
	 * enables it, then cache data for mLocationKey.
	 */
	public WeatherDataManager.IWeatherDataReadyListener mDataListener = new WeatherDataManager.IWeatherDataReadyListener() {
		
		@Override
		public void onTipsDataReady(long requestId, String locationKey, ArrayList<TipsBean> tipsBeanList) {
			
		}
		
		@Override
		public void onStartRequestPastData(long requestId, String locationKey) {
			
		}
		
		@Override
		public void onStartRequestForecastData(long requestId, String locationKey) {
			
		}
		
		@Override
		public void onStartRequestCurrentData(long requestId, String locationKey) {
			
		}
		
		@Override
		public void onPastDataReady(long requestId, String locationKey,
				ArrayList<Past24hBean> past24hBeanList) {
			
		}
		
		@Override
		public void onMapDataReady(long requestId, String locationKey,
				LocalDataBean.Maps mapsBean) {
			
		}
		
		@Override
		public void onForecast24hReady(long requestId, String locationKey,
				ArrayList<Forecast24hBean> forecast24hBeanList) {
			
		}
		
		@Override
		public void onForecast10dReady(long requestId, String locationKey,
				Forecast10DayBean forecast10DayBean) {
			if (mController.isShowNotification() && !mIsStarted) {
				startNotification();
			}
			if (locationKey != null && locationKey.equals(mLocationKey)) {
				// Takes the first daily entry as today, so the forecast list must hold at least
				// one day.
				mDailyBean = forecast10DayBean.getDailyForecasts().get(0);
				refreshUI(mLocationBean, mCurrentBean, mDailyBean);
			}
			
		}
		
		@Override
		public void onError(long requestId, String locationKey, int errorStatus,
				int errorType, Exception exception, double longitude,
				double latitude) {
			
		}
		
		@Override
		public void onCurrentDataReady(long requestId, String locationKey,
				ArrayList<CurrentBean> currentBeanList) {
			if (mController.isShowNotification() && !mIsStarted) {
				startNotification();
			}
			if (locationKey != null && locationKey.equals(mLocationKey)) {
				// Keeps the first current observation; with mDailyBean also cached, refreshUI can
				// draw.
				mCurrentBean = currentBeanList.get(0);
				refreshUI(mLocationBean, mCurrentBean, mDailyBean);
			}
			
		}
		
		@Override
		public void onAlertDataReady(long requestId, String locationKey,
				ArrayList<AlertBean> alertBeansList) {
			
		}
	};
	
	
	public WeatherNotificationManager() {
		mContext = WeatherAppState.getContext();
		mController = WeatherSettingController.getInstance();
		// Subscribes to setting keys 7, 8, 10, 9, 1 and 20, the keys that onSettingValueChanged
		// handles.
		mController.addSettingChangeListener(this, 7);
		mController.addSettingChangeListener(this, 8);
		mController.addSettingChangeListener(this, 10);
		mController.addSettingChangeListener(this, 9);
		mController.addSettingChangeListener(this, 1);
		mController.addSettingChangeListener(this, 20);
		mNotifyWeatherReceiver = new NotifyWeatherReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.gau.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA");
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		// The receiver refreshes the notification on data-update broadcasts and on clock or
		// timezone changes.
		mContext.registerReceiver(mNotifyWeatherReceiver, intentFilter);
		WeatherDataManager.getInstance().registerWeatherDataReadyListener(mDataListener);
		LocationManager.OnLocationChangeListener onLocationChangeListener = new LocationManager.OnLocationChangeListener() {
			
			@Override
			public void onLocationKeyUpdated(String origKey, String newKey) {
				
			}
			
			@Override
			public void onLocationKeyFailed(String failKey, double longitude,
					double latitude) {
				
			}
			
			@Override
			public void onLocationFailed() {
				
			}
			
			// A newly added location can satisfy startNotification, which returns early when no
			// location exists yet.
			@Override
			public void onLocationAdded(LocationBean locationBean) {
				if (mController.isShowNotification() && !mIsStarted) {
					startNotification();
				}
			}
			
			@Override
			public void onLocationUpdated(LocationBean locationBean) {
				
			}
			
			@Override
			public void onLocationRemoved(LocationBean locationBean) {

			}
			
			@Override
			public void onAutoLocationChanged(LocationBean autoLocationBean) {
				
			}
		};
		LocationManager.getInstance().addOnLocationChangedListener(onLocationChangeListener);
		
	}

	
	
	/**
	 * Lazily creates the shared manager; the class lock keeps two concurrent first calls from
	 * building two managers, each of which would register its receivers and listeners again.
	 */
	public static WeatherNotificationManager getInstance() {
		if (sInstance == null) {
			synchronized (WeatherNotificationManager.class) {
				if (sInstance == null) {
					sInstance = new WeatherNotificationManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startNotification() {
		// Prefers the city stored in settings; if that key no longer maps to a location, falls
		// back to the selected location and saves its key as the new notification city.
		mLocationKey = mController.getShowNotificationCity();
		mLocationBean = LocationManager.getInstance().getLocation(mLocationKey);
		if (mLocationBean == null) {
			mLocationBean = LocationManager.getInstance().getSelectedLocationBean();
			if (TextUtils.isEmpty(mLocationKey)) {
			}
			LocationBean locationBean = mLocationBean;
			if (locationBean == null) {
				// Without any location there is nothing to show, so the notification stays
				// unstarted.
				return;
			}
			mLocationKey = locationBean.getKey();
			mController.setShowNotification(mLocationKey);
			mController.commit(true);
		}
		// Checked after the city is resolved, so a started notification can still have its stored
		// city corrected but is not rebuilt.
		if (mIsStarted) {
			return ;
		}
		if (mLocationBean == null) {
			return ;
		}
		mNotification = new WeatherNotificationImpl(mContext);
		mNotification.startNotification();
		mIsStarted = true;
		// The reply arrives through mDataListener, which matches it by mLocationBean's key.
		WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), mLocationBean.getKey(), false, true, mLocationBean.getLongitude(), mLocationBean.getLatitude(), false);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopNotification() {
		if (mNotification != null) {
			mNotification.stopNotification();
		}
		// Dropping the instance makes the next start build a fresh one; the cached beans and
		// location are kept.
		mNotification = null;
		mIsStarted = false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Notification getNotification() {
		// Tries a normal start first; if that still leaves no instance, for example because no
		// location exists, a bare WeatherNotificationImpl is created without being started so that
		// a Notification object can be requested from it.
		if (mNotification == null || mNotification.getNotification() == null) {
			startNotification();
			if (mNotification == null) {
				mNotification = new WeatherNotificationImpl(mContext);
			}
		}
		return mNotification.getNotification();
	}
	
	/**
	 * 接收数据更新和时间变化的广播，刷新通知栏
	 */
	class NotifyWeatherReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.gau.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA".equals(action)) {
				refreshUI(mLocationBean, mCurrentBean, mDailyBean);
			} else if (Intent.ACTION_TIME_TICK.equals(action)) {
				// Each minute tick also sends a heartbeat broadcast, but redraws only when
				// reSetTime reports that the displayed time changed.
				mContext.sendBroadcast(new Intent("action_widget_heartbeat"));
				if (reSetTime()) {
					refreshUI(mLocationBean, mCurrentBean, mDailyBean);
				}
			} else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)
					|| Intent.ACTION_TIME_CHANGED.equals(action)) {
				// A clock or timezone change always redraws, whatever reSetTime returns.
				reSetTime();
				refreshUI(mLocationBean, mCurrentBean, mDailyBean);
			}

		}
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSettingValueChanged(int settingKey) {
		switch (settingKey) {
		//show notification status.
		case 7:
			if (mController.isShowNotification()) {
				startNotification();
			} else {
				stopNotification();
			}
			break;
		//show notification city.
		case 8:
			// Switching city does not clear mCurrentBean and mDailyBean, so the previous city's
			// data stays until the new request's callbacks match the new key.
			Log.e(TAG, "onSettingValueChanged: ");
			mLocationKey = mController.getShowNotificationCity();
			mLocationBean = LocationManager.getInstance().getLocation(mLocationKey);
			if (mLocationBean != null) {
				WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), mLocationKey, false, true, mLocationBean.getLongitude(), mLocationBean.getLatitude(), false);
			}
			break;
		case 1:
		case 9:
		case 10:
		case 20:
			// These settings change only how data is drawn, so the cached beans are simply
			// redrawn.
			refreshUI(mLocationBean, mCurrentBean, mDailyBean);
			break;
		default:
			break;
		}
		
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean reSetTime() {
		if (mNotification != null) {
			// Returns false while no notification exists, so a tick then causes no redraw.
			return mNotification.reSetTime();
		}
		return false;
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshUI(LocationBean locationBean, CurrentBean currentBean, Forecast10DayBean.DailyForecasts dailyBean) {
		// Requires both current and daily data; the location bean may be null and is passed
		// through as is.
		if (mNotification != null && currentBean != null && dailyBean != null) {
			mNotification.refreshUI(locationBean, currentBean, dailyBean);
		}
		
	}
	
	/**
	 * <br>功能简述: 天气加载完成后，若需要显示通知栏则启动通知栏
	 */
	@Subscribe
	public void handleLoadFinish(WeatherLoader.GOWeatherLoaderEvent loaderEvent) {
		// Reacts only to loader event id 2 while the setting is on; startNotification ignores
		// repeats once started.
		if (loaderEvent.mEventId == 2 
				&& mController.isShowNotification()) {
			startNotification();
		}
	}

	
	/**
	 * <br>功能简述: 注册事件订阅
	 */
	public void init() {
		// EventBus rejects a second registration of the same subscriber, so the check makes init
		// safe to call more than once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
}
