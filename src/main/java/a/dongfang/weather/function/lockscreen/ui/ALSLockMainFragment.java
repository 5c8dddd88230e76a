/*
 * Drives a lock-screen weather page: it binds the views, then shows the selected city's current
 * conditions and today's forecast as the presenter delivers them through the LockUIInterface
 * callbacks. One shared banner layout carries three panels, a charging estimate, a rain notice and
 * a daily game entrance, chosen by LockUtil.checkBattery(), the rain flag and stored preferences.
 * A battery broadcast receiver registered in onActivityCreated feeds the charging panel and learns
 * how many minutes one percent of charge takes, keeping that value in preferences between
 * sessions. The settings icon opens a popup, built on first use, for picking the city, the
 * temperature unit and the lock-screen switch. The weather, banner and today taps record a
 * statistic, open the main weather activity and finish the host activity. onViewCreated must bind
 * the views before onActivityCreated fills them, and onDestroy unregisters the receiver.
 */
package a.dongfang.weather.function.lockscreen.ui;

import common.base.util.log.Logger;
import app.common.util.display.ScreenSize;
import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.IntentInvoker;
import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.lockscreen.bean.LockMenuItem;
import a.dongfang.weather.function.lockscreen.module.LockUtil;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.lockscreen.presenter.LockPresenter;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq103OperationStatistic;
import a.dongfang.weather.ui.AlwaysMarqueeTextView;
import a.dongfang.weather.ui.MVPBaseFragment;
import a.dongfang.weather.utils.WeatherUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as the view for LockPresenter and as the click listener for the controls wired in
 * onViewCreated and for the banner layout; onClick dispatches on the view id.
 */
public class ALSLockMainFragment extends MVPBaseFragment<LockUIInterface,LockPresenter> implements LockUIInterface, View.OnClickListener
{
	
	public static final int LAYOUT_STYLE_TYPE_BASE = 1;

	public static final int LAYOUT_STYLE_TYPE_MULTI = 2;

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	/**
	 * Null until the settings icon is first tapped; getPopupWindow builds it then, and later taps
	 * reuse the same popup.
	 */
	public PopupWindow mPopupWindow;
	public ImageView mSettingsImageButton;
	public TextView mWeatherTemperature;
	public TextView mWeatherTypesText;
	
    public BroadcastReceiver mBroadcastReceiver;
	public TextView mCityName;
	public ImageView mWeatherTypesImage;

	public LockPopWindowView mPopWindowView;
	public ListView mCitiesListview;
	public MyListViewAdapter mCitiesListViewAdapter;
	/**
	 * One menu row per saved location, built in initData in the order LocationManager returns
	 * them; a row's position here is the position the popup city list reports on a tap.
	 */
	public List<LockMenuItem> mCitiesList;
	public TextView mLockTodayDescTv;
	public ListView mTemperatureUnitListview;
	public WeatherPreference mPref;
	public TimeManager mTimeManager = null;

	/**
	 * Latest current conditions from the presenter; setCityWeatherData draws nothing while this is
	 * null.
	 */
	public CurrentBean mCurrentBean;

	/**
	 * Latest forecast; a presenter callback redraws the screen only once both this and
	 * mCurrentBean are set.
	 */
	public Forecast10DayBean mForecast10dBean;
	public List<LockMenuItem> mTemperatureList;
	public MyListViewAdapter mTemperatureUnitAdapter;
	
	public ToggleButton mLockscreenDispalaySwitch;
	public RelativeLayout mGotoMainLayout;
	public LinearLayout mGotoADImage;
	public FrameLayout mMopubContainer;
	public FrameLayout mAdMobAdViewContainer;
	public ImageView mAdFlag;
	public TextView mAdtext1;
	public AlwaysMarqueeTextView mAdtext2;
	public FrameLayout mDilutionAd;

	public FrameLayout mFrameAdmobRootLayout;
	public FrameLayout mFrameAdmobLayout;
	public ImageButton mBtnNativeAppInstallAd;
	public ImageButton mBtnClose;
	public boolean mAdHasShowed = false;
	public TextView mRainOrBatteryTitle;
	public TextView mRainOrBatteryContent;
	public ImageView mRainOrBatteryIcon;
	public TextView mLockTodayTv;

	public LinearLayout mSubInfoLayout;
	public TextView mTodayDescribeContent;
	public LinearLayout mTodayDescLayout;
	public TextView mTodayDescribeTitle;
	public LockAdLayout mAdLayout;
	public ImageButton mImgAdmobClose;


