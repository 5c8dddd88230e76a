/*
 * Keeps a single controller that disables the system keyguard and shows the app's own lock
 * activity when the screen turns off. request(eventId, arg) is the entry point: event 0 starts
 * KeyguardService, whose onCreate calls back with event 2 to register the broadcast receiver, and
 * whose onStart calls back with event 8 to disable the keyguard. The receiver, keyguard manager,
 * keyguard lock and wake lock are lazily built shared fields that event 4 releases. The keyguard
 * toggles are synchronized because they are reached from the receiver and from a runnable handed
 * to RemoteModuleInitializer.
 */
package a.dongfang.weather.function.lockscreen.keyguard;

import common.base.util.log.Logger;
import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.lockscreen.module.LockUtil;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.lockscreen.ui.LockActivity;
import a.dongfang.weather.statistics.Seq103OperationStatistic;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

public class KeyguardControl {
    public static final String ENABLE_KEYGUARD_ACTION = "ENABLE_KEYGUARD_ACTION";
    public static final String DISABLE_KEYGUARD_ACTION = "DISABLE_KEYGUARD_ACTION";
    /**
     * Taken from WeatherAppState in the constructor, and used for every system service, broadcast
     * and service call.
     */
    public Context mAppContext = null;
    /**
     * Built once by createGOLockReceiver and cleared by onRecycle. unRegisterReceiver does nothing
     * while it is null.
     */
    public BroadcastReceiver mGOLockReceiver = null;
    /**
     * One lock shared by the disable and re-enable calls. Both create it on demand, and after
     * onRecycle drops it the next call makes a new one.
     */
    public KeyguardManager.KeyguardLock mKeyguardLock = null;
    public KeyguardManager mKeyguardManager = null;
    public static KeyguardControl smKeyguardControl;

    /**
     * Created in initHandler on screen-off, together with mRunnable, which calls goLockScreen
     * again.
     */
    public Handler mHandler = null;
    public Runnable mRunnable = null;
    /**
     * Overwritten with each broadcast's action before the receiver dispatches on it.
     */
    public String mAction = null;

    public PowerManager.WakeLock mWakeLock = null;

    /**
     * Set by KeyguardBootReceiver's charger actions, and reset to false whenever lockScreen starts
     * the lock activity.
     */
    public boolean mIsChargerLockerOpen = false;

    /**
     * Each call takes a new partial wake lock (level 1) that releases itself after timeout ms. The
     * field keeps only the newest one.
     */
    private void acquireTimedWakeLock(long timeout) {
        this.mWakeLock = ((PowerManager)this.mAppContext.getSystemService("power")).newWakeLock(1, "goscreenlock WakeLock");
        this.mWakeLock.acquire(timeout);
    }

