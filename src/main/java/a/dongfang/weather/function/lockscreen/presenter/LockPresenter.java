/*
 * Passes WeatherDataManager results on to the lock-screen view. The constructor registers the
 * presenter as a listener, and destroy removes it. Alert data is forwarded for any location.
 * Current conditions and 10-day forecasts are forwarded only for the selected location. The other
 * callbacks do nothing, and every forward needs an attached view. initAd returns false on both of
 * its paths.
 */
package a.dongfang.weather.function.lockscreen.presenter;

import common.base.util.log.Logger;

import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.lockscreen.ui.LockUIInterface;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.presenter.BasePresenter;

import java.util.ArrayList;

public class LockPresenter extends BasePresenter<LockUIInterface> implements WeatherDataManager.IWeatherDataReadyListener {

    public WeatherDataManager mWeatherDataManager;

    /**
     * Registers with the shared WeatherDataManager on construction, so callbacks can arrive while
     * no view is attached. Each handler checks getView() first. destroy() unregisters.
     */
    public LockPresenter() {
        mWeatherDataManager = WeatherDataManager.getInstance();
        mWeatherDataManager.registerWeatherDataReadyListener(this);
    }

    /**
     * detachView only calls the superclass and keeps the listener registered. Only destroy
     * unregisters it.
     */
    public void destroy() {
        mWeatherDataManager.unregisterWeatherDataReadyListener(this);
    }

    /**
     * Only the selected city's data is shown, under its name.
     */
    private boolean isSelectedLocation(String locationKey) {
        // With no selected location, every keyed result is rejected. The callback's searchWord is
        // compared to the bean's key, so it must carry the location key for data to reach the
        // view.
        LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
        return bean != null && bean.getKey().equals(locationKey);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void requestDilutedAd(){

    }

    @Override
    public void onStartRequestCurrentData(long reqId, String searchWord) {

    }

    @Override
    public void onStartRequestPastData(long reqId, String searchWord) {

    }

    @Override
    public void onStartRequestForecastData(long reqId, String searchWord) {

    }

    @Override
    public void onTipsDataReady(long reqId, String searchWord, ArrayList<TipsBean> tipsBeen) {

    }

    @Override
    public void onPastDataReady(long reqId, String searchWord, ArrayList<Past24hBean> pastBeans) {

    }

    @Override
    public void onForecast24hReady(long reqId, String searchWord, ArrayList<Forecast24hBean> forecast24hBeans) {

    }

    @Override
    public void onAlertDataReady(long reqId, String searchWord, ArrayList<AlertBean> alertBeans) {
        // Unlike current and 10-day data, alerts are not filtered by the selected location.
        if((null != alertBeans) && (null != getView())) {
            getView().onAlertDataLoaded(searchWord, alertBeans);
        }
    }

    @Override
    public void onForecast10dReady(long reqId, String searchWord, Forecast10DayBean forecast10dBean){
        Logger.debug("wdw","lock_screen:返回未来10天的信息成功");
        if ((null != forecast10dBean) && (null != getView()) && isSelectedLocation(searchWord)) {
            getView().onForecast10dBeanLoaded(searchWord, forecast10dBean);
        }
    }

    @Override
    public void onCurrentDataReady(long reqId, String searchWord, ArrayList<CurrentBean> currentBeans){
        Logger.debug("wdw","lock_screen:返回当前城市的信息成功");
        // Only the first CurrentBean is forwarded. An empty list is ignored, as is a detached
        // view or another city.
        if ((null != currentBeans) && (!currentBeans.isEmpty()) && (null != getView()) && isSelectedLocation(searchWord)) {
            getView().onCurrentBeanLoaded(searchWord, currentBeans.get(0));
        }
    }

    @Override
    public void onMapDataReady(long reqId, String searchWord, LocalDataBean.Maps mapBean) {

    }

    /**
     * Errors are dropped here, so the view gets no notice of a failed request.
     */
    @Override
    public void onError(long reqId, String searchWord, int what, int status, Exception e, double invokeTime, double returnTime) {

    }

    public boolean initAd(){
        // Both paths return false. When the condition fails the log notes that no ad is requested,
        // and since isShowAd returns false that happens on every call.
        if(WeatherEXLockerAPI.isShowAd() && !ProductManager.getInstance().isFunctionProVersion()) {
            return false;
        }
        Logger.debug("wdw","lock_screen:不满足条件，不请求广告");
        return false;
    }
}
