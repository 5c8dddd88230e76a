/*
 * Shows a full-screen activity above the keyguard with a two-page ViewPager (a left page and a
 * main page), a clock and date, and phone and camera shortcuts. Layout listeners measure how far
 * the clock and date must slide. Scroll offsets from the pager then drive animate(), which fades
 * the shortcuts, logo and divider and shifts the clock and date as the user moves between the
 * pages. A broadcast receiver keeps the clock current, and EventBus sends page changes out as
 * BackgroundEvent and brings search-mode and finish requests in as ALSEvent. Key, touch and focus
 * handlers swallow hardware keys and reapply window flags so the screen stays over the lock.
 */
package a.dongfang.weather.function.lockscreen.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import app.common.util.display.ScreenSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.ALSEvent;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.function.background.ui.BackgroundFragment;
import a.dongfang.weather.function.clockscreen.ui.LockTextViewGold;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.lockscreen.bean.LockMenuItem;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.ui.BackHandledInterface;
import a.dongfang.weather.ui.BaseFragmentActivity;
import a.dongfang.weather.utils.SmartBarUtils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ALSLockActivity extends BaseFragmentActivity implements BackHandledInterface, ViewPager.OnPageChangeListener,
        View.OnClickListener{

    public ALSLockActivityContentView mContentView;
    public ViewPager mViewPager;
    public FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Index of the selected pager page, set in onPageSelected; 0 is the left page, and onClick
     * ignores both shortcuts while it is 0.
     */
    public int mCurrentPageIndex;
    public TextView mTimeTextView;
    public LinearLayout mIndicatorContainer;
    public BroadcastReceiver mBroadcastReceiver;

    /**
     * Horizontal distance in pixels that the clock moves on the left page; it stays 0 until the
     * clock's first layout pass has run.
     */
    public float mTimeContainerAnimMoveDistance;
    /**
     * Right margin of 12 dp, converted to pixels once when the class loads.
     */
    public static final int TIME_MARGIN_RIGHT = ScreenSize.toPixels(12.0F);

    public ImageView mPhoneShortcut;
    public ImageView mCameraShortcut;
    public LockTextViewGold mSlideToUnlock;

    public TextView mTimeType;
    public TextView mDateTextView;
    public float mDateTextViewAnimMoveDistance;
    public LinearLayout mLogoContainer;
    public View mDividerLine;

    public static final int LAYOUT_STYLE_TYPE_BASE = 1;
    public static final int LAYOUT_STYLE_TYPE_MULTI = 2;

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

    /**
     * True only when the most recent dispatched key event was the power key; onWindowFocusChanged
     * reads it to decide whether to close system dialogs.
     */
    public boolean mLongPressPower;

    public TimeManager mTimeManager = null;
    /**
     * Keys that dispatchKeyEvent consumes without passing them on, so they have no effect on this
     * screen.
     */
    public int[] mFilterKeyCode = new int[] {KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_CALL,
            KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_SOFT_LEFT, KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_SEARCH};

    public ImageView mAdFlag;
    public TextView mAdtext1;
    public boolean mAdHasShowed = false;

    /**
     * One BackgroundEvent is reused for every page change: onPageSelected sets its id and posts it
     * again.
     */
    public BackgroundEvent mBgEvent = new BackgroundEvent();

    /**
     * Must run before registerReceiver(), because the receiver and notifyTimeChange() write to the
     * clock and date views found here.
     */
    private void initView() {
        mContentView = (ALSLockActivityContentView) findViewById(R.id.content_view);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mLogoContainer = (LinearLayout) findViewById(R.id.logo_container);
        mDividerLine = findViewById(R.id.divider_line);
        mDateTextView = (TextView) findViewById(R.id.date_texeView);
        mIndicatorContainer = (LinearLayout) findViewById(R.id.viewpager_indicator_container);
        mPhoneShortcut = (ImageView) findViewById(R.id.phone_shortcut);
        mCameraShortcut = (ImageView) findViewById(R.id.camera_shortcut);
        mPhoneShortcut.setOnClickListener(this);
        mCameraShortcut.setOnClickListener(this);
        mSlideToUnlock = (LockTextViewGold) findViewById(R.id.slide_to_unlock);
        // Position 0 gets the left fragment and every other position gets the main fragment, both
        // taken from mFragmentFactory; getCount fixes the pager at two pages.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                if(arg0 == 0){
                    return mFragmentFactory.getFragment(ALSLockLeftFragment.class);
                }
                return mFragmentFactory.getFragment(ALSLockMainFragment.class);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        mTimeTextView = (TextView) findViewById(R.id.time_textView);
        mTimeType = (TextView) findViewById(R.id.tv_time_type);
        mDateTextView = (TextView) findViewById(R.id.date_texeView);

        final int[] screenWH = new int[2];
        ScreenSize.getScreenWH(this, screenWH);

        // Sizes are only known after layout, so the listener removes itself on its first call and
        // measures once. The clock and its AM/PM label move together, so the distance subtracts
        // both widths. Example: screen 1080, clock 300, label 60, margin 36, x 100 gives
        // 1080-300-36-60-100 = 584.
        mTimeTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mTimeTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int timeContainerOnScreenXOffset[] = new int[2];
                mTimeTextView.getLocationInWindow(timeContainerOnScreenXOffset);
                mTimeContainerAnimMoveDistance = screenWH[0] - mTimeTextView.getMeasuredWidth()
                        - TIME_MARGIN_RIGHT - mTimeType.getMeasuredWidth() - timeContainerOnScreenXOffset[0];
            }
        });
        // Same one-shot measurement for the date, which has no label beside it: screen 1080, date
        // 400, margin 36, x 100 gives 544.
        mDateTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mDateTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int dateTextViewOnScreenXOffset[] = new int[2];
                mDateTextView.getLocationInWindow(dateTextViewOnScreenXOffset);
                mDateTextViewAnimMoveDistance = screenWH[0] - mDateTextView.getMeasuredWidth()
                        - TIME_MARGIN_RIGHT - dateTextViewOnScreenXOffset[0];
            }
        });
        DateFormat dateFormat = new DateFormat();
        long currentTime = System.currentTimeMillis();
        mDateTextView.setText(dateFormat.format("EEEE, MMM dd", currentTime));
        notifyTimeChange();
        initTypeface();
    }

    private void initTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"); // 设置字体文件

        if (typeface != null) {
            mTimeTextView.setTypeface(typeface);
            mDateTextView.setTypeface(typeface);
        }
    }

    /**
     * Listens for time ticks, time changes and timezone changes so the clock stays current, plus
     * an app-specific action that closes the screen.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("a.dongfang.weather.ACTION_CLOSE_LOCK_SCREEN");
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The cases have no break between them: a time or timezone change runs
                // notifyTimeReset() and then continues into notifyTimeChange(), while a tick only
                // refreshes the display.
                switch (action) {
                    case "a.dongfang.weather.ACTION_CLOSE_LOCK_SCREEN":
                        finish();
                    case Intent.ACTION_TIMEZONE_CHANGED:
                    case Intent.ACTION_TIME_CHANGED:
                        notifyTimeReset();
                    case Intent.ACTION_TIME_TICK:
                        notifyTimeChange();
                        break;
                }
            }
        };
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Writes the current time under the lock ad update key. Skipped when no preference instance is
     * available.
     */
    private void notifyTimeReset() {
        // reset last lock ad update time
        WeatherPreference pref = WeatherPreference.getPreference();
        if (pref != null) {
            pref.putLong("key_lock_ad_update_last_time", System.currentTimeMillis());
            pref.commit();
        }
    }

    /**
     * Rewrites the date and the clock from the current time. The 24-hour branch never touches the
     * AM/PM label, so the label keeps whatever text it was last given.
     */
    private void notifyTimeChange() {
        boolean is24Hourformat = android.text.format.DateFormat.is24HourFormat(getApplicationContext());
        long currentTime = System.currentTimeMillis();
        mDateTextView.setText(DateFormat.format("EEEE, MMM dd", currentTime));
        if (is24Hourformat) {
            SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm", Locale.getDefault());
            String dateString = formatter.format(currentTime);
            mTimeTextView.setText(dateString);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime);
            // Calendar.HOUR is 0-11 and both fields are zero-padded, so 9:05 shows as "09:05",
            // with AM or PM in the separate label; hour 0 (noon and midnight) shows as 12.
            int hour = calendar.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }
            int minute = calendar.get(Calendar.MINUTE);
            String time = (hour < 10 ? "0" + hour : "" + hour) + ":"
                    + (minute < 10 ? "0" + minute : "" + minute);
            int amPm = calendar.get(Calendar.AM_PM);
            mTimeTextView.setText(time);
            if (amPm == Calendar.AM) {
                mTimeType.setText("AM");
            } else {
                mTimeType.setText("PM");
            }
        }
    }

    /**
     * Gives the child at index the selected background and every other child the unselected one.
     * An index outside the child count leaves all of them unselected.
     */
    private void setIndicator(int index) {
        if (mIndicatorContainer != null) {
            int childCount = mIndicatorContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = mIndicatorContainer.getChildAt(i);
                if (i == index) {
                    childView.setBackgroundResource(R.drawable.act_lock_als_indicator_bg_selected);
                } else {
                    childView.setBackgroundResource(R.drawable.act_lock_als_indicator_bg_unselected);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public long mLastAnimateTime = 0;
    /**
     * positionOffset runs from 0 on the left page to 1 on the main page. The logo, divider and
     * shortcuts fade to that alpha, and the clock and date sit at distance*(1-offset). Example:
     * offset 0.25 gives alpha 0.25 and 75% of the move distance.
     */
    private void animate(float positionOffset) {
        long currentAnimTime = System.currentTimeMillis();
        // Updates at most once per 16 ms, which is about one frame at 60 fps. The first call
        // and the end positions 0 and 1 always run.
        if (mLastAnimateTime == 0 || positionOffset == 0 || positionOffset == 1
                || (currentAnimTime - mLastAnimateTime) >= 16) {
            mLogoContainer.setAlpha(positionOffset);
            mDividerLine.setAlpha(positionOffset);
            mCameraShortcut.setAlpha(positionOffset);
            mPhoneShortcut.setAlpha(positionOffset);

            // Translation waits until both layout listeners have measured, so an early scroll only
            // fades views and does not shift them by a zero distance.
            if (mDateTextViewAnimMoveDistance != 0 && mTimeContainerAnimMoveDistance != 0) {
                mDateTextView.setTranslationX(mDateTextViewAnimMoveDistance * (1 - positionOffset));
                mTimeTextView.setTranslationX(mTimeContainerAnimMoveDistance * (1 - positionOffset));
                mTimeType.setTranslationX(mTimeContainerAnimMoveDistance * (1 - positionOffset));
            }

            // Only updated when an update ran, so the 16 ms gap is measured from the last applied
            // frame.
            mLastAnimateTime = currentAnimTime;
        }
    }

    /**
     * Translucent status needs API 19. The other two flags let the window show over the keyguard
     * and dismiss it.
     */
    @SuppressLint("NewApi")
    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any key other than power resets this, so only a power press that came last counts.
        mLongPressPower = (keyCode == KeyEvent.KEYCODE_POWER);
        // Back still goes through normal dispatch, which reaches onKeyDown, and then any open
        // popup is closed. The event is reported as handled either way.
        if (handleBackKey(event)) {
            super.dispatchKeyEvent(event);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            return true;
        } else if (filterKeyEvent(event) || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch-down reapplies the window flags, because onWindowFocusChanged replaces the
        // low flag bits.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSystemUI();
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean handleBackKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private boolean filterKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        for (int index = 0; index < mFilterKeyCode.length; index++) {
            if (keyCode == mFilterKeyCode[index]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to launch an
     * activity outside an existing task.
     */
    public static void startLockActivity() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(WeatherAppState.getContext(), ALSLockActivity.class);
        WeatherAppState.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so ALSEvent posts can reach the activity while it sets up; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        mPref = WeatherPreference.getPreference();
        mTimeManager = TimeManager.getInstance();

        // API 19 and later gets a transparent wallpaper theme; older versions lay out behind the
        // status bar instead.
        if (Build.VERSION.SDK_INT >= 19) {
            setTheme(R.style.Theme_Wallpaper_Transparent_NoTitleBar);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        hideSystemUI();
        SmartBarUtils.hideSmartBar(this);
        initView();

        WeatherEXLockerAPI.setLockSwitch(1);
        registerReceiver();
        initBackGround();
        // Opens on the main page. Page 0 is reached by swiping left.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Places the background fragment in the weather_background container and marks it as used on
     * the lock screen.
     */
    private void initBackGround() {
        BackgroundFragment bgFragment = new BackgroundFragment();
        bgFragment.setIsLockScreen(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.weather_background, bgFragment, BackgroundFragment.class.getName());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // While ALSLockManager reports a click in progress, back is ignored.
        if (ALSLockManager.getInstance().getClicking()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.phone_shortcut:
                // Shortcuts only act from the main page, where animate() has faded them in. Each
                // one records which shortcut was used (1 phone, 2 camera), launches the dialer or
                // still camera, and closes the lock screen.
                if(mCurrentPageIndex != 0){
                    Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "short_type_cli", "", "1");
                    startActivity(UsedFrequentlyAppUtils.createSelfDialIntent());
                    finish();
                }
                break;
            case R.id.camera_shortcut:
                if(mCurrentPageIndex != 0){
                    Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "short_type_cli", "", "2");
                    startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
                    finish();
                }
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.weather_lock_als_contentview;
    }

    @Override
    public void initFragments(FragmentTransaction ft) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * arg0 is the left visible page and arg1 its offset. Between pages 0 and 1 the offset drives
     * the animation directly. Resting on page 1 (offset 0) forces the fully shown main-page state.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // 构建fragment 的切换效果
        if (arg0 == 0) {
            animate(arg1);
        } else if (arg1 == 0) {
            animate(1f);
        }
    }

    /**
     * Posts event id 1 for the main page and 0 for the left page, and records a statistic only
     * when the left page is chosen.
     */
    @Override
    public void onPageSelected(int arg0) {
        mCurrentPageIndex = arg0;
        setIndicator(arg0);
        if (arg0 == 1) {
            mBgEvent.mEventId = 1;
        } else {
            Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sc_f000");
            mBgEvent.mEventId = 0;
        }
        EventBus.getDefault().post(mBgEvent);
    }

    /**
     * Search mode hides the clock, date, indicator and slide label, and stores the state that
     * onKeyDown checks. Leaving search mode shows them again. Other action strings are ignored.
     */
    @Subscribe
    public void onALSEvent(ALSEvent event) {
        switch (event.mAction) {
            case "change_to_search":
                mState = "change_to_search";
                mContentView.setState(mState);
                mDateTextView.setVisibility(View.GONE);
                mTimeTextView.setVisibility(View.GONE);
                mTimeType.setVisibility(View.GONE);
                mIndicatorContainer.setVisibility(View.GONE);
                mSlideToUnlock.setVisibility(View.GONE);
                break;
            case "change_out_search":
                mState = "change_out_search";
                mContentView.setState(mState);
                mDateTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeType.setVisibility(View.VISIBLE);
                mIndicatorContainer.setVisibility(View.VISIBLE);
                mSlideToUnlock.setVisibility(View.VISIBLE);
                break;
            case "finish_activity":
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // setFlags with mask 0xFFFFFF replaces every flag in the low 24 bits. Earlier flags there,
        // such as FLAG_DISMISS_KEYGUARD (0x00400000), are cleared, while FLAG_TRANSLUCENT_STATUS
        // (0x04000000) is outside the mask and stays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFFFFFF);
        if (hasFocus && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onWindowFocusChanged(hasFocus);
        // Closes system dialogs such as the notification shade on each focus change, unless the
        // last key was power, so a power-key dialog is left open.
        if (!mLongPressPower) {
            sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Nulled after unregistering so a second pass cannot unregister the same receiver again.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is always swallowed. Back is swallowed except in search mode, where it goes on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME || (!"change_to_search".equals(mState) && keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public List<LockMenuItem> mTemperatureList;
    public List<LockMenuItem> mCitiesList;
    public TextView mLockTodayTv;
    public ToggleButton mLockscreenDispalaySwitch;

    public PopupWindow mPopupWindow;
    public LockPopWindowView mPopWindowView;
    public MyListViewAdapter mTemperatureUnitAdapter;
    public MyListViewAdapter mCitiesListViewAdapter;
    public TextView mWeatherTypesText;
    public TextView mWeatherTemperature;
    public TextView mLockTodayDescTv;
    public TextView mCityName;
    public ArrayList<LocationBean> mCities;

    /**
     * Battery and charge fields are not read or written by any method of this activity.
     */
    public float mCurrentLevel = 0f;
    public float mOnePercentMinutes;
    public boolean mIsRainy;
    public String mState;

    public long mLastChargeTime = 0;

    public WeatherPreference mPref;
    public ListView mTemperatureUnitListview;
    public ListView mCitiesListview;

}
