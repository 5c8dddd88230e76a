/*
 * Runs the full-screen clock over the lock screen: it keeps the header's time and date text
 * current through system time broadcasts, starts and stops the header and dial with resume and
 * pause, and passes every touch to the content view for the close swipe. The presenter owns the
 * tools, and onDestroy has it turn off the SOS light and release the camera.
 */
package a.dongfang.weather.function.clockscreen.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.clockscreen.presenter.ClockPresenter;
import a.dongfang.weather.ui.MVPBaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Hosts the clock screen: the header with time, date and tools, the ticking dial, and the swipe
 * that closes it.
 */
public class ClockActivity extends MVPBaseActivity<ICLockInterface, ClockPresenter> implements ICLockInterface {
    /**
     * Colour of the tool buttons when on, the gold of the slide text.
     */
    public static final int THEME_COLOR = Color.parseColor("#c79148");

    public ClockContentView mContentView;
    public LockerHeaderA mHeader;
    public ClockView mClockView;

    public BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTime();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window show above the lock screen and dismiss a keyguard that has no security.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        mContentView = new ClockContentView(this);
        setContentView(mContentView);
        // Header and dial are looked up only after setContentView, since they live in the view
        // tree built by ClockContentView.
        mHeader = (LockerHeaderA) findViewById(R.id.locker_header);
        mHeader.setPresenter(mPresenter);
        mHeader.setHeaderView(null, THEME_COLOR);
        mClockView = (ClockView) findViewById(R.id.clock_view);
        // Filled once at creation so the header is not blank until the first minute tick arrives.
        showTime();
        // TIME_TICK arrives each minute and the other two actions catch manual clock and zone
        // changes; the receiver is registered here and unregistered in onDestroy, so the pair must
        // stay matched.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(mTimeReceiver, filter);
    }

    private void showTime() {
        long now = System.currentTimeMillis();
        mHeader.setDisplayTime(DateFormat.getTimeFormat(this).format(now));
        mHeader.setDisplayData(DateFormat.format("EEEE, MMM dd", now).toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        mHeader.start();
        mClockView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHeader.stop();
        mClockView.stop();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mTimeReceiver);
        mPresenter.closeSOSLight();
        mPresenter.releaseCamera();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mContentView.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public ClockPresenter createPresenter() {
        return new ClockPresenter();
    }
}
