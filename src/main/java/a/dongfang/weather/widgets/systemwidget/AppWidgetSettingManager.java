/*
 * Keeps one shared snapshot of the widget settings, rebuilt from WeatherSettingController when the
 * manager is made and again on each action_setting_value_change broadcast. A lazily made singleton
 * owns the application context and the receiver. destroyInstance unregisters the receiver and
 * drops the instance, so the next getInstance builds and registers a fresh one. Listeners added
 * through addLoadSettingDataListener get the new snapshot with the broadcast's extra_setting_key,
 * or -1 when the intent carries none.
 */
package a.dongfang.weather.widgets.systemwidget;

import a.dongfang.weather.function.setting.bean.SettingBean;
import a.dongfang.weather.function.setting.module.WeatherSettingController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * The settings the widgets are drawn with, shared by all of them. They are read when the manager is
 * made and again on every setting change; each read is handed to the listeners with the changed
 * setting's key.
 */
public class AppWidgetSettingManager {

    public static AppWidgetSettingManager sInstance;

    public Context mContext;
    public SettingBean mSettingBean;
    public boolean mIsLoadSettingDone;
    public final ArrayList<LoadSettingDataListener> mLoadSettingDataListeners = new ArrayList<LoadSettingDataListener>();

    /**
     * Rebuilds the snapshot before notifying, so every listener reads the new values. The loop
     * walks a copy of the list, so a listener may add or remove itself inside the callback without
     * a ConcurrentModificationException.
     */
    public final BroadcastReceiver mSettingChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadSettingBean();
            int key = intent.getIntExtra("extra_setting_key", -1);
            for (LoadSettingDataListener listener : new ArrayList<LoadSettingDataListener>(mLoadSettingDataListeners)) {
                listener.onLoadSettingBeanDone(key, mSettingBean);
            }
        }
    };

    public AppWidgetSettingManager(Context context) {
        // Holds the application context rather than the caller's, since the static instance is
        // kept beyond the component that first asked for it.
        mContext = context.getApplicationContext();
        // Loads before registering, so getSettingBean returns a filled bean as soon as the
        // constructor returns.
        loadSettingBean();
        mContext.registerReceiver(mSettingChangeReceiver, new IntentFilter("action_setting_value_change"));
    }

    public static synchronized AppWidgetSettingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppWidgetSettingManager(context);
        }
        return sInstance;
    }

    /**
     * The receiver is unregistered from the same application context it was registered on; a later
     * getInstance registers a new one.
     */
    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            sInstance.mContext.unregisterReceiver(sInstance.mSettingChangeReceiver);
            sInstance = null;
        }
    }

    /**
     * Builds a new bean and swaps the reference in one assignment, so whoever holds the old bean
     * never sees it half filled.
     */
    private void loadSettingBean() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        SettingBean settingBean = new SettingBean();
        settingBean.mTempUnit = controller.getTemperatureUnit();
        settingBean.mWindUnit = controller.getWindSpeedUnit();
        settingBean.mWorldClock = controller.isWorldClockSwitch();
        settingBean.mAutoLocation = controller.isAutoLocationSwitch();
        settingBean.mDateStyle = controller.getDateFormat();
        settingBean.mWidgetThemePackage = controller.getAppWidgetThemePkg();
        mSettingBean = settingBean;
        mIsLoadSettingDone = true;
    }

    public SettingBean getSettingBean() {
        return mSettingBean;
    }

    public void addLoadSettingDataListener(LoadSettingDataListener listener) {
        // Duplicates are ignored, so a listener added twice is still called once per broadcast.
        if (!mLoadSettingDataListeners.contains(listener)) {
            mLoadSettingDataListeners.add(listener);
        }
    }

    public void removeLoadSettingDataListener(LoadSettingDataListener listener) {
        mLoadSettingDataListeners.remove(listener);
    }

    public interface LoadSettingDataListener {
        void onLoadSettingBeanDone(int type, SettingBean settingBean);
    }
}
