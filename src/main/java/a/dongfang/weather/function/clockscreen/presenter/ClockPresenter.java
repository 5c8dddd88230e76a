/*
 * Drives the phone's flash for the lock-screen clock. The constructor builds a FlashLightTool and
 * records once whether it is available. openFlashlight and closeFlashlight switch the light
 * directly, while openSOSLight starts a runnable that reposts itself on the shared handler every
 * second to blink it. closeSOSLight stops the blinking by removing the pending runnable before
 * switching off, and releaseCamera frees the tool. Each open call also uploads a usage statistic
 * with a different code per mode.
 */
package a.dongfang.weather.function.clockscreen.presenter;

import common.base.util.log.Logger;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.function.clockscreen.module.FlashLightTool;
import a.dongfang.weather.function.clockscreen.ui.ICLockInterface;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.statistics.Seq101OperationStatistic;

import android.os.Handler;
import android.os.Message;

/**-------------------------------------------------------------------
 * Description ： 闹钟的逻辑类
 *------ --------------------------------------------------------------
 */
public class ClockPresenter extends BasePresenter<ICLockInterface> {
    public String TAG = "pzh";

    public boolean mIsOpenSOS = false;
    public boolean mCameraAvailable = false;
    public FlashLightTool mController;

    public ClockPresenter() {
        // Availability is checked only here, so isCameraAvailable reports the state seen at
        // construction time.
        mController = new FlashLightTool(WeatherAppState.getContext());
        if (mController.isAvailable()) {
            mCameraAvailable = true;
        }
    }

    /**
     *  功能：记录锁屏广告最后更新时间
     */
    private void notifyTimeReset() {
        WeatherPreference pref = WeatherPreference.getPreference();
        if (pref != null) {
            pref.putLong("key_lock_ad_update_last_time", System.currentTimeMillis());
            pref.commit();
        }
    }

    /**
     * Bound to the looper of the thread that creates the presenter; it handles no messages itself
     * and only schedules startThread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // SOS模式：每秒切换一次闪光灯开关
    public Runnable startThread = new Runnable() {
        @Override
        public void run() {
            System.out.println("updateThread");
            // The flag holds the state being left: false turns the light on, then the flag flips,
            // so the light alternates on, off, on at one-second intervals.
            if (!mIsOpenSOS) {
                turnLightOn();
            } else {
                turnLightOff();
            }
            mIsOpenSOS = !mIsOpenSOS;
            // Reposting itself keeps the cycle running until closeSOSLight removes the callback.
            handler.postDelayed(startThread, 1000);
        }
    };

    private void turnLightOff() {
        mController.lightSwitch(false);
    }

    private void turnLightOn() {
        mController.lightSwitch(true);
    }

    /**
     * 功能：锁屏广告，当前总是返回false
     * @return 是否请求广告
     */
    public boolean initAd() {
        // Both branches return false; the condition only decides whether the log line is written.
        if (WeatherEXLockerAPI.isShowAd() && !ProductManager.getInstance()
            .isFunctionProVersion()) {
            return false;
        }
        Logger.log("wdw", "lock_screen:不满足条件，不请求广告");
        return false;
    }

    public void closeSOSLight() {
        // The pending callback is removed first so the runnable cannot switch the light back on
        // after this call.
        handler.removeCallbacks(startThread);
        turnLightOff();
    }

    public void openSOSLight() {
        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
            "short_type_cli", "",
            "5");
        // Resetting the flag makes each SOS run begin with the light on.
        mIsOpenSOS = false;
        handler.post(startThread);
    }

    public void releaseCamera() {
        if (mController != null) {
            mController.release();
        }
    }

    public boolean isCameraAvailable() {
        return mCameraAvailable;
    }

    public void closeFlashlight() {
        turnLightOff();
    }

    public void openFlashlight() {
        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
            "short_type_cli","", "4");
        turnLightOn();
    }
}
