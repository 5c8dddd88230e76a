/*
 * Keeps a live wallpaper's weather and display state in step with the app's settings and cached
 * weather data. After construction, init() reads the saved wallpaper and weather settings into
 * fresh beans, registers the broadcast receivers, and then broadcasts a request for the weather
 * list. When that list arrives, it is cached in mWeatherData, the bound city (or else the first
 * city) is copied into mWallpaperWeatherInfo, and the listeners are told that loading finished.
 * Later broadcasts for time ticks, screen state, setting changes, package replacement and media
 * scanning go to handlers that read the shared beans and cache and call the listeners. release()
 * sets mIsDestroyed and unregisters the receivers, so broadcasts that arrive late are ignored.
 */
package a.gau.go.launcherex.goweather.livewallpaper;

import common.base.util.log.Logger;

import a.dongfang.weather.TimeManager;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.theme.GlobalThemeUtil;
import a.dongfang.weather.theme.WallpaperUtil;
import a.dongfang.weather.utils.WeatherUtils;
import a.gau.go.launcherex.goweather.livewallpaper.model.DisplayInfoSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperWeatherInfo;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.util.ILanguageChangedListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.IScreenStatusListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.IWallpaperSettingChangedListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.IWeatherInfoChangeListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import java.util.ArrayList;

/**
 * Owns the wallpaper's weather and settings state and turns system and app broadcasts into calls
 * on the four listeners passed to the constructor.
 */
public class WallpaperWeatherInfoControl {

    /**
     * Used to register and unregister receivers, send the data request, reach the PackageManager
     * and supply Resources to listener callbacks.
     */
    public Context mContext;
    public IWeatherInfoChangeListener mWeatherInfoChangeListener;
    public IScreenStatusListener mScreenStatusListener;
    public IWallpaperSettingChangedListener mWallpaperSettingChangedListener;
    public ILanguageChangedListener mLanguageChangedListener;
    public BroadcastReceiver mBroadcastReceiver;
    public PackageChangeReceiver mPackageChangeReceiver;
    /**
     * Weather of the city shown on the wallpaper; initWallpaperWeatherInfo overwrites its fields
     * in place, and the same instance is handed to every listener callback.
     */
    public WallpaperWeatherInfo mWallpaperWeatherInfo;
    public WallpaperSettingBean mWallpaperSettingBean;
    public WeatherSettingBean mWeatherSettingBean;
    public BroadcastReceiver mSdcardBroadcastReceiver;
    /**
     * Set only by release(); both anonymous receivers return at once while it is true.
     */
    public boolean mIsDestroyed;

    /**
     * 记录的主题包名，sdcard扫描完成后与当前壁纸主题比较
     */
    public String mCurThemeName;
    public static final String LOG_TAG = "wallpaper";
    /**
     * Stays 0 until a media-scanner-finished broadcast sets it to mMediaScannerFinished;
     * changedThemeBySdcard resets it to 0 once it has compared themes.
     */
    public int mSdcardStatus = 0;
    public final int mMediaScannerFinished = 1;

    public TimeManager mTimeManager;
    public ProductManager mProductManager;
    /**
     * Last weather list received by broadcast; updateWallpaperWeatherInfo and changeCity search
     * only this cache, so before the first list arrives their lookups find nothing and they notify
     * no one.
     */
    public ArrayList<WeatherBean> mWeatherData = new ArrayList<>();

    /**
     * Only stores the listeners and creates empty state; no receiver is registered and no data is
     * requested until init() runs. The settings bean made here is replaced in
     * initWallpaperSettings.
     */
    public WallpaperWeatherInfoControl(Context context, IWeatherInfoChangeListener weatherInfoChangeActionListener, IWallpaperSettingChangedListener wallpaperSettingChangedListener,
                                       IScreenStatusListener screenStatusListener, ILanguageChangedListener languageChangedListener) {
        mContext = context;
        mWeatherInfoChangeListener = weatherInfoChangeActionListener;
        mWallpaperSettingChangedListener = wallpaperSettingChangedListener;
        mScreenStatusListener = screenStatusListener;
        mLanguageChangedListener = languageChangedListener;
        mWallpaperWeatherInfo = new WallpaperWeatherInfo();
        mWallpaperSettingBean = new WallpaperSettingBean();
        mTimeManager = TimeManager.getInstance();
        mProductManager = ProductManager.getInstance();

        mIsDestroyed = false;
    }

