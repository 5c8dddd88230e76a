/*
 * Holds the latest list of weather beans for the widgets, replaced whole each time an
 * action_send_weather_bean_list broadcast carries one. Callers start a round with
 * startLoadingWeatherBean or requestWeatherUpdate. Both first tell every listener
 * onStartLoadWeatherBean, then ask LocalWeatherDataLoader to load, and the list reaches the
 * listeners later through onLoadWeatherBeanDone from the receiver. The singleton registers its
 * receiver on the application context when made and unregisters it in destroyInstance.
 */
package a.dongfang.weather.widgets.systemwidget;

import a.dongfang.weather.LocalWeatherDataLoader;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.weather.bean.WeatherBean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * The weather of every saved city for the widgets, shared by all of them. It takes each bean list
 * the app broadcasts (action_send_weather_bean_list) and hands it to the listeners.
 */
public class AppWidgetWeatherManager {

    public static AppWidgetWeatherManager sInstance;

    public Context mContext;
    /**
     * Starts empty, not null, so callers can iterate it before the first broadcast.
     * mIsLoadWeatherDone tells this empty start apart from a list that was really delivered.
     */
    public ArrayList<WeatherBean> mWeatherBeans = new ArrayList<WeatherBean>();
    public boolean mIsLoadWeatherDone;
    public final ArrayList<LoadWeatherDataListener> mLoadWeatherDataListeners = new ArrayList<LoadWeatherDataListener>();

    public final BroadcastReceiver mWeatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra leaves the current list, the done flag and the
            // listeners untouched.
            ArrayList<WeatherBean> beans = intent.getParcelableArrayListExtra("extra_widget_weather_bean_list");
            if (beans == null) {
                return;
            }
            mWeatherBeans = beans;
            mIsLoadWeatherDone = true;
            // Iterates over a copy, so a listener may unregister inside its callback.
            for (LoadWeatherDataListener listener : new ArrayList<LoadWeatherDataListener>(mLoadWeatherDataListeners)) {
                listener.onLoadWeatherBeanDone(mWeatherBeans);
            }
        }
    };

    public AppWidgetWeatherManager(Context context) {
        mContext = context.getApplicationContext();
        // Nothing is loaded here: until the first broadcast the list stays empty and
        // mIsLoadWeatherDone stays false.
        mContext.registerReceiver(mWeatherReceiver, new IntentFilter("action_send_weather_bean_list"));
    }

    public static synchronized AppWidgetWeatherManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppWidgetWeatherManager(context);
        }
        return sInstance;
    }

    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            sInstance.mContext.unregisterReceiver(sInstance.mWeatherReceiver);
            sInstance = null;
        }
    }

    public ArrayList<WeatherBean> getWeatherBeans() {
        return mWeatherBeans;
    }

    /**
     * Asks for the stored weather; the list arrives through the broadcast.
     */
    public void startLoadingWeatherBean() {
        notifyStartLoadWeatherBean();
        LocalWeatherDataLoader.getInstance().startLoad();
    }

    /**
     * Reloads all weather from the server; the stored list is sent meanwhile, which ends the
     * listeners' refreshing state.
     */
    public void requestWeatherUpdate() {
        // Listeners hear of the start before either load is requested.
        notifyStartLoadWeatherBean();
        WeatherAppState.getLoader().reloadAllWeatherData(true, false);
        LocalWeatherDataLoader.getInstance().startLoad();
    }

    private void notifyStartLoadWeatherBean() {
        for (LoadWeatherDataListener listener : new ArrayList<LoadWeatherDataListener>(mLoadWeatherDataListeners)) {
            listener.onStartLoadWeatherBean();
        }
    }

    public void addLoadWeatherDataListener(LoadWeatherDataListener listener) {
        // Duplicates are ignored, so each listener gets one callback per event.
        if (!mLoadWeatherDataListeners.contains(listener)) {
            mLoadWeatherDataListeners.add(listener);
        }
    }

    public void removeLoadWeatherDataListener(LoadWeatherDataListener listener) {
        mLoadWeatherDataListeners.remove(listener);
    }

    /**
     * onStartLoadWeatherBean comes before each load started here. onLoadWeatherBeanDone also fires
     * for any matching broadcast, including ones no call here started.
     */
    public interface LoadWeatherDataListener {
        void onLoadWeatherBeanDone(ArrayList<WeatherBean> weatherBeans);

        void onStartLoadWeatherBean();
    }
}