	/**
	 * Saved locations captured in initData; getCityIDbyCityName reloads them only if this is still
	 * null.
	 */
	public ArrayList<LocationBean> mCities;
	/**
	 * Set to true by setRainy; decides whether a banner tap opens the forecast page or the game
	 * entrance, and keeps setTokenEntrance from taking the banner.
	 */
	public boolean mIsRainy;
	public ImageView mFacebookAdBg;
	public ImageView mFacebookAdLable;
	
	/**
	 * Shared banner for the rain notice, the charging estimate and the game entrance; whichever
	 * setter runs last decides its icon, texts and visibility.
	 */
	public RelativeLayout mRainBatteryLayout;

    /**
     * Battery level at the last observed change; it starts at 0, so any nonzero first reading
     * counts as a change.
     */
    public float mCurrentLevel = 0;
    /**
     * Wall-clock time of the last level change; initData seeds it, so the first interval is
     * measured from fragment setup.
     */
    public long mLastChargeTime = 0L;
    /**
     * Minutes per one percent of charge, loaded or seeded in initData and refined in setBattery.
     */
    public float mOnePercentMinutes;

    /**
     * Lets the charging statistic go out once per charging session; a not-charging broadcast
     * resets it.
     */
    public boolean isFirstTimeBattery = true;
    


    @Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public LockPresenter createPresenter() {
		return new LockPresenter();
	}

	@Override
	public boolean needCacheInMemory() {
		return false;
	}


	@Override
	public BackgroundEvent getEnterBackgroundEvent() {
		return null;
	}