    /**
     * Must run before any broadcast can reach this object, because the receivers are created and
     * registered inside initWallpaperSettings.
     */
    public void init() {
        initWallpaperSettings();

    }

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts can still be queued after release(), so each one is dropped once the
                // destroyed flag is set.
                if (mIsDestroyed) {
                    return;
                }

                String action = intent.getAction();
                if (action.equals(Intent.ACTION_TIME_TICK)) {
                    // Time ticks arrive once a minute; false means the view changes only on the
                    // exact sunrise or sunset minute.
                    processTimeTick(false);
                } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    //系统时间手动改变或时区改变
                    mTimeManager.resetTime();
                    // After a manual clock or zone change, the cached time is reset first so
                    // processTimeTick reads the new time, and true forces the view refresh
                    // whatever the minute.
                    processTimeTick(true);
                } else if (action.equals("com.gau.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA")) {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        bundle.getInt("weather_update_status", 1);
                        bundle.getInt("weather_update_way", 0);
                    }
                    // Re-reads the current city from the cached list only; this branch fetches no
                    // new list, so it shows new data only if a list broadcast updated mWeatherData
                    // earlier.
                    updateWallpaperWeatherInfo(mWallpaperWeatherInfo.getCityId());
                } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    // Unlock and screen-off hand the current display timing and info switch to the
                    // screen listener; screen-off also passes whether a screen lock is enabled.
                    mScreenStatusListener.onScreenUnlocked(mWallpaperSettingBean.getDisplayTiming(), mWallpaperSettingBean.isDisplayInfo());
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    mScreenStatusListener.onScreenLocked(mWallpaperSettingBean.getDisplayTiming(), mWallpaperSettingBean.isDisplayInfo(), WallpaperUtil.isScreenLockEnabled(mContext));
                } else if (action.equals("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_LIVE_WALLPAPER_SETTINGS_CHANGE")) {
                    processWallpaperSettingChanged();
                } else if ("action_setting_value_change".equals(action)) {
                    // The default of -1 matches no case in processSettingChanged, so an intent
                    // without the key is ignored.
                    int keyId = intent.getIntExtra("extra_setting_key", -1);
                    processSettingChanged(keyId);
                } else if ("action_send_weather_bean_list".equals(action)) {
                    // Reply to the request sent by broadcastGetWallWeatherInfo; it carries the
                    // full weather list.
                    loadWallpaperWeatherInfo(intent);
                }
            }
        };

        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_USER_PRESENT);
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        intent.addAction(Intent.ACTION_TIME_TICK);
        intent.addAction(Intent.ACTION_TIME_CHANGED);
        intent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intent.addAction("com.gau.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA");
        intent.addAction("action_setting_value_change");
        intent.addAction("a.dongfang.weather.ACTION_AUTO_LOCATION");
        intent.addAction("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_LIVE_WALLPAPER_SETTINGS_CHANGE");
        intent.addAction(Intent.ACTION_LOCALE_CHANGED);
        intent.addAction("action_send_weather_bean_list");
        // Registered on mContext; release() must unregister it with the same context.
        mContext.registerReceiver(mBroadcastReceiver, intent);

        mPackageChangeReceiver = new PackageChangeReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package URI, so the filter needs this scheme or it would
        // never match.
        packageFilter.addDataScheme("package");
        mContext.registerReceiver(mPackageChangeReceiver, packageFilter);
    }

    private void initSdcardBroadcastReceiver() {
        mSdcardBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mIsDestroyed) {
                    return;
                }
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    // The status is set before the check so that changedThemeBySdcard can pass its
                    // scanner-finished condition.
                    mSdcardStatus = mMediaScannerFinished;
                    changedThemeBySdcard();
                } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    boolean isInstalled = false;
                    PackageManager pm = mContext.getPackageManager();
                    try {
                        // Looks up the current theme package; only when this lookup throws
                        // NameNotFoundException is the listener told to switch to this app's own
                        // package name.
                        pm.getApplicationInfo(mWallpaperSettingBean.getWallpaperTheme(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        isInstalled = true;
                        e.printStackTrace();
                    }
                    if (isInstalled) {
                        mWallpaperSettingChangedListener.onWallpaperThemeChanged(mContext.getPackageName());
                    }
                }

            }
        };
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, so without this scheme neither action would be
        // delivered.
        intent.addDataScheme("file");
        mContext.registerReceiver(mSdcardBroadcastReceiver, intent);
    }

    /**
     * Pairs with the scanner broadcast: whichever happens second, the recorded name or the
     * scan-finished status, triggers the theme comparison in changedThemeBySdcard.
     */
    public void setCurThemeName(String curThemeName) {
        mCurThemeName = curThemeName;
        changedThemeBySdcard();
    }

    /**
     * Builds fresh settings beans from the saved settings, converting each boolean switch to 1 or
     * 0, then registers receivers and finally requests data.
     */
    private void initWallpaperSettings() {
        WeatherSettingController settingController = WeatherSettingController.getInstance();
        mWallpaperSettingBean = new WallpaperSettingBean();
        mWeatherSettingBean = new WeatherSettingBean();
        // This display-info bean belongs to the new settings bean just created, so the visibility
        // setters below write into mWallpaperSettingBean.
        DisplayInfoSettingBean displayInfoSettingsBean = mWallpaperSettingBean.getDisplayInfoSettings();

        mWallpaperWeatherInfo.setCityId(settingController.getLiveWallPaperCityId());
        mWallpaperWeatherInfo.setCityType(settingController.getLiveWallPaperCityFlag());
        mWallpaperSettingBean.setIsDynamic(settingController.isLiveWallpaperDynamicEffect() ? 1 : 0);
        mWallpaperSettingBean.setWallpaperTheme(settingController.getLiveBackgroundPkg());
        mWallpaperSettingBean.setIsDisplayInfo(settingController.isLiveWallPaperInfoSwitch() ? 1 : 0);
        displayInfoSettingsBean.setNowDespVisible(settingController.isLiveWallPaperDescription() ? 1 : 0);
        displayInfoSettingsBean.setHighLowTempVisible(settingController.isLiveWallPaperHightLowTemp() ? 1 : 0);
        displayInfoSettingsBean.setWindVisible(settingController.isLiveWallPaperWindInfo() ? 1 : 0);
        mWallpaperSettingBean.setDisplayTextSize(settingController.getLiveWallPaperFontSize());
        mWallpaperSettingBean.setDisplayPosition(settingController.getLiveWallPaperInfoPosition());
        mWallpaperSettingBean.setDisplayTiming(settingController.getLiveWallpaperShowMoment());

        mWeatherSettingBean.setWorldClock(settingController.isWorldClockSwitch() ? 1 : 0);
        // The time manager's world-clock mode must match the setting before processTimeTick or
        // isDayTime read it.
        mTimeManager.setWorldClock(mWeatherSettingBean.isUseWorldClock());
        mWeatherSettingBean.setTempUnit(settingController.getTemperatureUnit());
        mWeatherSettingBean.setWindUnit(settingController.getWindSpeedUnit());

        // Receivers are registered before the request goes out so the reply broadcast cannot
        // arrive unheard.
        initBroadcastReceiver();
        initSdcardBroadcastReceiver();

        //请求gowidget发送天气数据
        broadcastGetWallWeatherInfo();
    }

    private void processWallpaperSettingChanged() {
        changeWallpaperSetting();
    }

    /**
     * Only keys 1, 2, 6, 29 and 31 have handlers; every other key id falls through and does
     * nothing.
     */
    private void processSettingChanged(int keyId) {
        switch (keyId) {
            case 1:
                changeTempUnit();
                break;
            case 2:
                changeWindUnit();
                break;
            case 6:
                changeWorldClock();
                break;
            case 29:
                changeLocationSetting();
                break;
            case 31:
                changeWallpaperTheme();
                break;
        }
    }

    /**
     * When the auto-location switch is on, all wallpaper settings are reloaded, which may change
     * the bound city.
     */
    private void changeLocationSetting() {
        if (WeatherSettingController.getInstance().isAutoLocationSwitch()) {
            processWallpaperSettingChanged();
        }
    }

    /**
     * 广播获取壁纸天气信息
     */
    private void broadcastGetWallWeatherInfo() {
        Intent intent = new Intent("action_widget_request_weather_bean");
        // 只发给本应用的WeatherReadyReceiver（清单里的接收者收不到隐式广播）
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * 加载壁纸天气信息
     *
     * @param intent 通过Intent传递的数据
     */
    private void loadWallpaperWeatherInfo(Intent intent) {
        // A missing bundle or list returns silently, while an empty list sends the request again,
        // so an empty reply is followed by another request until a non-empty list arrives.
        WeatherBean destCity = null;
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }
        ArrayList<WeatherBean> weatherBeans = bundle.getParcelableArrayList("extra_widget_weather_bean_list");
        if(weatherBeans == null){
            return;
        }
        if(weatherBeans.isEmpty()){
            broadcastGetWallWeatherInfo();
            return;
        }
        if(mWeatherData == null){
            mWeatherData = new ArrayList<>();
        }
        Logger.log("xiaowu_wallpaper","loadWallpaperWeatherInfo");
        // Clear followed by addAll replaces the cache with the new list rather than merging the
        // two.
        mWeatherData.clear();
        mWeatherData.addAll(weatherBeans);
        // Takes the first bean whose id equals the bound city id; if the bound id is null or not
        // in the list, destCity stays null.
        for(WeatherBean weatherBean : mWeatherData){
            if(weatherBean.getCityId().equals(mWallpaperWeatherInfo.getCityId())){
                destCity = weatherBean;
                break;
            }
        }

        // 1 means the bound city was found and copied; 0 falls back to the first city in the list,
        // which bindFirstCity then binds and saves.
        int res = initWallpaperWeatherInfo(destCity);
        if (res == 1) {//初始化成功
            mWallpaperWeatherInfo.resetSunriseSunsetMonent();
            mWeatherInfoChangeListener.onLoadingWeatherInfoCompleted(mWallpaperWeatherInfo, mWeatherSettingBean, mWallpaperSettingBean, isDayTime(), mContext.getResources());
            mWallpaperSettingChangedListener.onLoadingWeatherInfoCompleted(mWallpaperSettingBean.isDynamic(), mWallpaperSettingBean.getWallpaperTheme());
        }else if(res == 0){//绑定第一个城市数据
            bindFirstCity(weatherBeans.get(0));
        }
    }


    /**
     * Returns 1 after copying a non-null bean's current conditions, and 0 for null with
     * mWallpaperWeatherInfo left unchanged. Temperatures are converted with the temperature unit
     * saved at the time of the call.
     */
    private int initWallpaperWeatherInfo(WeatherBean wbean) {
        int res = 0;
        if (wbean != null) {
            WeatherSettingController settingController = WeatherSettingController.getInstance();
            mWallpaperWeatherInfo.setCityId(wbean.getCityId());
            mWallpaperWeatherInfo.setCityName(wbean.getCityName());
            mWallpaperWeatherInfo.setType(wbean.mNowBean.getType());
            mWallpaperWeatherInfo.setNowTemp(wbean.mNowBean.getNowTemp(settingController.getTemperatureUnit()));
            mWallpaperWeatherInfo.setNowDesp(wbean.mNowBean.getNowDesp());
            mWallpaperWeatherInfo.setWindDirection(wbean.mNowBean.getWind());
            mWallpaperWeatherInfo.setWindStrengthValue(wbean.mNowBean.getWindStrengthValue());
            mWallpaperWeatherInfo.setTimeZoneOffset(wbean.mNowBean.getTimezoneOffset());
            mWallpaperWeatherInfo.setHighTemp(wbean.mNowBean.getHighTemp(settingController.getTemperatureUnit()));
            mWallpaperWeatherInfo.setLowTemp(wbean.mNowBean.getLowTemp(settingController.getTemperatureUnit()));
            mWallpaperWeatherInfo.setSunrise(wbean.mNowBean.getSunrise());
            mWallpaperWeatherInfo.setSunset(wbean.mNowBean.getSunset());
            res = 1;
        }
        return res;
    }

    /**
     * 应用包被替换安装后检查是否需要重新应用主题
     *
     * @param packageName 被替换安装的应用包名
     */
    private void queryDynamicTheme(String packageName) {
        themeReplace(packageName);
    }

    /**
     * 若该包为当前使用的背景主题包，则重新应用并保存该主题
     *
     * @param pkgName 动态主题的包名
     */
    private void themeReplace(String pkgName) {
        String currentPkg = WeatherSettingController.getInstance().getLiveBackgroundPkg();
        // Acts only when the replaced package is the saved background package; the theme is then
        // applied again and saved.
        if (currentPkg.equals(pkgName)) {
            mWallpaperSettingBean.setWallpaperTheme(currentPkg);
            mWallpaperSettingChangedListener.onWallpaperThemeChanged(currentPkg);
            updateWallpaperTheme(currentPkg);
        }
    }

    /**
     * 保存壁纸主题包名到设置
     */
    private void updateWallpaperTheme(String pkg) {
        // Persists the package so that initWallpaperSettings reads it on the next start.
        WeatherSettingController.getInstance().setLiveWallpaperPkg(pkg);
        WeatherSettingController.getInstance().commit(true);
    }

    /**
     * Persists the city id so that the next list can be matched to this city by
     * loadWallpaperWeatherInfo.
     */
    private void updateCityDisplayedOnWallpaper(String cityId) {
        WeatherSettingController settingController = WeatherSettingController.getInstance();
        settingController.setLiveWallPaperCityId(cityId);
        settingController.commit(true);
    }

    /**
     * gowidget发送天气数据广播，壁纸进行接收数据显示到界面
     *
     * @param cityId 城市ID
     */
    private boolean updateWallpaperWeatherInfo(String cityId) {
        // Returns true only when the city is in the cached list and its data was copied; otherwise
        // no listener is called.
        boolean isUpdateWallpaper = false;
        WeatherBean wbean = null;
        for(WeatherBean weatherBean : mWeatherData){
            if(weatherBean.getCityId().equals(cityId)){
                wbean = weatherBean;
                break;
            }
        }

        int res = initWallpaperWeatherInfo(wbean);
        if (res == 1) {//初始化成功
            mWallpaperWeatherInfo.resetSunriseSunsetMonent();
            mWeatherInfoChangeListener.onUpdateWeatherInfo(mWallpaperWeatherInfo, mWeatherSettingBean, mWallpaperSettingBean, isDayTime(), mContext.getResources());
            isUpdateWallpaper = true;
        }
        return isUpdateWallpaper;
    }

    /**
     * A city marked unknown uses fixed day hours from 06:00 to 18:00. Otherwise the city's sunrise
     * and sunset decide, compared against the city's own zone time only when both the pro function
     * and the world clock are on, and against local time in every other case.
     */
    public boolean isDayTime() {
        boolean isDayTime;
        if (mWallpaperWeatherInfo.isUnknownCity()) {
            isDayTime = WeatherUtils.isDayTimeBySunriseSunset("06:00", "18:00");
        } else {
            String sunrise = mWallpaperWeatherInfo.getSunrise();
            String sunset = mWallpaperWeatherInfo.getSunset();
            if (mProductManager.isFunctionProVersion() && mTimeManager.isUseWorldClock()) {
                int timeZoneOffset = mWallpaperWeatherInfo.getTimeZoneOffset();
                // The city's time zone offset selects the clock, so a city eight hours ahead is
                // judged by its own local hour.
                Time time = mTimeManager.getTime(timeZoneOffset);
                isDayTime = WeatherUtils.isDayTimeByWorldClock(sunrise, sunset, time);
            } else {
                isDayTime = WeatherUtils.isDayTimeBySunriseSunset(sunrise, sunset);
            }
        }
        return isDayTime;
    }

    public WallpaperWeatherInfo getWallpaperWeatherInfo() {
        return mWallpaperWeatherInfo;
    }

    public WallpaperSettingBean getWallpaperSettings() {
        return mWallpaperSettingBean;
    }

    /**
     * Like updateWallpaperWeatherInfo, but it reports through the loading-completed callback and
     * also asks the settings listener to redraw the view for the new weather type and day state.
     */
    public void changeCity(String cityId) {
        int res;

        WeatherBean wbean = null;
        for(WeatherBean weatherBean : mWeatherData){
            if(weatherBean.getCityId().equals(cityId)){
                wbean = weatherBean;
                break;
            }
        }


        res = initWallpaperWeatherInfo(wbean);
        if (res == 1) {//初始化成功
            mWallpaperWeatherInfo.resetSunriseSunsetMonent();
            mWeatherInfoChangeListener.onLoadingWeatherInfoCompleted(mWallpaperWeatherInfo, mWeatherSettingBean, mWallpaperSettingBean, isDayTime(), mContext.getResources());
            mWallpaperSettingChangedListener.onWallpaperViewChanged(mWallpaperWeatherInfo.getType(), mWallpaperSettingBean.isDynamic(), isDayTime());
        }
    }

    /**
     * 当壁纸显示未绑定任何城市时，选择一个城市进行绑定
     *
     * @param wbean 选择的城市的数据
     */
    private void bindFirstCity(WeatherBean wbean) {
        Logger.log("xiaowu_wallpaper","bindFirstCity");
        int res = initWallpaperWeatherInfo(wbean);
        if (res == 1) {//初始化成功
            mWallpaperWeatherInfo.resetSunriseSunsetMonent();
            mWeatherInfoChangeListener.onLoadingWeatherInfoCompleted(mWallpaperWeatherInfo, mWeatherSettingBean, mWallpaperSettingBean, isDayTime(), mContext.getResources());
            mWallpaperSettingChangedListener.onLoadingWeatherInfoCompleted(mWallpaperSettingBean.isDynamic(), mWallpaperSettingBean.getWallpaperTheme());
            updateCityDisplayedOnWallpaper(mWallpaperWeatherInfo.getCityId());
        } else if (res == 0) {
            mWeatherInfoChangeListener.onLoadingWeatherInfoCompleted(mWallpaperWeatherInfo, mWeatherSettingBean, mWallpaperSettingBean, isDayTime(), mContext.getResources());
            mWallpaperSettingChangedListener.onLoadingWeatherInfoCompleted(mWallpaperSettingBean.isDynamic(), mWallpaperSettingBean.getWallpaperTheme());
        }
    }

    /**
     * sdcard扫描完成后，若当前壁纸主题与记录的主题不同，则通知主题改变
     */
    private void changedThemeBySdcard() {
        // Runs only when a theme name was recorded and the media scan has finished; the state is
        // then cleared, so each recorded name is compared once.
        if (!TextUtils.isEmpty(mCurThemeName) && mSdcardStatus == mMediaScannerFinished) {
            String currThemeName = mWallpaperSettingBean.getWallpaperTheme();
            if (!mCurThemeName.equals(currThemeName)) {
                mWallpaperSettingChangedListener.onWallpaperThemeChanged(currThemeName);
            }
            mSdcardStatus = 0;
            mCurThemeName = "";
        }
    }

    /**
     * 当应用的温度单位设置改变时改变实际显示的温度值
     */
    private void changeTempUnit() {
        // changeTempUnit on the bean reports whether the unit actually changed, so setting the
        // same unit again causes no redraw.
        int currentTempUnit = WeatherSettingController.getInstance().getTemperatureUnit();
        if (mWeatherSettingBean.changeTempUnit(currentTempUnit)) {
            mWeatherInfoChangeListener.onTempUnitChanged(mWallpaperWeatherInfo, mWeatherSettingBean, mContext.getResources());
        }
    }

    /**
     * 当应用的风速单位设置改变时改变实际显示的风速值
     */
    private void changeWindUnit() {
        // Same pattern for wind: listeners are called only when the bean reports that the unit
        // changed.
        int currentWindUnit =  WeatherSettingController.getInstance().getWindSpeedUnit();
        if (mWeatherSettingBean.changeWindUnit(currentWindUnit)) {
            mWeatherInfoChangeListener.onWindUnitChanged(mWallpaperWeatherInfo, mWeatherSettingBean, mContext.getResources());
        }
    }

    /**
     * Picks the clock for the city's zone when the world clock is on, and local time otherwise. It
     * redraws on the sunrise or sunset minute or when forced. For example, with sunrise at 06:30,
     * only the tick at 06:30 redraws.
     */
    private void processTimeTick(boolean needRefresh) {
        if (mWallpaperWeatherInfo == null) {
            return;
        }
        Time time;
        if (mTimeManager.isUseWorldClock()) {
            int timeZoneOffset = mWallpaperWeatherInfo.getTimeZoneOffset();
            time = mTimeManager.getTime(timeZoneOffset);
        } else {
            time = mTimeManager.getCurrentTime();
        }
        // When the weather type is 1, the day and night view is never redrawn on ticks, forced
        // ones included.
        if (mWallpaperWeatherInfo.getType() == 1) {
            return;
        }
        if ((time.hour == mWallpaperWeatherInfo.getSunriseHour() && time.minute == mWallpaperWeatherInfo.getSunriseMin())
                || (time.hour == mWallpaperWeatherInfo.getSunsetHour() && time.minute == mWallpaperWeatherInfo.getSunsetMin())
                || needRefresh) {
            mWallpaperSettingChangedListener.onWallpaperViewChanged(mWallpaperWeatherInfo.getType(), mWallpaperSettingBean.isDynamic(), isDayTime());
        }
    }

    private void changeWorldClock() {
        // Turns the saved switch into 1 or 0 so that the bean can compare it with its stored
        // value.
        int worldClockSetting = WeatherSettingController.getInstance().isWorldClockSwitch() ? 1 : 0;
        int currentWorldClockUnit = worldClockSetting;
        if (currentWorldClockUnit != 0) {
            currentWorldClockUnit = 1;
        }
        if (mWeatherSettingBean.changeWorldClock(currentWorldClockUnit)) {
            mWallpaperSettingChangedListener.onWallpaperViewChanged(mWallpaperWeatherInfo.getType(), mWallpaperSettingBean.isDynamic(), isDayTime());
        }
    }

    /**
     * Re-reads every wallpaper setting into the existing beans. changeCity on the info bean
     * reports whether the saved city id differs from the current one, and changeDynamic reports
     * whether the dynamic flag changed.
     */
    private void changeWallpaperSetting() {
        WeatherSettingController settingController = WeatherSettingController.getInstance();
        DisplayInfoSettingBean displayInfoSettingsBean = mWallpaperSettingBean.getDisplayInfoSettings();
        boolean isCityIdChanged = mWallpaperWeatherInfo.changeCity(settingController.getLiveWallPaperCityId());
        mWallpaperWeatherInfo.setCityType(settingController.getLiveWallPaperCityFlag());
        boolean isDynamicChanged = mWallpaperSettingBean.changeDynamic(settingController.isLiveWallpaperDynamicEffect() ? 1 : 0);
        mWallpaperSettingBean.setWallpaperTheme(settingController.getLiveBackgroundPkg());
        mWallpaperSettingBean.setIsDisplayInfo(settingController.isLiveWallPaperInfoSwitch() ? 1 : 0);
        displayInfoSettingsBean.setNowDespVisible(settingController.isLiveWallPaperDescription() ? 1 : 0);
        displayInfoSettingsBean.setHighLowTempVisible(settingController.isLiveWallPaperHightLowTemp() ? 1 : 0);
        displayInfoSettingsBean.setWindVisible(settingController.isLiveWallPaperWindInfo() ? 1 : 0);
        mWallpaperSettingBean.setDisplayTextSize(settingController.getLiveWallPaperFontSize());
        mWallpaperSettingBean.setDisplayPosition(settingController.getLiveWallPaperInfoPosition());
        mWallpaperSettingBean.setDisplayTiming(settingController.getLiveWallpaperShowMoment());
        if (isCityIdChanged) {
            // A new city is loaded from the cached list; if it is not cached yet, nothing is sent
            // to the listeners.
            changeCity(mWallpaperWeatherInfo.getCityId());
        } else {
            // With the same city, the listeners get the refreshed settings, and the view is
            // redrawn only when the dynamic flag changed.
            mWeatherInfoChangeListener.onLoadingWeatherInfoCompleted(mWallpaperWeatherInfo, mWeatherSettingBean, mWallpaperSettingBean, isDayTime(), mContext.getResources());
            if (isDynamicChanged) {
                mWallpaperSettingChangedListener.onWallpaperViewChanged(mWallpaperWeatherInfo.getType(), mWallpaperSettingBean.isDynamic(), isDayTime());
            }
        }
    }

    /**
     * 当背景主题设置改变时更新壁纸主题
     */
    private void changeWallpaperTheme() {
        // Applies the saved background package at once and tells the settings listener, without
        // saving it again.
        String pkg = WeatherSettingController.getInstance().getLiveBackgroundPkg();
        mWallpaperSettingBean.setWallpaperTheme(pkg);
        mWallpaperSettingChangedListener.onWallpaperThemeChanged(pkg);
    }

    /**
     * 监听应用包被删除或替换安装
     */
    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                String path = intent.getDataString();
                if (!TextUtils.isEmpty(path)) {
                    // The data string looks like "package:" followed by the package name, so
                    // removing the prefix leaves the bare name.
                    String pkgName = path.replace("package:", "");
                    boolean isUpdate = intent.getBooleanExtra(android.content.Intent.EXTRA_REPLACING, false);
                    Logger.log(LOG_TAG, "有apk包被删除,是不是正在使用的主题包被删了呢?pkgName: " + pkgName + ", replacing:" + isUpdate);
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                Logger.log(LOG_TAG, "有apk包被替换安装,是不是正在使用的主题包被替换了呢?");
                String path = intent.getDataString();
                if (!TextUtils.isEmpty(path)) {
                    String pkgName = path.replace("package:", "");
                    boolean isUpdate = intent.getBooleanExtra(android.content.Intent.EXTRA_REPLACING, false);
                    Logger.log(LOG_TAG, "有apk包被替换安装,是不是正在使用的主题包被替换了呢?replacing：" + isUpdate);
                    if (isUpdate && GlobalThemeUtil.isWallpaperThemePackage(pkgName, mContext)) {
                        queryDynamicTheme(pkgName);
                    }
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The flag is set first so that any broadcast already queued is ignored; each receiver
        // field is nulled so that a second release() skips unregistering it.
        mIsDestroyed = true;
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mPackageChangeReceiver != null) {
            mContext.unregisterReceiver(mPackageChangeReceiver);
            mPackageChangeReceiver = null;
        }

        if (mSdcardBroadcastReceiver != null) {
            mContext.unregisterReceiver(mSdcardBroadcastReceiver);
            mSdcardBroadcastReceiver = null;
        }

        if (null != mProductManager) {
            // The product manager is shared through getInstance(), and it is released along with
            // this object.
            mProductManager.release();
        }
    }

}
