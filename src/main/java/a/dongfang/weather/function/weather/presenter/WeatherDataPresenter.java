/*
 * Connects the weather screen to the shared weather data manager and setting controller:
 * attachView registers this presenter as a listener and starts loading, and detachView unregisters
 * it. Each data callback forwards its result to the attached view only when its location key
 * matches the location currently selected in LocationManager, so updates for other locations are
 * dropped. Setting changes are forwarded without any location check. The presenter also keeps a
 * list of reload views whose refresh animations it starts, and a reload action that runs an
 * optional task before asking the loader to reload all data.
 */
package a.dongfang.weather.function.weather.presenter;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.ISettingChangeListener;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.function.weather.ui.ICurrentInterface;
import a.dongfang.weather.function.weather.ui.LinearReLoadView;
import a.dongfang.weather.presenter.BasePresenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherDataPresenter extends BasePresenter<ICurrentInterface>
        implements WeatherDataManager.IWeatherDataReadyListener, ISettingChangeListener {

    public static final String TAG = "WeatherDataPresenter";
    public WeatherDataManager mWeatherDataMgr;
    public List<LinearReLoadView> mReloadList = new ArrayList<>();
    public Runnable mReloadTask;

    public WeatherDataPresenter() {
    }

    /**
     * The list is kept by reference, so views added through saveReLoadLayout land in the caller's
     * list.
     */
    public WeatherDataPresenter(List<LinearReLoadView> mReloadList, Runnable mReloadTask) {
        this.mReloadList = mReloadList;
        this.mReloadTask = mReloadTask;
    }

    @Override
    public void attachView(ICurrentInterface mRootView) {
        super.attachView(mRootView);
        // The view is attached before registering, so callbacks that arrive once registered can
        // find it through getView.
        mWeatherDataMgr = WeatherDataManager.getInstance();
        mWeatherDataMgr.registerWeatherDataReadyListener(this);

        // The five setting types registered here are the same five removed in detachView; changing
        // one list means changing the other.
        WeatherSettingController.getInstance().addSettingChangeListener(this, 2);
        WeatherSettingController.getInstance().addSettingChangeListener(this, 1);
        WeatherSettingController.getInstance().addSettingChangeListener(this, 3);
        WeatherSettingController.getInstance().addSettingChangeListener(this, 4);
        WeatherSettingController.getInstance().addSettingChangeListener(this, 6);

        // Loading starts only after the listeners are registered, so results of this load reach
        // this presenter.
        WeatherAppState.getLoader().startLoad();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Assumes attachView ran first, since mWeatherDataMgr is only assigned there.
        mWeatherDataMgr.unregisterWeatherDataReadyListener(this);

        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 2);
        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 1);
        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 3);
        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 4);
        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 6);
    }

    @Override
    public void onStartRequestCurrentData(long taskId, String locationKey) {
        // do nothing
    }

    @Override
    public void onCurrentDataReady(long taskId, String locationKey, ArrayList<CurrentBean> currentArray) {
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                // Only the first element of currentArray is passed to the view, so the array must
                // hold at least one entry.
                view.refreshCurrentUI(currentArray.get(0));
            }
        }
    }

    @Override
    public void onStartRequestForecastData(long taskId, String locationKey) {
        // do nothing
    }

    @Override
    public void onForecast10dReady(long taskId, String locationKey, Forecast10DayBean forecast10DayBean) {
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                view.refresh10dayUI(forecast10DayBean);
            }
        }
    }

    @Override
    public void onForecast24hReady(long taskId, String locationKey, ArrayList<Forecast24hBean> forecast24hBeans) {
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                view.refresh24hUI(forecast24hBeans);
            }
        }
    }

    @Override
    public void onAlertDataReady(long taskId, String locationKey, ArrayList<AlertBean> alertArray) {
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                view.refreshAlertUI(alertArray);
            }
        }
    }

    @Override
    public void onPastDataReady(long taskId, String locationKey, ArrayList<Past24hBean> pastArray) {
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                view.refreshPastUI(pastArray);
            }
        }
    }

    @Override
    public void onTipsDataReady(long taskId, String locationKey, ArrayList<TipsBean> tipsArray) {
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                view.refreshTipsUI(tipsArray);
            }
        }
    }

    @Override
    public void onMapDataReady(long taskId, String locationKey, LocalDataBean.Maps maps) {
    }

    @Override
    public void onStartRequestPastData(long taskId, String locationKey) {

    }

    @Override
    public void onError(long requestId, String locationKey, int errorCode, int httpCode, Exception exception, double lon, double lat) {
        // Errors for other locations are ignored; for the selected one, the view is switched to
        // its error state whatever the error or HTTP code.
        if (isSelectedLocationKey(locationKey)) {
            ICurrentInterface view = getView();
            if (view != null) {
                view.showError(true);
            }
        }
    }

    @Override
    public void onSettingValueChanged(int type) {
        // Unlike the data callbacks, this forwards every setting change with no location check, as
        // long as a view is attached.
        ICurrentInterface view = getView();
        if (view != null) {
            view.settingValueChange(type);
        }
    }

    public String getSelectedLocationKey() {
        LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
        return bean != null ? bean.getKey() : null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null key matches a selected location whose
     * key is also null; with no selected location, nothing matches.
     */
    private boolean isSelectedLocationKey(String locationKey) {
        LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
        return (bean != null && TextUtils.equals(locationKey, bean.getKey()));
    }

    public void saveReLoadLayout(LinearReLoadView reLoadLayout) {
        // Adding the same view twice is ignored, so each view's animation is started once per
        // startRefreshAnim call.
        if (!mReloadList.contains(reLoadLayout)) {
            mReloadList.add(reLoadLayout);
        }
    }

    public boolean startRefreshAnim() {
        boolean start = false;
        // Every view's animation is started, but only the last view's result is returned; an empty
        // list returns false.
        for (LinearReLoadView viewItem : mReloadList) {
            start = viewItem.startRefreshAnim();
        }
        return start;
    }

    public void reLoad() {
        // The extra task, when given, runs before the loader reloads all weather data.
        if (mReloadTask != null) {
            mReloadTask.run();
        }
        WeatherAppState.getLoader().reloadAllWeatherData(true, true);
    }
}
