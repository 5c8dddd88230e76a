/*
 * Forwards weather data from the WeatherDataManager singleton to an attached DailyUiInterface
 * view. The constructor registers this presenter as a listener and detachView unregisters it, so
 * the registration lasts from construction until detachView. Of the listener callbacks, only
 * onCurrentDataReady and onForecast10dReady reach the view. The rest at most check their
 * arguments, and the four lifecycle methods are empty.
 */
package a.dongfang.weather.unLockFullscreen.presenter;

import common.base.util.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.unLockFullscreen.impl.DailyUiInterface;

import java.util.ArrayList;

public final class DailyDataPresenter extends BasePresenter<DailyUiInterface> implements WeatherDataManager.IWeatherDataReadyListener{


    /**
     * Kept so that detachView unregisters from the same instance the constructor registered with.
     */
    public final WeatherDataManager mWeatherDataManager;

    /**
     * None of these four hooks does anything, so calling them has no effect.
     */
    public final void requestDilutedAd() {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void destroy() {
    }

    public void onStartRequestCurrentData(long requestTime, String locationKey) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
    }

    /**
     * Only the first bean is forwarded; an empty list or a null view drops the result. A null
     * locationKey or list throws via Intrinsics.
     */
    public void onCurrentDataReady(long requestTime, String locationKey, ArrayList<CurrentBean> currentBeans) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
        Intrinsics.checkNotNullParameter(currentBeans, "currentBeans");
        Logger.d("daily","dailyDialog:返回当前城市的信息成功");
        if (!currentBeans.isEmpty() && this.getView() != null) {
            DailyUiInterface view = (DailyUiInterface)this.getView();
            Intrinsics.checkNotNull(view);
            CurrentBean currentBean = currentBeans.get(0);
            view.onCurrentBeanLoaded(locationKey,currentBean);
        }

    }

    public void onStartRequestForecastData(long requestTime, String locationKey) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
    }

    /**
     * 24-hour forecasts are not passed to the view; only the arguments are checked.
     */
    public void onForecast24hReady(long requestTime, String locationKey, ArrayList<Forecast24hBean> forecast24hBeans) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
        Intrinsics.checkNotNullParameter(forecast24hBeans, "forecast24hBeans");
    }

    /**
     * Forwards the whole bean when a view is attached; otherwise the bean is dropped.
     */
    public void onForecast10dReady(long requestTime, String locationKey, Forecast10DayBean forecast10DayBean) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
        Intrinsics.checkNotNullParameter(forecast10DayBean, "forecast10DayBean");
        Logger.d("daily","dailyDialog:返回未来10天的信息成功");
        if (this.getView() != null) {
            DailyUiInterface view = (DailyUiInterface)this.getView();
            Intrinsics.checkNotNull(view);
            view.onForecast10dBeanLoaded(locationKey,forecast10DayBean);
        }
    }

    /**
     * Alert, past and tips data are ignored without any argument checks, so null lists are
     * accepted.
     */
    public void onAlertDataReady(long requestTime, String locationKey, ArrayList<AlertBean> alertBeans) {
    }

    public void onStartRequestPastData(long requestTime, String locationKey) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
    }

    public void onPastDataReady(long requestTime, String locationKey, ArrayList<Past24hBean> tipsBeans) {
    }

    public void onTipsDataReady(long requestTime, String locationKey, ArrayList<TipsBean> tipsBeans) {
    }

    public void onMapDataReady(long requestTime, String locationKey, LocalDataBean.Maps maps) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
        Intrinsics.checkNotNullParameter(maps, "maps");
    }

    /**
     * Errors reach no view method, so the view gets no signal when a request fails.
     */
    public void onError(long requestTime, String locationKey, int errorCode, int requestType, Exception e, double latitude, double longitude) {
        Intrinsics.checkNotNullParameter(locationKey, "locationKey");
        Intrinsics.checkNotNullParameter(e, "exception");
    }

    /**
     * Without this call the presenter stays registered with the singleton.
     */
    public void detachView() {
        super.detachView();
        this.mWeatherDataManager.unregisterWeatherDataReadyListener((WeatherDataManager.IWeatherDataReadyListener)this);
    }

    /**
     * Registration happens here, so any callbacks delivered while getView() returns null are
     * dropped by the getView() checks.
     */
    public DailyDataPresenter() {
        WeatherDataManager instance = WeatherDataManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "WeatherDataManager.getInstance()");
        this.mWeatherDataManager = instance;
        this.mWeatherDataManager.registerWeatherDataReadyListener((WeatherDataManager.IWeatherDataReadyListener)this);

    }
}
