/*
 * Shows a full-screen lock screen over the keyguard with the clock, the date and the selected
 * city's current weather. Depending on style and charging state, it can also show a rain, charging
 * or entrance card. onCreate sets the window flags, builds the views and requests weather for the
 * selected location in the background. It also registers one broadcast receiver for time, battery,
 * close-dialog and close-lock-screen events, which onDestroy unregisters. Weather arrives through
 * the presenter callbacks, which keep the beans in fields and redraw once both exist. State kept
 * across launches lives in WeatherPreference under keys suffixed with the version name.
 */
package a.dongfang.weather.function.lockscreen.ui;

import app.common.util.display.ScreenSize;
import common.base.util.log.Logger;
import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.lockscreen.bean.LockMenuItem;
import a.dongfang.weather.function.lockscreen.module.LockUtil;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.lockscreen.presenter.LockPresenter;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.statistics.Seq103OperationStatistic;
import a.dongfang.weather.ui.AlwaysMarqueeTextView;
import a.dongfang.weather.ui.BackHandledInterface;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.MVPBaseActivity;
import a.dongfang.weather.utils.SmartBarUtils;
import a.dongfang.weather.utils.WeatherUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as both the view interface for LockPresenter and the click listener for most of its own
 * views; the presenter delivers weather beans through the LockUIInterface callbacks.
 */