	@Override
	public int getContainerViewId() {
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPref = WeatherPreference.getPreference();
		mTimeManager = TimeManager.getInstance();
		// initData seeds the charge-timing fields that the battery receiver reads, so it runs
		// before registerReceiver.
		initData();
		registerReceiver();
		
        // The game entrance is tried only when mPresenter.initAd() returns false, and it then
        // appears only in the multi layout style.
        if(!mPresenter.initAd()){
            initTokenEntrance();
        }
		
		// The weather request runs through RemoteModuleInitializer instead of inline, refreshing
		// data for the selected location; it is skipped when no location is selected.
		RemoteModuleInitializer.execute(new Runnable() {
			@Override
			public void run() {
				LocationBean locationBean = LocationManager.getInstance().getSelectedLocationBean();
				if (locationBean != null) {
					WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(),locationBean.getKey(), false, true, locationBean.getLongitude(), locationBean.getLatitude(), false);
				}
			}			
		});
	}


	/**
	 * Only the multi style shows the entrance; with the base style this does nothing.
	 */
	private void initTokenEntrance() {
	    boolean isBaseStyle = isBaseStyle();
	    if(!isBaseStyle){
            setTokenEntrance();
	    } 
    }
    /**
     * Takes the shared banner only when LockUtil.checkBattery() is false, no rain notice is up and
     * the user lacks the pro version.
     */
    private void setTokenEntrance() {
        if(!LockUtil.checkBattery()){
            if (!mIsRainy) {
                if(!ProductManager.getInstance().isFunctionProVersion()){

                // The key ends with the local date in yyyy-MM-dd form, so a banner tap recorded in
                // onClick hides the entrance only until the date changes.
                String dataKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                boolean click_token_entrance = WeatherPreference.getPreference().getBoolean("click_lock_token_entrance"+dataKey, false);
                if(click_token_entrance){
                    Logger.d("dev", "积分墙入口今天已经点击过");
                    return;
                }
                mRainBatteryLayout.setOnClickListener(this);
                mRainBatteryLayout.setVisibility(View.VISIBLE);
                mRainOrBatteryIcon.setImageResource(R.mipmap.token_coin_entrance);
                mRainOrBatteryTitle.setText(R.string.free_slot_game);
                mRainOrBatteryContent.setText(R.string.play_game_and_win_prizes_now);
                Seq103OperationStatistic.uploadStatistic(getActivity(), "modle_f000","3");
                }
            }
        }
    }
    
    /**
     * Fills the banner with a charge icon and a time-to-full estimate and returns true when the
     * battery is full; otherwise it returns LockUtil.checkBattery(). A null intent touches no
     * view.
     */
    private boolean setBattery(Intent intent){
    	if(LockUtil.checkBattery()){
            if(intent!=null){
            	mRainBatteryLayout.setVisibility(View.VISIBLE);
            int mlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int totalLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            
            // Charge fraction is level divided by scale, with scale defaulting to 100; for
            // example, level 60 of 100 gives 0.6, which falls in the third band and shows
            // battery2.
            float batteryAudio =  mlevel/(float)totalLevel;
            mRainOrBatteryTitle.setText(R.string.quick_charging);
            if(batteryAudio <= 0.25){
                
                mRainOrBatteryIcon.setImageResource(R.drawable.battery0);
            }else if (batteryAudio <= 0.5 && batteryAudio > 0.25) {
                
                mRainOrBatteryIcon.setImageResource(R.drawable.battery1);
            }else if (batteryAudio <= 0.75 && batteryAudio > 0.5) {
                
                mRainOrBatteryIcon.setImageResource(R.drawable.battery2);
            }else if (batteryAudio < 1.0f&& batteryAudio > 0.75) {
                
                mRainOrBatteryIcon.setImageResource(R.drawable.battery3);
            }else if(batteryAudio == 1.0f){
                
                // Only an exact 1.0 counts as full: the banner reports charging complete and the
                // method returns before any estimate is made.
                mRainOrBatteryIcon.setImageResource(R.drawable.battery4);
                mRainOrBatteryTitle.setText(R.string.charging_completed);
                mRainOrBatteryContent.setText(R.string.remove_connections);
                return true;
            }
            
            // Learn how many whole minutes one percent of charge takes
            if (mCurrentLevel != mlevel) {
                long currentTime = System.currentTimeMillis();
                // The elapsed time is divided as longs before widening to float, so it is whole
                // minutes: 4 minutes 50 seconds gives 4.
                float minutes = (currentTime - mLastChargeTime) / 1000L / 60L;

                // A sample replaces the estimate only when the level rose, at least one whole
                // minute passed and it differs by more than half a minute; with an estimate of 2.7
                // and a sample of 4, the difference 1.3 qualifies and 4 is saved.
                if (Math.abs(minutes) > 0.5 && (Math.abs(minutes - mOnePercentMinutes) > 0.5)
                        && (mlevel > mCurrentLevel)) {
                    mOnePercentMinutes = minutes;
                    saveOnePercentTime(mOnePercentMinutes);
                }

                // Every level change, rise or fall, restarts the timing, so the next sample is
                // measured from this change.
                mCurrentLevel = mlevel;
                mLastChargeTime = System.currentTimeMillis();
            }
            
            // The cast truncates mOnePercentMinutes alone before the multiply: 3.7 minutes at
            // level 40 gives 3 * 60 = 180 minutes, shown as 3 hours 0 minutes.
            float needTime = (int) mOnePercentMinutes * (100.0F - mlevel);
            int hour = (int) needTime / 60;
            int minute = (int) needTime % 60;
            
            // Under an hour, the minutes-only string is used instead.
            if(hour>0){
                
                String time = String.format(getString(R.string.need_time_hour_min), hour, minute);
                mRainOrBatteryContent.setText(time);
            }else{
                
                String time = String.format(getString(R.string.need_time_min), minute);
                mRainOrBatteryContent.setText(time);
            }
            }
        }
    	return LockUtil.checkBattery();
    }

    /**
     * LockUtil.getBatteryStatus decides whether the device is charging, and only then is the
     * banner updated; the statistic goes out on the first charging broadcast and again only after
     * a not-charging broadcast.
     */
    private void dealWithBatteryReceiver(Intent intent) {
    	boolean isBatteryCharging= LockUtil.getBatteryStatus(intent);
        if(isBatteryCharging){
            
            if (isFirstTimeBattery) {
                Seq103OperationStatistic.uploadStatistic(getActivity(),"modle_f000","2");
                isFirstTimeBattery = false;
            }
            
            setBattery(intent);
        }else{
            
            isFirstTimeBattery = true;
        }
        
        // With a null intent, setBattery changes no view and only returns the check.
        if(!LockUtil.checkBattery()){
            setBattery(null);
        }
    }
    
    /**
     * Posted 30 minutes after a rain notice to hide the banner again, whatever panel it shows by
     * then.
     */
    public Runnable mRunnable = new Runnable() {
        
        @Override
        public void run() {
            mRainBatteryLayout.setVisibility(View.GONE);
        }
    };
    

    
    private void dealWithWeatherDataUpdate(String cityID, CurrentBean currentBean) {
        
        // Shows the rain notice only on a change: the stored is_not_rainy flag must be true, the
        // update must be for the selected city, and the new weather type must be 7 or 8, the same
        // types setCityWeatherData records as rainy.
        boolean is_not_rainy = mPref.getBoolean("is_not_rainy"+LockUtil.getVersionName(getActivity()), false);
        if(is_not_rainy){
            
            LocationBean selectedLocationBean = LocationManager.getInstance().getSelectedLocationBean();
            String selectedCityID = selectedLocationBean.getKey();
            if (cityID.equals(selectedCityID)) {
                
                int type = currentBean.getWeatherType();
                if(type == 7 || type== 8){
                    
                    setRainy(true);
                    // 30 * 60 * 1000 ms is 30 minutes, after which mRunnable hides the banner.
                    mRainBatteryLayout.postDelayed(mRunnable , 30 * 60 * 1000);
                    boolean checkBattery = LockUtil.checkBattery();
                    if(!checkBattery){
                        
                        // The statistic counts the rain notice only when the battery check is
                        // false, the same case in which setRainy actually shows it.
                        Seq103OperationStatistic.uploadStatistic(getActivity(),"modle_f000","1");
                    }
                    // The time is stored in whole minutes since the epoch, under a key suffixed
                    // with the app version name.
                    long currentTimeMillis = System.currentTimeMillis();
                    long currentTimeMinutes = currentTimeMillis/1000/60;
                    mPref.putLong("lock_half_an_hour"+LockUtil.getVersionName(getActivity()), currentTimeMinutes);
                    mPref.commit();
                }
            }
        }
    }
	
	/**
	 * Leaves the banner alone while LockUtil.checkBattery() is true; a false argument only sets
	 * the click listener.
	 */
	private void setRainy(boolean isRain){
	    if(LockUtil.checkBattery()){
            return ;
        }
        mRainBatteryLayout.setOnClickListener(this);
        if(isRain){
            
            mIsRainy = true;
            mRainBatteryLayout.setVisibility(View.VISIBLE);
            mRainOrBatteryIcon.setImageResource(R.drawable.weather_lock_raindrops);
            mRainOrBatteryTitle.setText(R.string.rain_title);
            mRainOrBatteryContent.setText(R.string.rain_content);
        }
    }

	private void initData() {
		mCitiesList = new ArrayList<>();
		mCities = LocationManager.getInstance().getLocations();

		// A row is checked only when its key matches the selected location's key; an empty
		// selected key leaves every row unchecked.
		String selectLocationKey = LocationManager.getInstance().getSelectedLocationBean().getKey();
		for(LocationBean city:mCities){
            boolean checked = false;
			if(!TextUtils.isEmpty(selectLocationKey) && selectLocationKey.equals(city.getKey())){
				checked = true;
			}
			LockMenuItem menuItem = new LockMenuItem(city.getLocalizedName(), checked);
			mCitiesList.add(menuItem);
		}
		// Draws nothing unless current data has already arrived, since setCityWeatherData returns
		// on a null bean.
		setCityWeatherData(mCurrentBean, mForecast10dBean);
		
        mLastChargeTime = System.currentTimeMillis();

        // A stored value of 0.5 minutes or less, including the 0 returned when nothing is saved,
        // counts as not learned yet.
        float onePercentMinutes = getOnePercentMinute();
        if(onePercentMinutes > 0.5){
            mOnePercentMinutes = getOnePercentMinute();
        }else{
            // No learned value yet: start with a random guess of 2 to 5 minutes
            Random random = new Random();
            // The seed is saved at once, so later sessions load it instead of drawing a new one.
            float nextInt = random.nextFloat();
            mOnePercentMinutes = 2+nextInt*3;
            saveOnePercentTime(mOnePercentMinutes);
        }
	}

	@Override
	public void onAlertDataLoaded(String cityId, ArrayList<AlertBean> alert) {

	}

	@Override
	public void onForecast10dBeanLoaded(String cityId, Forecast10DayBean forecast10dBean) {
		mForecast10dBean = forecast10dBean;
		// Redraws only if current conditions are also known; onCurrentBeanLoaded covers the
		// opposite arrival order.
		if(mCurrentBean!=null) {
			setCityWeatherData(mCurrentBean, mForecast10dBean);
		}
	}

	@Override
	public void onCurrentBeanLoaded(String cityId, CurrentBean currentBean) {
		mCurrentBean = currentBean;
		if(mForecast10dBean!=null) {
			setCityWeatherData(mCurrentBean, mForecast10dBean);
		}
		// The rain check runs after the redraw; when a forecast was present, that redraw has
		// already stored this bean's rainy state in is_not_rainy.
		if (isMuiltStyle()) {
			dealWithWeatherDataUpdate(cityId, currentBean);
		}
	}


	private void setCityWeatherData(final CurrentBean currentBean, Forecast10DayBean forecast10dBean) {
		if (currentBean == null) {
			return;
		}
		
		mWeatherTypesText.setText(currentBean.getWeatherText());

		// The city name comes from the selected location, not from the bean, so it follows a popup
		// choice before new data arrives.
		LocationBean selectedLocationBean = LocationManager.getInstance().getSelectedLocationBean();
		String localizedName = selectedLocationBean.getLocalizedName();
		mCityName.setText(localizedName);
		int temperatureUnit = WeatherSettingController.getInstance().getTemperatureUnit();
		// The temperature is truncated to an int in the chosen unit and suffixed with the C or F
		// string; unit 0 is Celsius.
		int currentWeatherTemperature = (int) currentBean.getTemperature().getValue(temperatureUnit);
		mWeatherTemperature.setText(currentWeatherTemperature + getTemperatureUnitString(temperatureUnit));
		int weatherIconID = currentBean.getWeatherIcon();
		WeatherUtils.getWeatherType(weatherIconID);
		mWeatherTypesImage.setImageResource(WeatherUtils.getWeatherIconResId(weatherIconID,
				currentBean.isIsDayTime()));
		
		if (isMuiltStyle()) {
			mTodayDescLayout.setVisibility(View.VISIBLE);
			Time currentTime = mTimeManager.getCurrentTime();
			if (null != forecast10dBean) {
				// From 18:00 on, the night phrase of the first daily forecast is shown; before
				// that, the day phrase.
				if(currentTime.hour >=18 && currentTime.hour<=24){
					mTodayDescribeContent.setText(forecast10dBean.getDailyForecasts().get(0).getNight().getLongPhrase());
					mTodayDescribeTitle.setText(R.string.today_night);
				}else{
					mTodayDescribeContent.setText(forecast10dBean.getDailyForecasts().get(0).getDay().getLongPhrase());
					mTodayDescribeTitle.setText(R.string.today);
				}

			}
	    	// Stores whether the current weather is not rainy (any type but 7 and 8) under a
	    	// version-suffixed key; dealWithWeatherDataUpdate reads this flag and a banner tap
	    	// clears it.
	    	int weatherType = currentBean.getWeatherType(); 
	    	boolean is_not_rainy =true;
	    	if(weatherType == 7 || weatherType== 8){
	    		is_not_rainy =false;
	    	}
	    	mPref.putBoolean("is_not_rainy"+LockUtil.getVersionName(mActivity), is_not_rainy);
	    	mPref.commit();
		} else {
			mTodayDescLayout.setVisibility(View.GONE);
		}
	
	}


	private boolean isMuiltStyle() {
		return !isBaseStyle();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("a.dongfang.weather.ACTION_CLOSE_LOCK_SCREEN");
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		// Only battery changes are acted on, and only in the multi style; the other registered
		// actions fall through with no effect.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				switch (action) {
					case Intent.ACTION_BATTERY_CHANGED:
						if (isMuiltStyle()) {
							dealWithBatteryReceiver(intent);
						}
					break;
					case Intent.ACTION_SCREEN_OFF:

						break;
				}
			}
		};
		// Registered on the host activity and removed in onDestroy; because ACTION_BATTERY_CHANGED
		// is sticky, the current battery state arrives soon after registration.
		getActivity().registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * Any unit other than 0 gets the Fahrenheit string.
	 */
	private String getTemperatureUnitString(int temperatureUnit) {
		if (temperatureUnit == 0) {
			return getResources().getString(R.string.lock_temperature_unit_c);
		} else {
			return getResources().getString(R.string.lock_temperature_unit_f);
		}
	}

	private void initPopuptWindow() {
		mPopWindowView = new LockPopWindowView(mActivity);
		// Both -2 sizes are WRAP_CONTENT and true makes the popup focusable; the background
		// drawable together with setOutsideTouchable lets a touch outside dismiss it.
		mPopupWindow = new PopupWindow(mPopWindowView, -2, -2, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mCitiesListview = (ListView) mPopWindowView.findViewById(R.id.cities_listview);
		mCitiesListViewAdapter = new MyListViewAdapter(mActivity, mCitiesList);
		mCitiesListViewAdapter.setListView(mCitiesListview);
		mCitiesListview.setAdapter(mCitiesListViewAdapter);
		mCitiesListViewAdapter.notifyDataSetChanged();
		mCitiesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's display name is mapped back to a location key by name, so
				// locations sharing a localized name resolve to the first; the view is then
				// redrawn from the beans already held.
				LocationManager.getInstance().selectLocation(LocationManager.getInstance().getLocation(getCityIDbyCityName(mCitiesList.get(position).getmContent())));
				setCityWeatherData(mCurrentBean, mForecast10dBean);
				mCitiesListViewAdapter.setSelectedIndex(position);
			}
		});
		mTemperatureUnitListview = (ListView) mPopWindowView.findViewById(R.id.temperature_unit_listview);
		mTemperatureList = new ArrayList<>();
		mTemperatureList = getTemperatureUnits();
		mTemperatureUnitAdapter = new MyListViewAdapter(mActivity, mTemperatureList);
		mTemperatureUnitListview.setAdapter(mTemperatureUnitAdapter);
		mTemperatureUnitListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// First row is Fahrenheit (1), second is Celsius (0)
				if ((int) id == 0) {
					WeatherSettingController.getInstance().setTemperatureUnit(1);
				} else {
					WeatherSettingController.getInstance().setTemperatureUnit(0);
				}
				WeatherSettingController.getInstance().commit(true);
				// After the commit, the redraw converts the held temperature into the newly chosen
				// unit.
				mTemperatureUnitAdapter.setSelectedIndex(position);
				setCityWeatherData(mCurrentBean,mForecast10dBean);
			}
		});
		mLockscreenDispalaySwitch = (ToggleButton) mPopWindowView.findViewById(R.id.lockscreen_dispalay_switch);
        // The switch starts from WeatherEXLockerAPI's current state.
        mLockscreenDispalaySwitch.setChecked(WeatherEXLockerAPI.checkLockScreenDisplaySwitch());
		mLockscreenDispalaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved as the custom setting before the branch below acts on it.
                WeatherEXLockerAPI.setCustomSetting(isChecked);               
                if(!isChecked){  
                    mPopupWindow.dismiss();
                    final FrameLayout setLockerDialogView=(FrameLayout)LayoutInflater.from(mActivity).inflate(R.layout.weather_lockscreen_cancel_dialog_layout,null);      
                	// The dialog is shown first, then widened to the display width and given the
                	// inflated layout as its content.
                	final Dialog dialog = new AlertDialog.Builder(mActivity).create();    
                	dialog.show();  
                	Display display = mActivity.getWindowManager().getDefaultDisplay();                              	
                	WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); 
                	params.width = display.getWidth();
                	dialog.getWindow().setAttributes(params);
                	dialog.getWindow().setContentView(setLockerDialogView); 
                	Button negativeButton = (Button) setLockerDialogView.findViewById(R.id.negativeButton);
                	negativeButton.setOnClickListener(new View.OnClickListener() {               		
                		@Override
                        public void onClick(View v) {                   			                  			
                			// Re-checking the switch fires this listener again with true, which
                			// calls setLockSwitch(1) and keeps the lock on.
                			buttonView.setChecked(true);
                			dialog.dismiss();
                        }
                	});                   	
                	Button positiveButton = (Button) setLockerDialogView.findViewById(R.id.positiveButton);
                	positiveButton.setOnClickListener(new View.OnClickListener() {
                		@Override
                        public void onClick(View v) {                   			                  			
                			// Confirming turns the lock switch off, dismisses both windows and
                			// closes the lock screen.
                			WeatherEXLockerAPI.setLockSwitch(0);
                			dialog.dismiss();
                            mPopupWindow.dismiss();  
                            mActivity.finish();
                        }
                	}); 
                    
                }else{
                    WeatherEXLockerAPI.setLockSwitch(1);                            
                } 
    						
           }
        });

	}
	
	/**
	 * Opens WeatherActivity in a new task with the page in extra_goto and entrance 4, then
	 * finishes the host activity so the lock screen closes.
	 */
	private void gotoMainActivity(int page) {
		Intent intent = new Intent(getActivity(), WeatherActivity.class);
		intent.putExtra("extra_goto", page);
		intent.putExtra("extra_entrance", 4);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentInvoker.startActivity(getActivity(), intent);
		mActivity.finish();
	}

	/**
	 * Linear search by localized name; returns the first match's key, or null when no location has
	 * that name.
	 */
	private String getCityIDbyCityName(String cityName) {
		if(mCities == null){
			mCities = LocationManager.getInstance().getLocations();
		}

		for(LocationBean city:mCities){
			if(city.getLocalizedName().equals(cityName)){
				return city.getKey();
			}
		}
		return null;
	}



	/**
	 * Row 0 is Fahrenheit and row 1 is Celsius, each checked from the stored unit; for unit 0 only
	 * the Celsius row is checked.
	 */
	private List<LockMenuItem> getTemperatureUnits() {
		List<LockMenuItem> lockMenuItems = new ArrayList<>();
		boolean isTemperatureUnitC = false;
		int temperatureUnit = WeatherSettingController.getInstance().getTemperatureUnit();
		if (temperatureUnit == 0) {
			isTemperatureUnitC = true;
		}
		LockMenuItem lockMenuItem = new LockMenuItem(getResources().getString(R.string.temperature_unit_summary_fahrenheit), !isTemperatureUnitC);
		lockMenuItems.add(lockMenuItem);
		lockMenuItem = new LockMenuItem(getResources().getString(R.string.temperature_unit_summary_centigrade), isTemperatureUnitC);
		lockMenuItems.add(lockMenuItem);
		return lockMenuItems;
	}

	/**
	 * Builds the popup only on first use, so its lists keep the state they had at that time.
	 */
	private void getPopupWindow() {
		if (mPopupWindow == null) {
			initPopuptWindow();
		}
	}

	private void initTypeface() {
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		if ( null!=tf)
			mWeatherTypesText.setTypeface(tf);
		tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		if (tf != null) {
			mWeatherTemperature.setTypeface(tf);
			mCityName.setTypeface(tf);
			mLockTodayTv.setTypeface(tf);
			mLockTodayDescTv.setTypeface(tf);
			
			mRainOrBatteryTitle.setTypeface(tf);
            mRainOrBatteryContent.setTypeface(tf);
		}
	}

	/**
	 * Returns 0 when there is no preference object or no saved value; initData treats anything up
	 * to 0.5 as unset.
	 */
	private float getOnePercentMinute(){
        float onePercentMinute = 0;
        WeatherPreference preference = WeatherPreference.getPreference();
        if(preference!=null){
            onePercentMinute = preference.getFloat("one_percent_minute", 0);
        }
        return onePercentMinute;
    }

	/**
	 * Committed at once, so the estimate survives the lock screen closing.
	 */
	private void saveOnePercentTime(float minutes) {
		WeatherPreference preference = WeatherPreference.getPreference();
		if (preference != null) {
			preference.putFloat("one_percent_minute", minutes);
			preference.commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weather_lock_als_main_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSettingsImageButton = (ImageView) findViewById(R.id.setting_up);
		mGotoADImage = (LinearLayout) findViewById(R.id.lockscreen_go_to_ad);
		mGotoMainLayout = (RelativeLayout) findViewById(R.id.go_to_weather);
		mAdFlag = (ImageView) findViewById(R.id.adImage);
		mFrameAdmobLayout = (FrameLayout) findViewById(R.id.act_lock_admob_layout);
		mFrameAdmobRootLayout = (FrameLayout) findViewById(R.id.frame_admob_layout);
		mImgAdmobClose = (ImageButton) findViewById(R.id.btn_admob_close);
		mImgAdmobClose.setOnClickListener(this);
		mWeatherTypesImage = (ImageView) findViewById(R.id.weather_types_image);
		mWeatherTemperature = ((TextView) findViewById(R.id.weather_temperature));
		mWeatherTypesText = (TextView) findViewById(R.id.weather_types_text);
		mCityName = (TextView) findViewById(R.id.myCityName);
		mAdLayout = (LockAdLayout)findViewById(R.id.facebook_ad_linear);
		mFacebookAdBg = (ImageView) findViewById(R.id.facebookadbg);
		mFacebookAdLable = (ImageView) findViewById(R.id.lockscreen_ad_lable);
		mAdtext1 = (TextView) findViewById(R.id.ad_text1);
		mAdtext2 = (AlwaysMarqueeTextView) findViewById(R.id.ad_text2);
		mDilutionAd = (FrameLayout) findViewById(R.id.lock_dilution_ad);
		mLockTodayTv = (TextView) findViewById(R.id.lock_today);
		mLockTodayDescTv = (TextView) findViewById(R.id.lock_today_desc);
		mRainBatteryLayout = (RelativeLayout) findViewById(R.id.rain_battery);
		mRainOrBatteryIcon = (ImageView) findViewById(R.id.rain_battery_icon);
		mRainOrBatteryTitle = (TextView) findViewById(R.id.rain_battery_title);
		mRainOrBatteryContent = (TextView) findViewById(R.id.rain_battery_content);
		mTodayDescribeContent = (TextView) findViewById(R.id.today_describe_content);
		mTodayDescribeTitle = (TextView) findViewById(R.id.today_describe);
		mTodayDescLayout = (LinearLayout) findViewById(R.id.today_layout);
		mSubInfoLayout = (LinearLayout) findViewById(R.id.subinfo_layout);
		mBtnClose = (ImageButton) findViewById(R.id.lock_ad_close_icon);
		mMopubContainer = (FrameLayout) findViewById(R.id.act_lock_ad_mopub);
		mAdMobAdViewContainer = (FrameLayout)findViewById(R.id.act_lock_ad_adview);

		// The base style pushes the sub info block down by 65 dp.
		if(isBaseStyle()){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubInfoLayout.getLayoutParams();
			layoutParams.topMargin = ScreenSize.dpToPx(65);
			mSubInfoLayout.setLayoutParams(layoutParams);
		}
		mSettingsImageButton.setOnClickListener(this);
		mGotoADImage.setOnClickListener(this);
		mGotoMainLayout.setOnClickListener(this);
		mAdLayout.setOnClickListener(this);
		mTodayDescLayout.setOnClickListener(this);
		initTypeface();
	}

	// Only the base layout style is in use
	private boolean isBaseStyle() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPresenter.destroy();
		// The receiver exists only after onActivityCreated, so the null check covers teardown
		// before that point.
		if(mBroadcastReceiver != null){
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mPresenter.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPresenter.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_up:
				getPopupWindow();
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						mPopWindowView.reset();
					}
				});
				// Anchored at the top right, offset by the icon width plus 3.3 dp and by the
				// configured top margin plus 4 dp; dismissing it resets the popup view.
				mPopupWindow.showAtLocation(mSettingsImageButton, Gravity.TOP | Gravity.RIGHT,  mSettingsImageButton.getWidth()+ScreenSize.dpToPx(3.3f), getResources().getDimensionPixelSize(R.dimen.lock_setting_up_margin_top)+ScreenSize.dpToPx(4));
				break;
			case R.id.go_to_weather:
				Seq103OperationStatistic.uploadStatistic(mActivity,"modle_a000","1");
				gotoMainActivity(WeatherMainFragment.sPageIdCurrent);
				mActivity.finish();
				break;
			case R.id.rain_battery:
			    // While LockUtil.checkBattery() is true, the banner shows charging and taps on it
			    // do nothing.
			    if(LockUtil.checkBattery()){
			        return;
			    }
			     if(mIsRainy){
                    
                    Seq103OperationStatistic.uploadStatistic(mActivity,"modle_a000","3");
                    gotoMainActivity(WeatherMainFragment.sPageIdForecast);
                }else{
                    Seq103OperationStatistic.uploadStatistic(mActivity,"modle_a000","4");
                    
	                // Records today's click so setTokenEntrance skips the entrance for the rest of
	                // the date, then opens the main activity with page -3.
	                String dataKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	                WeatherPreference.getPreference().putBoolean("click_lock_token_entrance"+dataKey, true).apply();
	                gotoMainActivity(-3);
                }
			     // Each handled banner tap clears is_not_rainy, so no new rain notice appears
			     // until a non-rainy redraw stores true again.
			     mPref.putBoolean("is_not_rainy"+LockUtil.getVersionName(mActivity), false);
                 mPref.commit();
			break;
			case R.id.today_layout:
				Seq103OperationStatistic.uploadStatistic(mActivity,"modle_a000","2");
				gotoMainActivity(WeatherMainFragment.sPageIdForecast);
				break;
			case R.id.lock_ad_close_icon:
			case R.id.btn_admob_close:
				// Both ad close buttons hide the ad, send a close statistic and end the lock
				// screen.
				mAdLayout.setVisibility(View.GONE);
				WeatherEXLockerAPI.upload103Statistic(mActivity, "close_ad", "", "2");
				this.mActivity.finish();
				break;
		}
	}
}