    private void createGOLockReceiver() {
        if (this.mGOLockReceiver == null) {
            this.mGOLockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        KeyguardControl.this.mAction = intent.getAction();
                        // Screen off is the only trigger for the lock activity. Screen on just
                        // uploads a statistic in the final else branch.
                        if ("android.intent.action.SCREEN_OFF".equals(KeyguardControl.this.mAction)) {
                            Logger.log("xyz","lock_screen:灭屏广播");
                            KeyguardControl.this.initHandler();
                            KeyguardControl.this.goLockScreen();
                            Seq103OperationStatistic.uploadStatistic(context, "close_screen", "");
                        } else if (!"android.intent.action.SCREEN_ON".equals(KeyguardControl.this.mAction)) {
                            if ("android.intent.action.SIM_STATE_CHANGED".equals(KeyguardControl.this.mAction)) {
                                String simState = intent.getStringExtra("ss");
                                // Without force, this disable is skipped while the keyguard is in
                                // restricted input mode.
                                if (simState != null && "READY".equals(simState)) {
                                    KeyguardControl.this.disableKeyguard(false);
                                }
                            } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(KeyguardControl.this.mAction)) {
                                // Re-enabling and then disabling resets the shared lock. Without
                                // force, either step is skipped while
                                // inKeyguardRestrictedInputMode is true.
                                KeyguardControl.this.reEnableKeyguard(false);
                                KeyguardControl.this.disableKeyguard(false);
                            } else if ("android.intent.action.USER_PRESENT".equals(KeyguardControl.this.mAction)) {
                                KeyguardControl.this.reEnableKeyguard(false);
                                KeyguardControl.this.disableKeyguard(false);
                            } else if ("DISABLE_KEYGUARD_ACTION".equals(KeyguardControl.this.mAction)) {
                                // The app's own actions pass force, so the toggle runs even in
                                // restricted input mode. The enable action stops after
                                // re-enabling.
                                KeyguardControl.this.reEnableKeyguard(true);
                                KeyguardControl.this.disableKeyguard(true);
                            } else if ("ENABLE_KEYGUARD_ACTION".equals(KeyguardControl.this.mAction)) {
                                KeyguardControl.this.reEnableKeyguard(true);
                            }
                        } else {
                            Seq103OperationStatistic.uploadStatistic(context, "open_screen", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        // Airplane-mode and connectivity actions match no branch below, so they only update
        // mAction.
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("DISABLE_KEYGUARD_ACTION");
        filter.addAction("ENABLE_KEYGUARD_ACTION");
        // Integer.MAX_VALUE asks to be first among receivers of ordered broadcasts.
        filter.setPriority(0x7fffffff);
        // From Android 13, a runtime receiver must state its export flag. RECEIVER_NOT_EXPORTED
        // limits it to system broadcasts and this app's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.mAppContext.registerReceiver(this.mGOLockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.mAppContext.registerReceiver(this.mGOLockReceiver, filter);
        }
    }

    /**
     * Calls disableKeyguard only when LockUtil.checkSysteamPassworld() is false. While the
     * keyguard is in restricted input mode, the call also needs force. Example: force false on a
     * showing keyguard does nothing.
     */
    private synchronized void disableKeyguard(boolean force) {
        Logger.log("xyz","lock_screen:禁止系统锁屏");
        try {
            if (this.mKeyguardManager == null) {
                this.mKeyguardManager = (KeyguardManager)this.mAppContext.getSystemService("keyguard");
            }

            if (this.mKeyguardLock == null) {
                this.mKeyguardLock = this.mKeyguardManager.newKeyguardLock(this.mAppContext.getPackageName());
            }

            if (!LockUtil.checkSysteamPassworld()) {
                if (!this.mKeyguardManager.inKeyguardRestrictedInputMode()) {
                    this.mKeyguardLock.disableKeyguard();
                } else if (force) {
                    this.mKeyguardLock.disableKeyguard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized, so simultaneous first calls still share one instance.
     */
    public static synchronized KeyguardControl getInstance() {
        if (smKeyguardControl == null) {
            smKeyguardControl = new KeyguardControl();
        }
        return smKeyguardControl;
    }

    /**
     * Shows the lock only when LockUtil.isCallIdle() is true; otherwise the screen-off is ignored.
     */
    private void goLockScreen() {
        if (LockUtil.isCallIdle()) {
            this.lockScreen();
            return;
        }
    }

    private void initHandler() {
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }

        if (this.mRunnable == null) {
            this.mRunnable = new Runnable() {
                @Override
                public void run() {
                    KeyguardControl.this.goLockScreen();
                }
            };
        }

    }

    /**
     * Returning false makes showChargeLock in lockScreen false whatever mIsChargerLockerOpen
     * holds.
     */
    private boolean isMayShowChargeLock() {
        return false;
    }

    /**
     * Forces the keyguard back on before dropping the cached lock, then unregisters the receiver.
     * The next toggle rebuilds the lock objects through getSystemService.
     */
    private void onRecycle() {
        this.reEnableKeyguard(true);
        this.unRegisterReceiver();
        this.mGOLockReceiver = null;
        this.mKeyguardLock = null;
        this.mKeyguardManager = null;
        this.mWakeLock = null;
    }

    /**
     * Uses the same lazy setup and force rule as disableKeyguard, but has no password check.
     */
    private synchronized void reEnableKeyguard(boolean force) {
        try {
            if (this.mKeyguardManager == null) {
                this.mKeyguardManager = (KeyguardManager)this.mAppContext.getSystemService("keyguard");
            }

            if (this.mKeyguardLock == null) {
                this.mKeyguardLock = this.mKeyguardManager.newKeyguardLock(this.mAppContext.getPackageName());
            }

            if (!this.mKeyguardManager.inKeyguardRestrictedInputMode()) {
                this.mKeyguardLock.reenableKeyguard();
            } else if (force) {
                this.mKeyguardLock.reenableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startKeyguardService(boolean forceDisableKeyguard) {
        try {
            Intent intent = new Intent(this.mAppContext, KeyguardService.class);
            // The flag comes back through KeyguardService.onStart as request(8, 1) for true or
            // request(8, 0) for false.
            intent.putExtra("IS_FORCE_DISABLE_KEYGUARD", forceDisableKeyguard);
            this.mAppContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopKeyguardService() {
        try {
            Intent intent = new Intent(this.mAppContext, KeyguardService.class);
            this.mAppContext.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The runnable waits 500 ms, broadcasts the close-lock-screen action, then re-enables and
     * disables with force to reset the lock. An interrupt skips the broadcast but not the reset.
     * The boot receiver is re-enabled without waiting for the runnable.
     */
    private void unLockScreen() {
        RemoteModuleInitializer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500L);
                    KeyguardControl.this.mAppContext.sendBroadcast(new Intent("a.dongfang.weather.ACTION_CLOSE_LOCK_SCREEN"));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                KeyguardControl.this.reEnableKeyguard(true);
                KeyguardControl.this.disableKeyguard(true);
            }
        });
        KeyguardBootReceiver.forceEnable(mAppContext);
    }

    private void unRegisterReceiver() {
        try {
            if (this.mGOLockReceiver != null) {
                this.mAppContext.unregisterReceiver(this.mGOLockReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public KeyguardControl() {
        this.mAppContext = WeatherAppState.getContext();
    }

    /**
     * Collapses the status bar and holds an 8-second wake lock. It then starts LockActivity only
     * if the display switch is on, a location is selected and no charge lock applies. Example:
     * switch on with a location set clears the charger flag and starts the activity; with no
     * location, only the wake lock remains.
     */
    public void lockScreen() {
        LockUtil.collapseStatusbar();
        this.acquireTimedWakeLock(8000L);
        boolean displaySwitchOn = WeatherEXLockerAPI.checkLockScreenDisplaySwitch();
        boolean hasSelectedLocation = LocationManager.getInstance().getSelectedLocationBean() != null;
        boolean showChargeLock = this.isMayShowChargeLock() && this.mIsChargerLockerOpen;
        Log.d("qrs", "mIsChargerLockerOpen-->" + this.mIsChargerLockerOpen);
        Logger.log("lock_screen", "noad判断，是否要出锁屏？" + true);
        if (!showChargeLock && displaySwitchOn && hasSelectedLocation) {
            setChargerLockerOpen(false);
            LockActivity.startLockActivity();
            return;
        }
    }

    /**
     * Event 0 starts the service and event 1 stops it. Event 2 registers the receiver, 4 recycles,
     * 5 unlocks and 8 disables the keyguard. For events 0 and 8, arg 1 means force. Other ids do
     * nothing, and the result is always null.
     */
    public Object request(int eventId, int arg) {
        Log.d("sam", "KeyguardControl request and eventID = " + eventId);
        switch(eventId) {
            case 0:
                this.startKeyguardService(arg == 1);
                break;
            case 1:
                this.stopKeyguardService();
                break;
            case 2:
                this.createGOLockReceiver();
                break;
            case 4:
                this.onRecycle();
                break;
            case 5:
                this.unLockScreen();
                break;
            case 8:
                this.disableKeyguard(arg == 1);
        }
        return null;
    }

    public void setChargerLockerOpen(boolean mIsChargerLockerOpen) {
        this.mIsChargerLockerOpen = mIsChargerLockerOpen;
    }
}
