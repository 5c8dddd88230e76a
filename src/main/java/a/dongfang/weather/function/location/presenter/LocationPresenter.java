/*
 * Connects the city-management view to the LocationManager singleton. It forwards requests for top
 * cities, all cities, keyword matches and the current location, and it hands each result to the
 * attached ILocationInterface only when getView is non-null at that moment, with null meaning
 * failure. Three public addCity overloads turn their inputs into key, coordinates, offset and
 * names for one private addCity, which rejects empty or already-saved keys, then stores and
 * selects a new LocationBean. attachView registers this presenter as an auto-location and change
 * listener, and detachView unregisters it, so the two calls must be paired. mEntrance changes
 * addCity when it equals "3".
 */
package a.dongfang.weather.function.location.presenter;

import a.dongfang.weather.R;
import a.dongfang.weather.function.location.NewUserLocationListener;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.bean.SearchCityBean;
import a.dongfang.weather.function.location.bean.TopCityBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.LocalCityBean;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <br>类描述: 管理城市列表的业务逻辑
 */
public class LocationPresenter extends BasePresenter<ILocationInterface>
        implements LocationManager.OnLocationChangeListener, LocationManager.RequestLocationListener<LocationBean> {
    public static final String TAG = "LocationPresenter";
    public Context mContext;
    /**
     * Time in ms of the last forwarded keyword search. Starting at -1 lets the first search pass
     * the 100 ms check.
     */
    public long mStartSearchTime = -1l;

    /**
     * Only the value "3" is ever tested. detachView resets it to "".
     */
    public String mEntrance = "";

    public LocationPresenter(Context context) {
        mContext = context;
    }

    /**
     * 添加内置城市
     */
    public boolean addCity(TopCityBean topCityBean) {
        // The GMT offset is truncated to int and, like the offset from the other overloads,
        // divided by 1000 in the private addCity. Only this overload stores a request URL, which
        // comes from LocationManager.
        return addCity(topCityBean.getKey(), false,
                topCityBean.getGeoPosition().getLatitude(), topCityBean.getGeoPosition().getLongitude(),
                (int) topCityBean.getTimeZone().getGmtOffset()
                , topCityBean.getLocalizedName(),
                topCityBean.getAdministrativeArea().getLocalizedName(),
                topCityBean.getCountry().getLocalizedName(), LocationManager.getInstance().getRequestTopCityUrl());
    }

    public void setEntrance(String entrance) {
        mEntrance = entrance;
    }

    @Override
    public void attachView(ILocationInterface iView) {
        super.attachView(iView);
        // NewUserLocationListener.INSTANCE is removed before this presenter is added, so this
        // presenter takes over auto-location callbacks.
        LocationManager.getInstance().removeAutoLocationListener(NewUserLocationListener.INSTANCE);
        // 监听定位数据发生变化
        LocationManager.getInstance().addAutoLocationListener(this);
        LocationManager.getInstance().addOnLocationChangedListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // A later attach does not keep the "3" behaviour unless setEntrance is called again.
        mEntrance = "";
        // 防止内存泄露
        LocationManager.getInstance().removeAutoLocationListener(this);
        LocationManager.getInstance().removeOnLocationChangedListener(this);
    }

    /**
     * 添加城市
     */
    public boolean addCity(SearchCityBean.CitiesBean cityBean) {
        String[] latlngs = new String[2];
        // Expects "lat,lng", for example "31.2,121.5" gives latitude 31.2 and longitude 121.5. An
        // empty value gives 0,0.
        if (!TextUtils.isEmpty(cityBean.getLatlng())) {
            latlngs = cityBean.getLatlng().split(",");
        } else {
            latlngs[0] = "0";
            latlngs[1] = "0";
        }
        int offsets = 0;
        if (!TextUtils.isEmpty(cityBean.getTimeZone())) {
            // The time zone is in whole hours. "+8" has its sign stripped and becomes 8, while
            // "-5" is parsed directly to -5. Multiplying by 3,600,000 turns 8 into 28,800,000 ms.
            // An empty value gives offset 0.
            if (cityBean.getTimeZone().startsWith("+")) {
                offsets = Integer.valueOf(cityBean.getTimeZone().substring(1));
            } else {
                offsets = Integer.valueOf(cityBean.getTimeZone());
            }
            offsets = offsets * 1000 * 60 * 60;
        }
        // The source city id becomes the location key, and no request URL is stored.
        return addCity(cityBean.getSourceCityId(), false, Double.valueOf(latlngs[0]), Double.valueOf(latlngs[1]),
                offsets, cityBean.getCity(), cityBean.getState(), cityBean.getCountry(), "");
    }

    /**
     * 添加城市
     */
    public boolean addCity(String cityKey, String cityName, String provinceName, String countryName) {
        // Uses 0,0 coordinates and the raw offset of WeatherUtils.SERVER_TIMEZONE.
        return addCity(cityKey, false, 0, 0, WeatherUtils.SERVER_TIMEZONE.getRawOffset(), cityName, provinceName,
                countryName, "");
    }

    private boolean addCity(String key, boolean isAuto, double latitude, double longitude, int timeZoneOffset,
                            String name, String provinceName, String countryName, String requestUrl) {
        // A key that is already saved or empty shows the "cityexists" toast and returns false
        // without writing anything.
        if (LocationManager.getInstance().getLocation(key) != null || TextUtils.isEmpty(key)) {
            Toast.makeText(mContext, mContext.getString(R.string.cityexists),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Checking each case under entrance "3": delete_auto_location ends up true unless an auto
        // location exists with this same key, in which case nothing changes. An auto location with
        // a different key is also removed.
        if (TextUtils.equals(getEntrance(), "3")) {
            // 手动选择的城市与自动定位城市不同时，移除自动定位城市
            if (LocationManager.getInstance().getAutoLocationBean() != null && !key.equals(LocationManager
                    .getInstance().getAutoLocationBean().getKey())) {
                WeatherPreference.getPreference().putBoolean("delete_auto_location", true).apply();
                LocationManager.getInstance().removeLocation(LocationManager.getInstance().getAutoLocationBean());
            }
            if (LocationManager.getInstance().getAutoLocationBean() != null) {
                if (LocationManager.getInstance().getAutoLocationBean() != null && !key.equals(LocationManager
                        .getInstance().getAutoLocationBean().getKey())) {
                    WeatherPreference.getPreference().putBoolean("delete_auto_location", true).apply();
                }
            } else {
                WeatherPreference.getPreference().putBoolean("delete_auto_location", true).apply();
            }
        }

        // Every public overload passes isAuto false, so cities added here are always stored as
        // manual entries.
        LocationBean locationBean = new LocationBean();
        locationBean.setAuto(isAuto);
        locationBean.setLatitude(latitude);
        locationBean.setLongitude(longitude);
        locationBean.setKey(key);
        // Divides by 1000. For the search overload, 28,800,000 ms is stored as 28,800.
        locationBean.setTimeZoneOffset(timeZoneOffset / 1000);
        locationBean.setLocalizedName(name);
        locationBean.setStateName(provinceName);
        locationBean.setCountryName(countryName);
        locationBean.setRequestUrl(requestUrl);
        LocationManager.getInstance().addLocation(locationBean);
        // The new city is selected as soon as it has been stored.
        LocationManager.getInstance().selectLocation(locationBean);

        return true;
    }

    /**
     * 切换选中的城市
     */
    public void setSelectedLocation(LocationBean locationBean) {
        LocationManager.getInstance().selectLocation(locationBean);
        // The notification setting follows the newly selected key.
        WeatherSettingController.getInstance().setShowNotification(locationBean.getKey());
    }

    public LocationBean getAutoLocationBean() {
        return LocationManager.getInstance().getAutoLocationBean();
    }

    public List<LocationBean> getLocationBeanList() {
        return LocationManager.getInstance().getLocations();
    }

    /**
     * 开始定位
     */
    public void requestCurrentLocation() {
        LocationManager.getInstance().startLocation(false);
    }

    /**
     * 请求自动选择城市
     */
    public void requestTopCities() {
        // The view is checked when the callback runs, so a result that arrives after detachView is
        // dropped. A failure reaches the view as null.
        LocationManager.getInstance().requestTopCity(false, new LocationManager.RequestLocationListener<ArrayList<TopCityBean>>() {
            @Override
            public void onSuccess(ArrayList<TopCityBean> topCityBeans) {
                if (getView() != null) {
                    getView().afterRequestTopCities(topCityBeans);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (getView() != null) {
                    getView().afterRequestTopCities(null);
                }
            }
        });
    }




    public String getEntrance() {
        return mEntrance;
    }

    /**
     * 请求所有城市
     */
    public void requestAllCities() {
        LocationManager.getInstance().requestAllCities(new LocationManager.RequestLocationListener<List<LocalCityBean>>() {
            @Override
            public void onSuccess(List<LocalCityBean> localCityBeans) {
                if (getView() != null) {
                    getView().afterRequestAllCities(localCityBeans);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (getView() != null) {
                    getView().afterRequestAllCities(null);
                }
            }
        });
    }

    /**
     * 按关键字查找城市
     */
    public void requestAutoCompleteLocation(final String keyWord) {
        long currentSearchTime = System.currentTimeMillis();
        // Calls within 100 ms of the last forwarded one are dropped. With the last search at 1,000
        // ms, a call at 1,050 is ignored and one at 1,100 goes through. Ignored calls do not move
        // the timestamp.
        if (currentSearchTime - mStartSearchTime < 100) {
            return;
        }
        mStartSearchTime = currentSearchTime;
        LocationManager.getInstance().requestAutoCompleteLocation(keyWord, new LocationManager.RequestLocationListener<SearchCityBean>() {
            @Override
            public void onSuccess(SearchCityBean searchCityBean) {
                // A non-empty list is passed on and an empty list becomes null. A null bean on
                // success reaches the view not at all.
                if (getView() != null && searchCityBean != null && searchCityBean.getCities().size() > 0) {
                    getView().afterRequestAutoCompleteLocation(keyWord, searchCityBean);
                } else if (searchCityBean != null && searchCityBean.getCities().size() == 0) {
                    if (getView() != null)
                        getView().afterRequestAutoCompleteLocation(keyWord, null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (getView() != null)
                    getView().afterRequestAutoCompleteLocation(keyWord, null);
            }
        });
    }

    @Override
    public void onLocationFailed() {
        if (getView() != null) {
            getView().afterRequestCurrentLocation(null);
        }
    }

    @Override
    public void onAutoLocationChanged(LocationBean autoLocationBean) {
        if (getView() != null) {
            getView().afterRequestCurrentLocation(autoLocationBean);
        }
    }

    /**
     * The add, remove, update and key notifications from LocationManager get no reaction here.
     */
    @Override
    public void onLocationUpdated(LocationBean location) {

    }

    @Override
    public void onLocationAdded(LocationBean newLocation) {

    }

    @Override
    public void onLocationRemoved(LocationBean removed) {

    }

    @Override
    public void onLocationKeyUpdated(String oldKey, String newKey) {

    }

    @Override
    public void onLocationKeyFailed(String key, double latitude, double longitude) {

    }

    @Override
    public void onSuccess(LocationBean result) {
        if ("3".equals(getEntrance())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("value", "1");
        }
        // A location result reaches the view the same way an auto-location change does.
        onAutoLocationChanged(result);
    }

    @Override
    public void onFail(Throwable e) {
        e.printStackTrace();
        if ("3".equals(getEntrance())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("value", "0");
        }
        // The stack trace is printed first, and then the view receives null.
        onLocationFailed();
    }

}
