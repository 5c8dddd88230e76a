package a.dongfang.weather.unLockFullscreen;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.weather.module.WeatherDataManager;

/**
 * Stateless, so one shared instance serves every run. It requests weather for the currently
 * selected location and does nothing when none is selected.
 */
public final class DailyOrNightActivity$initData$1 implements Runnable {
    public static final DailyOrNightActivity$initData$1 INSTANCE = new DailyOrNightActivity$initData$1();

    @Override
    public final void run() {
        LocationManager instance = LocationManager.getInstance();
        LocationBean selectedLocationBean = instance.getSelectedLocationBean();
        if(selectedLocationBean!=null){
            // The timestamp is taken when the task runs, not when it was queued.
            WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), selectedLocationBean.getKey(), false, true, selectedLocationBean.getLongitude(), selectedLocationBean.getLatitude(), false);
        }
    }
}
