/*
 * Keeps the sidebar's city list, mEdtLocBeans, in step with LocationManager, WeatherDataManager
 * and WeatherSettingController, and pushes each changed entry to the attached view through
 * addOrUpdateLocationToUI. attachView registers this presenter with all three singletons and
 * detachView removes it. refreshLocations rebuilds the list from LocationManager with the
 * auto-located city first and requests weather for each city. Weather callbacks then find entries
 * by location key and attach the results, while location callbacks add, replace or remove entries.
 * Location and weather callbacks ignore events until mEdtLocBeans exists, which needs
 * refreshLocations or onLocationAdded to have run first.
 */
package a.dongfang.weather.function.sidebar.presenter;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.ISettingChangeListener;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.sidebar.ui.ISidebarInterface;
import a.dongfang.weather.function.sidebar.ui.LocationItem;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.statistics.Seq41OperationStatistic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 侧边栏的Presenter，用于和数据层打交道
 *
 */
public class SidebarPresenter extends BasePresenter<ISidebarInterface> implements WeatherDataManager.IWeatherDataReadyListener,
        LocationManager.OnLocationChangeListener,
        ISettingChangeListener{

    /** 侧边栏的城市列表 */
    public ArrayList<LocationItem.EditLocationBean> mEdtLocBeans;
    /** 已添加城市的集合，用来判断重复 */
    public HashMap<String, LocationBean> mLocationBeanMap = new HashMap<String, LocationBean>();

    /**
     * An auto-location change goes through updateEditLocation, which replaces the current auto
     * entry or, if none exists, inserts one at the top.
     */
    @Override
    public void onAutoLocationChanged(LocationBean locationBean) {
        if (mEdtLocBeans != null) {
            updateEditLocation(locationBean);
        }
    }

    @Override
    public void onCurrentDataReady(long requestTime, String locationKey, ArrayList<CurrentBean> currentBeans) {
        if (mEdtLocBeans == null || mEdtLocBeans.isEmpty()) {
            return;
        }
        // Every entry with a matching key is updated, since the loop does not stop at the first
        // match; only the first CurrentBean in the list is kept.
        for (int i = 0; i < mEdtLocBeans.size(); i++) {
            LocationItem.EditLocationBean editLocationBean = mEdtLocBeans.get(i);
            if (locationKey.equals(editLocationBean.getLocationKey())) {
                editLocationBean.setCurrentBean(currentBeans.get(0));
                ISidebarInterface view = getView();
                if (view != null) {
                    view.addOrUpdateLocationToUI(editLocationBean);
                }
            }
        }
    }

    @Override
    public void onError(long requestTime, String locationKey, int errorType, int errorCode, Exception exception, double lat, double lon) {
        if (mEdtLocBeans == null || mEdtLocBeans.isEmpty() || locationKey == null) {
            return;
        }
        // The entry's data is not changed here; the first entry with that key is sent to the view
        // again and the loop stops.
        for (LocationItem.EditLocationBean editLocationBean : mEdtLocBeans) {
            if (locationKey.equals(editLocationBean.getLocationKey())) {
                ISidebarInterface view = getView();
                if (view != null) {
                    view.addOrUpdateLocationToUI(editLocationBean);
                }
                break;
            }
        }
    }

    @Override
    public void onForecast10dReady(long requestTime, String locationKey, Forecast10DayBean forecast10dBeans) {
        if (mEdtLocBeans == null || mEdtLocBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < mEdtLocBeans.size(); i++) {
            LocationItem.EditLocationBean editLocationBean = mEdtLocBeans.get(i);
            if (locationKey.equals(editLocationBean.getLocationKey())) {
                // Like current data, the forecast is stored on every entry whose key matches, and
                // each is re-sent.
                editLocationBean.setForecastBean(forecast10dBeans);

                ISidebarInterface view = getView();
                if (view != null) {
                    view.addOrUpdateLocationToUI(editLocationBean);
                }
            }
        }
    }

    @Override
    public void onLocationAdded(LocationBean locationBean) {
        if (mEdtLocBeans == null) {
            // Creating the list here lets a city added before refreshLocations still be recorded
            // and shown.
            mEdtLocBeans = new ArrayList<>();
        }
        addEditLocation(locationBean);
    }

    @Override
    public void onLocationRemoved(LocationBean locationBean) {
        if (mEdtLocBeans != null) {
            removeEditLocation(locationBean.getKey());
        }
    }

    @Override
    public void onLocationUpdated(LocationBean locationBean) {
        if (mEdtLocBeans != null) {
            updateEditLocation(locationBean);
        }
    }

    @Override
    public void onSettingValueChanged(int settingType) {
        // Type 1 is the only setting type registered in attachView.
        if (settingType == 1) {
            // 温度单位改变
            updateAllLocationTemperature();
        }
    }

    /**
     * 添加或更新城市到界面
     */
    private void addEditLocation(LocationBean locationBean) {
        LocationItem.EditLocationBean editLocationBean = new LocationItem.EditLocationBean();
        editLocationBean.setLocationBean(locationBean);
        // The auto-located city is inserted at index 0 so it stays first; other cities are
        // appended in arrival order.
        if (locationBean.isAuto()) {
            mEdtLocBeans.add(0, editLocationBean);
        } else {
            mEdtLocBeans.add(editLocationBean);
        }
        ISidebarInterface view = getView();
        if (view != null) {
            view.addOrUpdateLocationToUI(editLocationBean);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removes this presenter from the same three singletons attachView registered it with,
        // using the same setting type 1, so their callbacks stop reaching it.
        LocationManager.getInstance().removeOnLocationChangedListener(this);
        WeatherDataManager.getInstance().unregisterWeatherDataReadyListener(this);
        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 1);
    }

    private void removeEditLocation(String key) {
        // Only the first entry with the key is removed.
        for (int i = 0; i < mEdtLocBeans.size(); i++) {
            String currentKey = mEdtLocBeans.get(i).getLocationKey();
            if (key.equals(currentKey)) {
                mEdtLocBeans.remove(i);
                break;
            }
        }
    }

    /**
     * Removes the city through LocationManager only, and reports the removal with its label when
     * the key is known; mEdtLocBeans itself changes only when onLocationRemoved arrives.
     */
    public void removeLocation(String key) {
        LocationManager lm = LocationManager.getInstance();
        LocationBean lb = lm.getLocation(key);
        if (lb != null) {
            lm.removeLocation(lb);
            Seq41OperationStatistic.uploadStatistic(93, "", "cancel_my_flow_my_loc", "1", "", "", "", "",
                    getLocationLabel(lb), "", "");
        }
    }

    public void refreshLocations() {
        mLocationBeanMap.clear();
        ArrayList<LocationBean> currentLocations = LocationManager.getInstance().getLocations();
        // Finds the first auto-located city so it can be moved to index 0; for [A, auto, C]
        // autoIndex is 1 and the order becomes [auto, A, C].
        int autoIndex = -1;
        for (int i = 0; i < currentLocations.size(); i++) {
            LocationBean lb = currentLocations.get(i);
            if (lb.isAuto()) {
                autoIndex = i;
                break;
            }
        }
        if (autoIndex > -1) {
            LocationBean auto = currentLocations.remove(autoIndex);
            currentLocations.add(0, auto);
        }
        // The list is replaced, not cleared, and addEditLocation below fills it while notifying
        // the view for each city.
        mEdtLocBeans = new ArrayList<>(currentLocations.size());
        for (LocationBean lb : currentLocations) {
            // The map is cleared at the start of each refresh, so this skips only cities equal to
            // one already seen in this pass.
            if (mLocationBeanMap.containsValue(lb)) {
                continue;
            }
            mLocationBeanMap.put(lb.getKey(), lb);
            addEditLocation(lb);
            // Weather is requested per city; this presenter consumes results only in
            // onCurrentDataReady, onForecast10dReady and onError.
            WeatherDataManager.getInstance().requestWeatherData(
                    System.currentTimeMillis(), lb.getKey(), false, true,
                    lb.getLongitude(), lb.getLatitude(), false);
        }
    }

    public void selectLocation(String key) {
        LocationManager lm = LocationManager.getInstance();
        LocationBean lb = lm.getLocation(key);
        if (lb != null) {
            lm.selectLocation(lb);
        }
    }


    /**
     * 更新某条城市数据
     */
    private void updateEditLocation(LocationBean locationBean) {
        // existed becomes true only when an auto entry matches an auto bean; matching by key alone
        // leaves it false.
        boolean existed = false;
        for (int i = 0; i < mEdtLocBeans.size(); i++) {
            LocationItem.EditLocationBean editLocationBean = mEdtLocBeans.get(i);
            // An entry matches by key, or when both it and the bean are auto-located, so a new
            // auto location replaces the old auto entry even if its key changed, e.g. old key A,
            // new key B.
            if (TextUtils.equals(locationBean.getKey(), editLocationBean.getLocationKey()) ||
                    (locationBean.isAuto() && editLocationBean.isAuto())) {
                if (locationBean.isAuto() && editLocationBean.isAuto()) {
                    existed = true;
                }
                editLocationBean.setLocationBean(locationBean);
                ISidebarInterface view = getView();
                if (view != null) {
                    view.addOrUpdateLocationToUI(editLocationBean);
                }
            }
        }
        // Only an auto bean with no auto entry yet is added; a non-auto bean that matched nothing
        // is ignored.
        if (!existed && locationBean.isAuto()) {
            addEditLocation(locationBean);
        }
    }

    /**
     * 更新所有城市温度单位
     */
    private void updateAllLocationTemperature() {
        ISidebarInterface view = getView();
        // Nothing is updated when no view is attached; otherwise each entry is handed to the view
        // to redraw its temperature.
        if (view != null) {
            for (int i = 0; i < mEdtLocBeans.size(); i++) {
                LocationItem.EditLocationBean editLocationBean = mEdtLocBeans.get(i);
                view.updateLocationTemperature(editLocationBean);
            }
        }
    }

    @Override
    public void attachView(ISidebarInterface view) {
        super.attachView(view);
        // Each registration here is undone in detachView.
        LocationManager.getInstance().addOnLocationChangedListener(this);
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
        WeatherSettingController.getInstance().addSettingChangeListener(this, 1);
    }

    /**
     * This and the following callbacks are required by the listener interfaces but do nothing; the
     * sidebar uses only current data, 10-day forecast and error results.
     */
    @Override
    public void onLocationFailed() {

    }
    @Override
    public void onStartRequestCurrentData(long requestTime, String locationKey) {

    }

    @Override
    public void onStartRequestPastData(long requestTime, String locationKey) {

    }

    @Override
    public void onStartRequestForecastData(long requestTime, String locationKey) {

    }

    @Override
    public void onAlertDataReady(long requestTime, String locationKey, ArrayList<AlertBean> alertBeans) {

    }

    @Override
    public void onForecast24hReady(long requestTime, String locationKey, ArrayList<Forecast24hBean> forecast24hBeans) {

    }

    @Override
    public void onPastDataReady(long requestTime, String locationKey, ArrayList<Past24hBean> pastBeans) {
    }

    @Override
    public void onTipsDataReady(long requestTime, String locationKey, ArrayList<TipsBean> tipsBeans) {
    }

    @Override
    public void onLocationKeyFailed(String title, double latitude, double longitude) {
    }

    @Override
    public void onLocationKeyUpdated(String oldKey, String newKey) {
    }

    @Override
    public void onMapDataReady(long requestTime, String locationKey, LocalDataBean.Maps mapBean) {
    }

    /**
     * Joins the non-empty name, state, country and key with commas, the key in brackets: for name
     * Lyon, empty state, country France and key K1 the label is "Lyon, France, (K1)". An empty
     * name leaves a leading comma.
     */
    public static String getLocationLabel(LocationBean lb) {
        StringBuilder label = new StringBuilder();
        if (!TextUtils.isEmpty(lb.getLocalizedName())) {
            label.append(lb.getLocalizedName());
        }
        if (!TextUtils.isEmpty(lb.getStateName())) {
            label.append(", ").append(lb.getStateName());
        }
        if (!TextUtils.isEmpty(lb.getCountryName())) {
            label.append(", ").append(lb.getCountryName());
        }
        if (!TextUtils.isEmpty(lb.getKey())) {
            label.append(", ").append("(").append(lb.getKey()).append(")");
        }
        return label.toString();
    }
}