public class LockActivity extends MVPBaseActivity<LockUIInterface, LockPresenter>
        implements BackHandledInterface, LockUIInterface, View.OnClickListener {
    /**
     * Cached location list; initData fills it, and getCityIDbyCityName reloads it if it is still
     * null.
     */
    public ArrayList<LocationBean> mCities;
    /**
     * Held so onDestroy can unregister the same receiver that registerReceiver registered, then
     * cleared so it is not unregistered twice.
     */
    public BroadcastReceiver mBroadcastReceiver;

    public ListView mCitiesListview;
    public ListView mTemperatureUnitListview;
    public TextView mTimeTextView;
    public TextView mTimeType;
    public TextView mDateTextView;
    public ImageView mWeatherTypesImage;
    public TextView mWeatherTemperature;
    public TextView mWeatherTypesText;
    public TextView mCityName;
    public ToggleButton mLockscreenDispalaySwitch;
    public PopupWindow mPopupWindow;
    public ImageButton mImgAdmobClose;
    public RelativeLayout mGotoMainLayout;
    public LinearLayout mGotoADImage;
    public ImageButton mBtnNativeAppInstallAd;
    public ImageView mFacebookAdBg;
    public LinearLayout mTodayDescLayout;
    public TextView mTodayDescribeContent;
    public RelativeLayout mRainBatteryLayout;
    public TextView mRainOrBatteryTitle;
    public TextView mRainOrBatteryContent;
    public ImageView mRainOrBatteryIcon;
    public TextView mLockTodayTv;
    public FrameLayout mFrameAdmobLayout;
    public FrameLayout mFrameAdmobRootLayout;
    public LinearLayout mSubInfoLayout;
    public TextView mTodayDescribeTitle;


    public LockActivityContentView mContentView;


    /**
     * One menu item per location, in the order of mCities, with the selected location's item
     * marked; backs the cities list in the settings popup.
     */
    public List<LockMenuItem> mCitiesList;
    public List<LockMenuItem> mTemperatureList;
    public LockPopWindowView mPopWindowView;
    public ImageView mSettingsImageButton;

    public MyListViewAdapter mCitiesListViewAdapter;
    public MyListViewAdapter mTemperatureUnitAdapter;

    public LockAdLayout mAdLayout;
    /**
     * True whenever the most recent key event was the power key; onWindowFocusChanged reads it to
     * decide whether to broadcast the close-system-dialogs intent.
     */
    public boolean mLongPressPower;

    public WeatherPreference mPref;
    /**
     * Battery level seen at the last level change; starts at 0, so the first charging event always
     * counts as a change.
     */
    public float mCurrentLevel = 0;
    /**
     * Time of the last battery level change, first set in initData; setBattery measures minutes
     * per percent from it.
     */
    public long mLastChargeTime = 0;
    /**
     * Estimated minutes to charge one percent, loaded from the preference or seeded at random in
     * initData and refined by setBattery.
     */
    public float mOnePercentMinutes;
    public TimeManager mTimeManager = null;
    public FrameLayout mMopubContainer;
    public FrameLayout mAdMobAdViewContainer;
    /**
     * Set by setRainy once the rain card is shown; setTokenEntrance then leaves the card alone.
     */
    public boolean mIsRainy;
    /**
     * When true, setRainy and setBattery do not touch the rain/battery card, and setTokenEntrance
     * returns early.
     */
    public boolean mIsAlertMode;
    public ImageButton mBtnClose;
    public Forecast10DayBean mForecast10dBean;
    public CurrentBean mCurrentBean;
    public FrameLayout mDilutionAd;
    public AlwaysMarqueeTextView mAdtext2;
    public TextView mAdtext1;
    public ImageView mAdFlag;
    public ImageView mFacebookAdLable;
    public TextView mLockTodayDescTv;
    public ImageView mPhoneShortcut;
    public ImageView mCameraShortcut;
    public boolean mAdHasShowed = false;

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    /**
     * Key codes that filterKeyEvent consumes, so dispatchKeyEvent never passes them on to the
     * activity.
     */
    public int[] mFilterKeyCode = new int[]{KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_CALL,
            KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_SOFT_LEFT, KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvent.KEYCODE_CAMERA,
            KeyEvent.KEYCODE_SEARCH};
    //老版本
    public static final int LAYOUT_STYLE_TYPE_BASE = 1;
    //新样式
    public static final int LAYOUT_STYLE_TYPE_MULTI = 2;


    /**
     * Started from the application context rather than from an activity, so FLAG_ACTIVITY_NEW_TASK
     * is required for startActivity to succeed.
     */
    public static void startLockActivity() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(WeatherAppState.getContext(), LockActivity.class);
        WeatherAppState.getContext().startActivity(intent);

    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Recorded for every key event before any other handling, so even a back or filtered key
        // updates it.
        mLongPressPower = event.getKeyCode() == KeyEvent.KEYCODE_POWER;
        // Back is still passed to super, so the activity sees it, but the event is reported as
        // consumed and an open settings popup is closed as well.
        if (handleBackKey(event)) {
            super.dispatchKeyEvent(event);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            return true;
        } else {
            // Keys listed in mFilterKeyCode are swallowed here; every other key falls through to
            // the normal dispatch.
            if (filterKeyEvent(event)) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-adds the lock screen window flags on each touch down, since onWindowFocusChanged can
        // clear some of them with its mask.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSystemUI();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_admob_close:
            case R.id.lock_ad_close_icon:
                // Both close buttons only hide the ad layout; the activity stays open.
                mAdLayout.setVisibility(View.GONE);
                WeatherEXLockerAPI.upload103Statistic(this, "close_ad", "", "2");
                break;
            case R.id.setting_up:
                // Builds the popup on first use only; later clicks reuse the same window and
                // views.
                getPopupWindow();
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Reset runs on every dismissal, however the popup was closed, so the next
                        // opening starts from the popup view's initial state.
                        mPopWindowView.reset();
                    }
                });

                // Anchored to the top right, offset by the settings button width plus 3.3dp
                // horizontally and by the margin dimension plus 4dp vertically, so it sits under
                // the button.
                mPopupWindow.showAtLocation(mSettingsImageButton, Gravity.TOP | Gravity.RIGHT, mSettingsImageButton.getWidth() + ScreenSize.dpToPx(3.3f),
                        getResources().getDimensionPixelSize(R.dimen.lock_setting_up_margin_top) + ScreenSize.dpToPx(4));
                break;
            case R.id.go_to_weather:
                Seq103OperationStatistic.uploadStatistic(this, "modle_a000", "1");
                break;
            case R.id.today_layout:
                Seq103OperationStatistic.uploadStatistic(this, "modle_a000", "2");

                break;
            case R.id.rain_battery:
                // While LockUtil.checkBattery() is true, the card shows charging state and a tap
                // changes nothing.
                if (LockUtil.checkBattery()) {
                    return;
                }
                //设置下次趋势内，不再出雨滴图标
                mPref.putBoolean("is_not_rainy" + LockUtil.getVersionName(this), false);
                mPref.commit();

                break;
            case R.id.phone_shortcut:
                //打开默认拨号
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "short_type_cli", "", "1");
                // Both shortcuts finish the lock screen after starting their target, so the user
                // lands in the dialer or camera rather than back on this screen.
                startActivity(UsedFrequentlyAppUtils.createSelfDialIntent());
                finish();
                break;
            case R.id.camera_shortcut:
                //打开照相
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "short_type_cli", "", "2");
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                startActivity(intent);
                finish();
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("wdw", "lock_screen:LockActivity-onCreate");
        // Flags are summed here; they are distinct single bits, so the sum equals OR-ing them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD + WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mPref = WeatherPreference.getPreference();
        mTimeManager = TimeManager.getInstance();
        // From KitKat on, the transparent wallpaper theme is used; older versions get a
        // layout-fullscreen system UI flag instead, which onWindowFocusChanged applies again on
        // focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTheme(R.style.Theme_Wallpaper_Transparent_NoTitleBar);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        hideSystemUI();
        SmartBarUtils.hideSmartBar(this);
        // initView must run after setContentView, because it looks up every view inside
        // mContentView; initData in turn needs those views to draw the weather.
        mContentView = new LockActivityContentView(this);
        setContentView(mContentView);
        initView();
        initData();
        // The weather request runs off the main thread; its results come back through
        // onCurrentBeanLoaded and onForecast10dBeanLoaded. Nothing is requested when no location
        // is selected.
        RemoteModuleInitializer.execute(new Runnable() {
            @Override
            public void run() {
                LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
                if (bean != null) {
                    WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(),
                            bean.getKey(), false, true,
                            bean.getLongitude(), bean.getLatitude(), false);
                }
            }
        });

        // The entrance card is considered only when the presenter reports that no ad was set up.
        if (!mPresenter.initAd()) {
            initTokenEntrance();
        }
        registerReceiver();
        // Runs last because it needs the weather_background view from the content view set above.
        initBackGround();


    }

    private boolean isMuiltStyle () {
        return !(isBaseStyle());
    }

    /**
     * Returns a constant true, so isMuiltStyle returns false and every branch guarded by
     * isMuiltStyle is skipped, while the base-style branches apply.
     */
    private boolean isBaseStyle () {
        return true;
    }

    private void initTokenEntrance() {
        if (isMuiltStyle()) {
            setTokenEntrance();
        }
    }

    private void initView() {
        mSettingsImageButton = (ImageView) findViewById(R.id.setting_up);
        mGotoADImage = (LinearLayout) findViewById(R.id.lockscreen_go_to_ad);

        mGotoMainLayout = (RelativeLayout) findViewById(R.id.go_to_weather);
        mAdFlag = (ImageView) findViewById(R.id.adImage);

        mTimeTextView = (TextView) findViewById(R.id.time_textView);
        mTimeType = (TextView) findViewById(R.id.tv_time_type);
        mDateTextView = (TextView) findViewById(R.id.date_texeView);
        mWeatherTypesImage = (ImageView) findViewById(R.id.weather_types_image);
        mWeatherTemperature = (TextView) findViewById(R.id.weather_temperature);
        mWeatherTypesText = (TextView) findViewById(R.id.weather_types_text);
        mCityName = (TextView) findViewById(R.id.myCityName);
        mFrameAdmobLayout = (FrameLayout) findViewById(R.id.act_lock_admob_layout);
        mFrameAdmobRootLayout = (FrameLayout) findViewById(R.id.frame_admob_layout);
        mImgAdmobClose = (ImageButton) findViewById(R.id.btn_admob_close);
        // Only some views get this activity as their click listener; onClick handles just the ids
        // registered here and in the popup.
        mImgAdmobClose.setOnClickListener(this);

        mAdLayout = (LockAdLayout) findViewById(R.id.facebook_ad_linear);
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
        mSubInfoLayout= (LinearLayout)findViewById(R.id.subinfo_layout);

        mBtnClose = (ImageButton) findViewById(R.id.lock_ad_close_icon);

        mMopubContainer = (FrameLayout) findViewById(R.id.act_lock_ad_mopub);
        mAdMobAdViewContainer = (FrameLayout) findViewById(R.id.act_lock_ad_adview);
        mPhoneShortcut = (ImageView) findViewById(R.id.phone_shortcut);
        mCameraShortcut = (ImageView) findViewById(R.id.camera_shortcut);
        mPhoneShortcut.setOnClickListener(this);
        mCameraShortcut.setOnClickListener(this);
        // Both shortcuts start hidden; their click handlers are still wired in case another path
        // makes them visible.
        mCameraShortcut.setVisibility(View.GONE);
        mPhoneShortcut.setVisibility(View.GONE);
        // In the base style the sub-info block moves down to 65dp from the top and the date takes
        // its margin from a dimension resource.
        if(isBaseStyle()) {

            RelativeLayout.LayoutParams relativeLayoutParams =(RelativeLayout.LayoutParams) mSubInfoLayout.getLayoutParams();
            relativeLayoutParams.topMargin= ScreenSize.dpToPx(65);
            mSubInfoLayout.setLayoutParams(relativeLayoutParams);

            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mDateTextView.getLayoutParams();
            linearLayoutParams.topMargin =getResources().getDimensionPixelSize(R.dimen.lock_data_margin_top);
            mDateTextView.setLayoutParams(linearLayoutParams);
        }

        mSettingsImageButton.setOnClickListener(this);
        mGotoADImage.setOnClickListener(this);
        mGotoMainLayout.setOnClickListener(this);
        mAdLayout.setOnClickListener(this);
        mTodayDescLayout.setOnClickListener(this);
        DateFormat dataFormat = new DateFormat();
        long time = System.currentTimeMillis();
        // The date is formatted here and refreshed together with the time on each tick.
        mDateTextView.setText(dataFormat.format("EEEE, MMM dd", time));
        notifyTimeChange();
        initTypeface();
    }



    /**
     * Refreshes both the date and the time, so each minute tick also rolls the date over at
     * midnight. In 24-hour mode the time comes straight from SimpleDateFormat "HH:mm"; the 12-hour
     * path builds it by hand and sets the AM/PM label.
     */
    private void notifyTimeChange() {
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(getApplicationContext());

        long time = System.currentTimeMillis();
        mDateTextView.setText(DateFormat.format("EEEE, MMM dd", time));
        if (is24Format) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeText = sdf.format(time);

            mTimeTextView.setText(timeText);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Calendar.HOUR runs 0–11, so 14:05 shows as "02:05" PM; noon and midnight show as
            // "12".
            int hour = calendar.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }

            int minutes = calendar.get(Calendar.MINUTE);

            // Hour and minute are padded to two digits by hand; for example, 9:05 PM gives hour 9
            // and minute 5, which become "09:05".
            String timeText = (hour < 10 ? ("0" + hour) : Integer.valueOf(hour)) + ":" + (minutes < 10 ? ("0" + minutes) : Integer.valueOf(minutes));

            int dayAMPM = calendar.get(Calendar.AM_PM);//0是上午，1是下午
            mTimeTextView.setText(timeText);
            if (dayAMPM == 0) {
                mTimeType.setText("AM");
            } else {
                mTimeType.setText("PM");
            }
        }
    }

    @SuppressLint("NewApi")
    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initBackGround() {
        Drawable cur_wallpaper;
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            cur_wallpaper = wallpaperManager.getDrawable();
            if (cur_wallpaper != null) {
                // The cast assumes a bitmap wallpaper; any other drawable type throws, and the
                // outer catch falls back to the grey background.
                Bitmap b = ((BitmapDrawable) cur_wallpaper).getBitmap();
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Centres the crop horizontally. For example, a 2160px-wide wallpaper on a 1080px
                // screen gives x = 540 and keeps columns 540 to 1619; a wallpaper narrower than
                // the screen gives x = 0 and keeps its full width.
                int x = (b.getWidth() - width) / 2;
                if (x < 0) {
                    x = 0;
                }
                try {
                    // Height is taken from the top, clamped to the smaller of the wallpaper and
                    // screen heights, so the crop never runs past the bitmap.
                    b = Bitmap.createBitmap(b, x, 0,
                            b.getWidth() < width ? b.getWidth() : width,
                            b.getHeight() < height ? b.getHeight() : height);
                    findViewById(R.id.weather_background).setBackground(new BitmapDrawable(b));
                } catch (OutOfMemoryError e) {
                    findViewById(R.id.weather_background).setBackgroundColor(Color.LTGRAY);
                }
            } else {
                findViewById(R.id.weather_background).setBackgroundColor(Color.LTGRAY);
            }
        } catch (Exception e) {
            findViewById(R.id.weather_background).setBackgroundColor(Color.LTGRAY);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // setFlags replaces every flag bit inside the mask with the given value, so flags added
        // earlier within that mask and not listed here are cleared until hideSystemUI adds them
        // back.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                0xFFFFFF);

        if (hasFocus && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onWindowFocusChanged(hasFocus);

        // The broadcast is skipped after a power key so the power menu can stay open. The receiver
        // gets this intent too, but without a "reason" extra, so dealWithHomeKey does not finish
        // the activity.
        if (!mLongPressPower) {
            sendBroadcast(new Intent(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down before the receiver is unregistered and the preferences are
        // written.
        mPresenter.destroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Saves whether the rain card is visible, but only when LockUtil.checkBattery() is false,
        // so the charging card never counts as rain; onResume reads this flag back.
        if (!LockUtil.checkBattery()) {
            mPref.putBoolean("lock_is_rain" + LockUtil.getVersionName(this), mRainBatteryLayout.getVisibility() == View.VISIBLE);
            mPref.commit();
        }
        // Removes the pending 30-minute hide so it cannot run against a destroyed activity.
        mRainBatteryLayout.removeCallbacks(mRunnable);
        mRainBatteryLayout.removeAllViews();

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
        if (isMuiltStyle()) {
            // The stored value is minutes since the epoch, written by dealWithWeatherDataUpdate; 0
            // means the rain card has never been timed, so nothing is done.
            long lastUpdatefield = mPref.getLong("lock_half_an_hour" + LockUtil.getVersionName(this), 0);
            if (lastUpdatefield != 0) {

                long currentTimeMillis = System.currentTimeMillis();
                // For example, a stored 1000 and a current 1031 minutes differ by 31, which
                // exceeds 30, so the rain card is hidden; a difference of exactly 30 keeps it and
                // restores it from the saved flag.
                if (currentTimeMillis / 1000 / 60 - lastUpdatefield > 30) {
                    if (!LockUtil.checkBattery()) {
                        if (mRainBatteryLayout.getVisibility() == View.VISIBLE) {
                            mRainBatteryLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!LockUtil.checkBattery()) {
                        if (mPref.getBoolean("lock_is_rain" + LockUtil.getVersionName(this), false)) {
                            setRainy(true);
                            Seq103OperationStatistic.uploadStatistic(this, "modle_f000", "1");
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes the touch to the content view before the default handling.
        mContentView.handleTouchEvent(event);
        return super.onTouchEvent(event);


    }

    private void getPopupWindow() {

        if (null == mPopupWindow) {
            initPopuptWindow();
        }
    }

    /**
     * Builds the settings popup once, with three parts: the cities list, the temperature unit list
     * and the lock screen on/off switch. Every later opening reuses these views and listeners.
     */
    private void initPopuptWindow() {
        mPopWindowView = new LockPopWindowView(this);
        // 创建PopupWindow实例
        mPopupWindow = new PopupWindow(mPopWindowView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches, enabled just above, dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mCitiesListview = (ListView) mPopWindowView.findViewById(R.id.cities_listview);

        mCitiesListViewAdapter = new MyListViewAdapter(this, mCitiesList);
        mCitiesListViewAdapter.setListView(mCitiesListview);
        mCitiesListview.setAdapter(mCitiesListViewAdapter);
        mCitiesListViewAdapter.notifyDataSetChanged();
        mCitiesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The city is found through its shown name. The previous city's beans are
                // cleared and fresh weather is requested; the screen is redrawn when it arrives.
                LocationManager.getInstance().selectLocation(LocationManager.getInstance().getLocation(getCityIDbyCityName(mCitiesList.get(position).getmContent())));
                mCurrentBean = null;
                mForecast10dBean = null;
                RemoteModuleInitializer.execute(new Runnable() {
                    @Override
                    public void run() {
                        LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
                        if (bean != null) {
                            WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(),
                                    bean.getKey(), false, true,
                                    bean.getLongitude(), bean.getLatitude(), false);
                        }
                    }
                });
                // Both beans were just set to null, so this call returns at once and the old
                // weather stays on screen until the new beans arrive.
                setCityWeatherData(mCurrentBean, mForecast10dBean);
                mCitiesListViewAdapter.setSelectedIndex(position);
            }
        });

        mTemperatureUnitListview = (ListView) mPopWindowView.findViewById(R.id.temperature_unit_listview);
        mTemperatureList = new ArrayList<>();
        mTemperatureList = getTemperatureUnits();
        mTemperatureUnitAdapter = new MyListViewAdapter(this, mTemperatureList);
        mTemperatureUnitListview.setAdapter(mTemperatureUnitAdapter);
        mTemperatureUnitListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Uses the row id rather than the position: id 0 stores temperature unit 1, and
                // any other id stores unit 0.
                if ((int) l == 0) {
                    WeatherSettingController.getInstance().setTemperatureUnit(1);
                } else {
                    WeatherSettingController.getInstance().setTemperatureUnit(0);
                }
                // The unit is committed before the redraw below, so setCityWeatherData reads the
                // new unit.
                WeatherSettingController.getInstance().commit(true);
                mTemperatureUnitAdapter.setSelectedIndex(position);
                setCityWeatherData(mCurrentBean, mForecast10dBean);

            }
        });

        mLockscreenDispalaySwitch = (ToggleButton) mPopWindowView.findViewById(R.id.lockscreen_dispalay_switch);
        mLockscreenDispalaySwitch.setChecked(WeatherEXLockerAPI.checkLockScreenDisplaySwitch());
        mLockscreenDispalaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, boolean b) {
                // The custom setting is written at once, before any confirmation, for both states.
                WeatherEXLockerAPI.setCustomSetting(b);
                // Turning off asks for confirmation. Cancelling re-checks the toggle, which runs
                // this listener again with true and sets the lock switch back to 1; confirming
                // sets it to 0 and closes the screen.
                if (!b) {
                    mPopupWindow.dismiss();
                    FrameLayout view = (FrameLayout) LayoutInflater.from(LockActivity.this).inflate(R.layout.weather_lockscreen_cancel_dialog_layout, null);
                    final Dialog dialog = new AlertDialog.Builder(LockActivity.this).create();
                    dialog.setCanceledOnTouchOutside(false);
                    // show() runs first so the dialog's window exists before its width is set to
                    // the full display width and its content is replaced by the inflated layout.
                    dialog.show();

                    Display display = getWindowManager().getDefaultDisplay();

                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

                    lp.width = display.getWidth();

                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().setContentView(view);

                    Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            compoundButton.setChecked(true);
                            dialog.dismiss();

                        }
                    });

                    Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WeatherEXLockerAPI.setLockSwitch(0);
                            dialog.dismiss();
                            mPopupWindow.dismiss();
                            LockActivity.this.finish();
                        }
                    });
                    return;
                }
                WeatherEXLockerAPI.setLockSwitch(1);


            }
        });
    }

    /**
     * 返回一个含有菜单选项Item的list, 其中包括菜单选项的文字描述,以及是否被选中
     */
    private List<LockMenuItem> getTemperatureUnits() {
        // Two items in fixed order: Fahrenheit first, centigrade second. Stored unit 0 marks the
        // centigrade item as selected, and any other unit marks the Fahrenheit item.
        List<LockMenuItem> items = new ArrayList<LockMenuItem>();
        int currentTemperatureUnit = WeatherSettingController.getInstance().getTemperatureUnit();
        boolean isFahremThemperatureUnit = (currentTemperatureUnit == 0);
        items.add(new LockMenuItem(getResources().getString(R.string.temperature_unit_summary_fahrenheit), !isFahremThemperatureUnit));
        items.add(new LockMenuItem(getResources().getString(R.string.temperature_unit_summary_centigrade), isFahremThemperatureUnit));
        return items;
    }


    private void initTypeface() {
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
        if (face != null) {
            mTimeTextView.setTypeface(face);
            mDateTextView.setTypeface(face);
            mWeatherTypesText.setTypeface(face);
        }
        face = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        if (face != null) {
            mWeatherTemperature.setTypeface(face);
            mCityName.setTypeface(face);
            mLockTodayTv.setTypeface(face);
            mLockTodayDescTv.setTypeface(face);
            mRainOrBatteryTitle.setTypeface(face);
            mRainOrBatteryContent.setTypeface(face);
        }
    }


    /**
     * Unit 0 maps to the lock_temperature_unit_c string, and any other value maps to the _f
     * string, matching the selection marks in getTemperatureUnits.
     */
    private String getTemperatureUnitString(int temperatureUnitId) {

        if (temperatureUnitId == 0) {
            return getResources().getString(R.string.lock_temperature_unit_c);
        }
        return getResources().getString(R.string.lock_temperature_unit_f);
    }


    private boolean handleBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Returns the key of the first location whose localized name equals the shown name, so with
     * two cities of the same name the first one wins. Returns null when no name matches.
     */
    private String getCityIDbyCityName(String cityName) {

        if (mCities == null) {
            mCities = LocationManager.getInstance().getLocations();
        }

        for (LocationBean bean : mCities) {
            if (bean.getLocalizedName().equals(cityName)) {
                return bean.getKey();
            }
        }
        return null;
    }

    private void initData() {
        mCitiesList = new ArrayList<>();

        mCities = LocationManager.getInstance().getLocations();
        // Assumes a selected location exists; getKey is called on it directly.
        String selectedKey = LocationManager.getInstance().getSelectedLocationBean().getKey();
        for (LocationBean bean : mCities) {
            mCitiesList.add(new LockMenuItem(bean.getLocalizedName(),
                    (!TextUtils.isEmpty(selectedKey) && selectedKey.equals(bean.getKey()))
            ));
        }
        //初始化天气
        setCityWeatherData(mCurrentBean, mForecast10dBean);
        //屏保总开关
        WeatherEXLockerAPI.setLockSwitch(1);
        mLastChargeTime = System.currentTimeMillis();
        // Stored estimates above half a minute are reused. Otherwise a random value in [2, 5) is
        // chosen and saved; for example, nextFloat 0.5 gives 3 × 0.5 + 2 = 3.5 minutes per
        // percent.
        if (getOnePercentMinute() > 0.5f) {
            mOnePercentMinutes = getOnePercentMinute();
        } else {
            mOnePercentMinutes = (float) 3 * new Random().nextFloat() + 2;
            saveOnePercentTime(mOnePercentMinutes);
        }
    }


    /**
     * 设置天气城市数据
     */
    private void setCityWeatherData(CurrentBean currentBean, Forecast10DayBean forecast10dayBean) {

        // With no current conditions nothing changes, and the forecast bean alone is not enough to
        // draw.
        if (currentBean == null) {
            return;
        }

        mWeatherTypesText.setText(currentBean.getWeatherText());
        mCityName.setText(LocationManager.getInstance().getSelectedLocationBean().getLocalizedName());
        int temperatureUnitId = WeatherSettingController.getInstance().getTemperatureUnit();
        // The temperature is cut down to an int before the unit is added; for example, 21.8 in the
        // chosen unit shows as "21" followed by the unit string.
        String temperatureWithUnit = (int) currentBean.getTemperature().getValue(temperatureUnitId) + getTemperatureUnitString(temperatureUnitId);
        mWeatherTemperature.setText(temperatureWithUnit);
        int weatherIcon = currentBean.getWeatherIcon();
        WeatherUtils.getWeatherType(weatherIcon);
        mWeatherTypesImage.setImageResource(WeatherUtils.getWeatherIconResId(weatherIcon, currentBean.isIsDayTime()));
        if (isMuiltStyle()) {

            mTodayDescLayout.setVisibility(View.VISIBLE);
            Time currentTime = mTimeManager.getCurrentTime();
            if (forecast10dayBean != null) {
                // Before 18:00 the first daily forecast's day phrase and the "today" title are
                // shown; from 18:00 on, its night phrase and the night title.
                if (currentTime.hour < 18 || currentTime.hour > 24) {
                    mTodayDescribeContent.setText(forecast10dayBean.getDailyForecasts().get(0).getDay().getLongPhrase());
                    mTodayDescribeTitle.setText(R.string.today);
                } else {
                    mTodayDescribeContent.setText(forecast10dayBean.getDailyForecasts().get(0).getNight().getLongPhrase());
                    mTodayDescribeTitle.setText(R.string.today_night);
                }
            }

            boolean isNotRain;
            // 7 和 8 为下雨天气类型
            switch (currentBean.getWeatherType()) {
                case 7:
                case 8:
                    isNotRain = false;
                    break;
                default:
                    isNotRain = true;
                    break;
            }
            // Stores whether the current weather is not rain. dealWithWeatherDataUpdate shows the
            // rain card only while this flag is true, and a tap on the card sets it to false.
            mPref.putBoolean("is_not_rainy" + LockUtil.getVersionName(this), isNotRain);
            mPref.commit();

        } else {
            mTodayDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 突出积分墙入口
     */
    private void setTokenEntrance() {
        // The card is not offered while charging, raining, in alert mode or for the pro version.
        if (LockUtil.checkBattery()) {
            return;
        }
        if (mIsRainy) {
            return;
        }

        if (mIsAlertMode) {
            return;
        }
        if(ProductManager.getInstance().isFunctionProVersion()){
            return;
        }
        // The click key carries today's yyyy-MM-dd date, so one click hides the entrance for that
        // calendar day only.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String lockClickTokenEntranceDate = formatter.format(curDate);
        if (WeatherPreference.getPreference().getBoolean("click_lock_token_entrance" + lockClickTokenEntranceDate, false)) {
            Logger.info("pzh", "积分墙入口今天已经点击过");
            return;
        }
        mRainBatteryLayout.setOnClickListener(this);
        mRainBatteryLayout.setVisibility(View.VISIBLE);
        Seq103OperationStatistic.uploadStatistic(this, "modle_f000", "3");

    }

    /**
     * Does nothing while charging or in alert mode. With false, it only registers the click
     * listener and leaves the card's visibility and content as they are.
     */
    private void setRainy(boolean intentRain) {
        if (!LockUtil.checkBattery() && !mIsAlertMode) {
            mRainBatteryLayout.setOnClickListener(this);
            if (intentRain) {
                mIsRainy = true;

                mRainBatteryLayout.setVisibility(View.VISIBLE);

                mRainOrBatteryIcon.setImageResource(R.drawable.weather_lock_raindrops);


                mRainOrBatteryTitle.setText(R.string.rain_title);
                mRainOrBatteryContent.setText(R.string.rain_content);
            }

        }

    }

    /**
     * Linear scan of mFilterKeyCode; true when the key code appears anywhere in it.
     */
    private boolean filterKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();


        boolean isBlock = false;
        for (int i = 0; i < mFilterKeyCode.length; i++) {
            if (keyCode == mFilterKeyCode[i]) {
                isBlock = true;
                break;
            }
        }
        return isBlock;


    }

    @Override
    public LockPresenter createPresenter() {

        return new LockPresenter();
    }

    /**
     * Persists the minutes-per-percent estimate so the next lock screen starts from it; skipped if
     * no preference object is available.
     */
    private void saveOnePercentTime(float minutes) {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            preference.putFloat("one_percent_minute", minutes);
            preference.commit();
        }
    }

    /**
     * Returns 0 when nothing is stored or no preference object is available; initData treats any
     * value up to 0.5 as missing.
     */
    private float getOnePercentMinute() {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            return preference.getFloat("one_percent_minute", 0);
        }
        return 0;
    }

    /**
     * Hides the rain/battery card. dealWithWeatherDataUpdate posts it 30 minutes ahead, and
     * onDestroy removes it.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRainBatteryLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Makes the charging statistic upload once per charging session: cleared after the first
     * upload, set again when the status turns false.
     */
    public boolean isFirstTimeBattery = true;


    /**
     * 处理home键
     */
    private void dealWithHomeKey(Intent intent) {
        // Only a close-system-dialogs intent whose reason is "homekey" can finish the screen, and
        // only while the stored lock screen flag named in the check is false.
        String reason = intent.getStringExtra("reason");
        if (reason != null) {
            if (reason.equals("homekey")) {
                Logger.debug("pzh", "home键被点击");
                if (!WeatherPreference.getPreference().getBoolean("gomo_mpub_on_lockscreen", false)) {
                    Logger.debug("pzh", "home键被点击非isGomoMopubAd");
                    finish();
                }
            }
        }
    }


    /**
     * 处理电量条
     */
    private void dealWithBatteryReceiver(Intent intent) {
        // The statistic goes out on the first event with a true status; every such event then
        // refreshes the charging card through setBattery.
        if (LockUtil.getBatteryStatus(intent)) {
            if (isFirstTimeBattery) {
                Seq103OperationStatistic.uploadStatistic(this, "modle_f000", "2");
                isFirstTimeBattery = false;
            }
            setBattery(this, intent);
        } else {
            isFirstTimeBattery = true;
        }
        if (!LockUtil.checkBattery()) {
            setBattery(this, null);
        }
    }

    /**
     * 处理天气更新
     */
    private void dealWithWeatherDataUpdate(String locationKey, CurrentBean bean) {
        // Runs only while the stored is_not_rainy flag is true and the update is for the selected
        // location; setCityWeatherData and a tap on the card both write that flag.
        if (mPref.getBoolean("is_not_rainy" + LockUtil.getVersionName(this), false)) {
            String selectedLocationKey = LocationManager.getInstance().getSelectedLocationBean().getKey();
            if (locationKey.equals(selectedLocationKey)) {
                int weatherType = bean.getWeatherType();
                if (weatherType == 7 || weatherType == 8) {
                    //如果当前是雨滴，则重新计算时间，但不设置不下雨
                    setRainy(true);
                    // Hides the card after 30 minutes (1000 × 60 × 30 = 1,800,000 ms) if the
                    // activity is still alive; onResume applies the same 30-minute rule across
                    // restarts.
                    mRainBatteryLayout.postDelayed(mRunnable, 1000 * 60 * 30);
                    if (!LockUtil.checkBattery()) {
                        Seq103OperationStatistic.uploadStatistic(this, "modle_f000", "1");
                    }
                    // Saved as whole minutes since the epoch so onResume can compare it with the
                    // current time in the same unit.
                    long now = System.currentTimeMillis();
                    long totalSeconds = now / 1000;
                    long miniutes = totalSeconds / 60;
                    mPref.putLong("lock_half_an_hour" + LockUtil.getVersionName(this), miniutes);
                    mPref.commit();
                }
            }
        }
    }

    private BroadcastReceiver getBroadcastReceiver() {


        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_TIME_CHANGED:
                    case Intent.ACTION_TIMEZONE_CHANGED:
                        // No break: after a clock or time zone change the code falls through, so
                        // the displayed time is refreshed as it is on each minute tick.
                        notifyTimeReset();
                    case Intent.ACTION_TIME_TICK:
                        notifyTimeChange();
                        break;
                    case Intent.ACTION_BATTERY_CHANGED:
                        // Battery events are handled only in the multi style.
                        if (isMuiltStyle()) {
                            dealWithBatteryReceiver(intent);
                        }
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        //home键
                        dealWithHomeKey(intent);
                        break;
                    case "a.dongfang.weather.ACTION_CLOSE_LOCK_SCREEN":
                        // finish() only schedules the close, so the time refresh below still runs
                        // on this instance.
                        LockActivity.this.finish();
                        notifyTimeReset();
                        notifyTimeChange();
                        break;
                    default:
                        break;
                }
            }
        };


        return receiver;
    }

    /**
     * Records the current time under the lock ad update key; skipped if no preference object is
     * available.
     */
    private void notifyTimeReset() {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            preference.putLong("key_lock_ad_update_last_time", System.currentTimeMillis());
            preference.commit();
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away; ACTION_TIME_TICK then updates the clock once a minute.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("a.dongfang.weather.ACTION_CLOSE_LOCK_SCREEN");
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mBroadcastReceiver = getBroadcastReceiver();
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private int getLastAlertID() {
        // Returns -1 when no alert id has been stored.
        return WeatherPreference.getPreference().getInt("key_alert_id", -1);
    }


    /**
     * Draws the charging card from a battery intent, but only while LockUtil.checkBattery() is
     * true, an intent is given and alert mode is off. Returns LockUtil.checkBattery(), except when
     * full, where it returns true early.
     */
    private boolean setBattery(Context context, Intent intent) {

        if (LockUtil.checkBattery()) {

            if (intent != null) {
                if (!mIsAlertMode) {
                    mRainBatteryLayout.setVisibility(View.VISIBLE);
                    // Missing extras default to level 0 and scale 100.
                    float level = intent.getIntExtra("level", 0);
                    float scale = intent.getIntExtra("scale", 100);

                    // For example, level 40 with scale 100 gives 0.4, which falls in the (0.25,
                    // 0.5] band and shows the battery1 icon.
                    float batteryPercent = (level / scale);
                    mRainOrBatteryTitle.setText(R.string.quick_charging);
                    if (batteryPercent <= 0.25) {
                        mRainOrBatteryIcon.setImageResource(R.drawable.battery0);

                    } else if (batteryPercent <= 0.5 && batteryPercent > 0.25) {
                        mRainOrBatteryIcon.setImageResource(R.drawable.battery1);

                    } else if (batteryPercent <= 0.75 && batteryPercent > 0.5) {
                        mRainOrBatteryIcon.setImageResource(R.drawable.battery2);

                    } else if (batteryPercent < 1 && batteryPercent > 0.75) {
                        mRainOrBatteryIcon.setImageResource(R.drawable.battery3);

                    } else if (batteryPercent == 1) {
                        mRainOrBatteryIcon.setImageResource(R.drawable.battery4);
                        mRainOrBatteryTitle.setText(R.string.charging_completed);
                        mRainOrBatteryContent.setText(R.string.remove_connections);
                        return true;
                    }
                    if (mCurrentLevel != level) {
                        long currentTime = System.currentTimeMillis();
                        // Whole minutes since the last level change, because the division is done
                        // on longs before the float conversion.
                        float currentPerMinutes = (currentTime - mLastChargeTime) / 1000 / 60;
                        // The estimate is replaced only when the level rose, the measured gap is
                        // over half a minute, and it differs from the current estimate by more
                        // than half a minute. For example, 40 to 41 after 4 minutes with an
                        // estimate of 3.2 gives a difference of 0.8, so the estimate becomes 4.
                        if (Math.abs(currentPerMinutes) > 0.5 && Math.abs(currentPerMinutes - mOnePercentMinutes) > 0.5 && level > mCurrentLevel) {
                            mOnePercentMinutes = currentPerMinutes;
                            saveOnePercentTime(mOnePercentMinutes);
                        }
                        mCurrentLevel = level;
                        mLastChargeTime = System.currentTimeMillis();
                    }
                    // The estimate is cut to an int before it is multiplied. For example, 4
                    // minutes × (100 − 41) = 236 minutes, shown as 3 h 56 min; below 60 minutes,
                    // only the minutes string is used.
                    float needTimeMinutes = (int) mOnePercentMinutes * (100 - level);
                    int hour = (int) (needTimeMinutes / 60);
                    int minute = (int) (needTimeMinutes % 60);
                    if (hour > 0) {
                        String content = String.format(getString(R.string.need_time_hour_min), hour, minute);
                        mRainOrBatteryContent.setText(content);
                    } else {
                        String content = String.format(getString(R.string.need_time_min), minute);
                        mRainOrBatteryContent.setText(content);
                    }
                }
            }
        }
        return LockUtil.checkBattery();
    }

    /**
     * Draws only once the forecast bean has also arrived, so whichever bean arrives second
     * triggers the redraw.
     */
    @Override
    public void onCurrentBeanLoaded(String locationKey, CurrentBean currentBean) {
        this.mCurrentBean = currentBean;
        if (mForecast10dBean != null) {
            setCityWeatherData(mCurrentBean, mForecast10dBean);
        }
        // The rain check runs after any redraw above, so it sees the is_not_rainy flag as
        // setCityWeatherData has just written it.
        if (isMuiltStyle()) {
            dealWithWeatherDataUpdate(locationKey, currentBean);


        }
    }

    @Override
    public void onForecast10dBeanLoaded(String locationKey, Forecast10DayBean bean) {
        // Mirrors onCurrentBeanLoaded: the forecast is stored and drawn only when the current bean
        // is already present.
        this.mForecast10dBean = bean;
        if (mCurrentBean != null) {
            setCityWeatherData(mCurrentBean, mForecast10dBean);
        }
    }

    @Override
    public void onAlertDataLoaded(String locationKey, ArrayList<AlertBean> mAlertBeans) {


    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }
}
