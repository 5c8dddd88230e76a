/*
 * Keeps the app's saved weather locations: one automatic location from device positioning, held
 * apart in mAutoLocation, and the manually added ones in an inner collection that keeps a list
 * plus a key map, both persisted through LocationDataOperator. startLocation runs positioning,
 * builds or reuses a bean in mTempAutoLocation and, for manual requests, promotes it through
 * addLocationAfterLocationSuccess into storage. Adds, removals, updates and key changes are
 * persisted, announced to every registered OnLocationChangeListener, and followed by weather data
 * requests through WeatherDataManager or the loader. City search, the full city list and top
 * cities are parsed from bundled raw JSON resources and cached in fields for later calls.
 */
package a.dongfang.weather.function.location.module;

import core.utils.io.file.FileUtils;
import common.base.util.log.Logger;
import common.base.util.device.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.bean.MyTopCityBean;
import a.dongfang.weather.function.location.bean.SearchCityBean;
import a.dongfang.weather.function.location.bean.SearchCityBean.CitiesBean;
import a.dongfang.weather.function.location.bean.TopCityBean;
import a.dongfang.weather.function.location.exception.AutoLocateFailedException;
import a.dongfang.weather.function.location.presenter.ReqLocation;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.LocalCityBean;
import a.dongfang.weather.function.weather.bean.RemoteCityBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.function.weather.module.okhttp.BaseObserver;
import a.dongfang.weather.function.weather.module.okhttp.RxHelper;
import a.dongfang.weather.function.weather.module.okhttp.RxHttp;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.sdk.CrashReport;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton reached through getInstance; its constructor loads stored locations at once, so the
 * first call does storage work.
 */
public class LocationManager {

    public static final String TAG = "LocationManager";
    public static final String LOCATION_ERROR_FILE = "location_error.txt";

    /**
     * Created lazily by getInstance, inside a lock on the class, only when still null.
     */
    public static LocationManager sInstance = null;

    /**
     * Each callback is fired to every registered listener, in registration order, from the method
     * that made the change.
     */
    public interface OnLocationChangeListener {
        void onLocationAdded(LocationBean locationBean);

        void onLocationRemoved(LocationBean locationBean);

        void onLocationUpdated(LocationBean locationBean);

        void onLocationKeyUpdated(String oldKey, String newKey);

        /**
         * Called with the bean's old key and coordinates when the reverse key lookup in
         * requestLocationKey fails or returns a non-success status.
         */
        void onLocationKeyFailed(String oldKey, double lon, double lat);

        void onAutoLocationChanged(LocationBean locationBean);

        void onLocationFailed();
    }

    /**
     * One-shot result callback used by positioning and by the city list requests; positioning
     * failures arrive as AutoLocateFailedException, the resource loaders send a plain Exception
     * when a result is empty.
     */
    public interface RequestLocationListener<T> {
        void onSuccess(T t);

        void onFail(Throwable throwable);
    }

    /**
     * addOnLocationChangedListener checks contains first, so a listener that equals one already
     * here is not added twice.
     */
    public ArrayList<OnLocationChangeListener> mLocationListeners = new ArrayList<>();

    public LocationDataOperator mOperator;
    /**
     * initData puts only non-auto beans here; getLocations drops any entry whose key matches
     * mAutoLocation so the same place is not listed twice.
     */
    public LocationCollection mLocationCollection;
    public ReqLocation mReqLocation;
    /**
     * Set by startLocation and cleared on each callback branch of doStartLocation; while true,
     * further startLocation calls return at once.
     */
    public boolean mIsLocating;
    /**
     * Wall-clock millis when the current positioning began, or -1 before the first start.
     */
    public long mLatingStartTime = -1;
    /**
     * -1 means no start time is known, and uploadStatisticAfterGetCityName then skips the duration
     * log on success.
     */
    public long mLocationCityTime = -1;
    public List<RequestLocationListener<LocationBean>> mAutoLocationListener = new ArrayList<>();
    /**
     * Stored automatic location, kept out of mLocationCollection; its selected flag decides
     * ordering in getLocations and getSelectedLocationBean.
     */
    public LocationBean mAutoLocation;
    /**
     * Result of the latest positioning; it differs from mAutoLocation until
     * addLocationAfterLocationSuccess promotes it, and after an invalid-name failure it holds a
     * bean without a key.
     */
    public LocationBean mTempAutoLocation;
    public Context mContext;
    /**
     * Parsed contents of the raw city resource, shared by requestAllCities and
     * requestAutoCompleteLocation and loaded again only while null or empty.
     */
    public List<LocalCityBean> mCacheLocalCityBeans;
    /**
     * Built once by requestTopCity; every later call hands back this same list instance.
     */
    public ArrayList<TopCityBean> mTopCityList;

    // Province-level entries (city equals state) come first, then ordered by state and city
    public Comparator<CitiesBean> mCityComparator = (searchCity1, searchCity2) -> {
        // Example: city "A" in state "A" against city "B" in state "A" gives -1, since only the
        // first is province-level; two ordinary cities in states "X" and "Y" compare by state
        // alone.
        boolean cityIsState1 = searchCity1.getCity().equals(searchCity1.getState());
        boolean cityIsState2 = searchCity2.getCity().equals(searchCity2.getState());
        if (cityIsState1 && cityIsState2) {
            return searchCity1.getCity().compareToIgnoreCase(searchCity2.getCity());
        }
        if (cityIsState1) {
            return -1;
        }
        if (cityIsState2) {
            return 1;
        }
        if (searchCity1.getState().equals(searchCity2.getState())) {
            return searchCity1.getCity().compareToIgnoreCase(searchCity2.getCity());
        }
        return searchCity1.getState().compareToIgnoreCase(searchCity2.getState());
    };

    public static LocationManager getInstance() {
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The operator and collection must exist before initData, which reads from the first and fills
     * the second.
     */
    public LocationManager() {
        mContext = WeatherAppState.getContext();
        mOperator = new LocationDataOperator(mContext);
        mReqLocation = new ReqLocation(mContext);
        mLocationCollection = new LocationCollection();
        initData();
    }

    /**
     * The first stored bean flagged auto becomes mAutoLocation and leaves the list; the rest have
     * their auto flag cleared in memory. Example: stored [A(auto), B(auto), C] gives mAutoLocation
     * A and a collection of [B, C], with B no longer auto.
     */
    private void initData() {
        ArrayList<LocationBean> allLocations = mOperator.getLocations();
        Iterator<LocationBean> iterator = allLocations.iterator();
        LocationBean autoLocation;
        while (iterator.hasNext()) {
            autoLocation = iterator.next();
            if (autoLocation.isAuto()) {
                mAutoLocation = autoLocation;
                iterator.remove();
                break;
            }
        }
        for (LocationBean normal : allLocations) {
            normal.setAuto(false);
        }
        mLocationCollection.addLocations(allLocations);
        // With false, a missing selection is repaired by flagging and persisting the first bean
        // directly, instead of through selectLocation, which would fire listeners, request weather
        // data and write settings during construction.
        checkIfSelectedLocationExist(false);
    }

    /**
     * Returns true only when a location was already selected. When none is, it selects the first
     * entry of getLocations (the auto location if present) and still returns false; an empty list
     * does nothing and returns false.
     */
    private boolean checkIfSelectedLocationExist(boolean updateSelected) {
        ArrayList<LocationBean> locations = getLocations();
        if (!locations.isEmpty()) {
            for (int i = 0; i < locations.size(); i++) {
                LocationBean location = locations.get(i);
                if (location.isSelected()) {
                    return true;
                }
            }
            LocationBean location = locations.get(0);
            if (updateSelected) {
                selectLocation(location);
            } else {
                location.setSelected(true);
                mOperator.updateLocation(location);
            }
        }
        return false;
    }

    /**
     * Duplicates are skipped by equals, so re-registering the same listener has no effect.
     */
    public void addAutoLocationListener(RequestLocationListener<LocationBean> listener) {
        if (!mAutoLocationListener.contains(listener)) {
            mAutoLocationListener.add(listener);
        }
    }

    public void removeAutoLocationListener(RequestLocationListener<LocationBean> listener) {
        mAutoLocationListener.remove(listener);
    }

    public boolean isLocating() {
        return mIsLocating;
    }

    /**
     * True only when the last positioning produced a non-empty key and no positioning is currently
     * running.
     */
    public boolean isLastAutoLocationSuccess() {
        return mTempAutoLocation != null && !TextUtils.isEmpty(mTempAutoLocation.getKey()) && !mIsLocating;
    }

    /**
     * A call made while positioning is running returns without starting another request; its
     * caller still hears the running result through the shared listener lists.
     */
    public void startLocation(boolean isManual) {
        if (!mIsLocating) {
            mLatingStartTime = System.currentTimeMillis();
            mIsLocating = true;
        } else {
            return;
        }
        doStartLocation(isManual);
    }

    private void doStartLocation(boolean isManual) {
        mReqLocation.startLocation(aMapLocation -> {
            // The error code is compared as text with "0"; every other code goes to the failure
            // branch, which reports the code and its info.
            if (TextUtils.equals(String.valueOf(aMapLocation.getErrorCode()), "0")) {
                // A hack file may override the located address fields: adCode|district|city|province|country
                File hackFile = new File(WeatherEnv.Path.WEATHER_DATA_HACK_LOCATION_DIR);
                if (hackFile.exists() && hackFile.isFile()) {
                    String hack = FileUtils.readFile(hackFile.getAbsolutePath());
                    if (!TextUtils.isEmpty(hack)) {
                        Log.w(TAG, "location hack = [" + hack + "]");
                        // Splits on a literal pipe; only exactly five fields are applied, so
                        // "a|b|c|d|e" overrides all five while a four-field line is ignored.
                        String[] split = hack.split("\\|");
                        if (split.length == 5) {
                            aMapLocation.setAdCode(split[0]);
                            aMapLocation.setDistrict(split[1]);
                            aMapLocation.setCity(split[2]);
                            aMapLocation.setProvince(split[3]);
                            aMapLocation.setCountry(split[4]);
                        }
                    }
                }
                Log.v(TAG, "onLocationChanged--->" + aMapLocation.toString());
                double latitude;
                double longitude;
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // An automatic result whose key equals the stored auto location reuses that bean,
                // so nothing new is built or persisted; a manual request always builds a fresh
                // bean.
                if (mAutoLocation != null && TextUtils.equals(mAutoLocation.getKey(), aMapLocation.getAdCode()) && !isManual) {
                    mTempAutoLocation = mAutoLocation;
                } else {
                    mTempAutoLocation = new LocationBean();
                    // Name falls back from district to city to province, e.g. an empty district
                    // with city "X" gives "X".
                    String locationName = aMapLocation.getDistrict();
                    if (TextUtils.isEmpty(locationName)) {
                        locationName = aMapLocation.getCity();
                        if (TextUtils.isEmpty(locationName)) {
                            locationName = aMapLocation.getProvince();
                        }
                    }
                    if (!TextUtils.isEmpty(locationName)) {
                        mTempAutoLocation.setLocalizedName(locationName);
                    }
                    // Each freshly built bean gets this same fixed offset, whatever the
                    // positioning result reports.
                    mTempAutoLocation.setTimeZoneOffset(28800);
                    if (!TextUtils.isEmpty(aMapLocation.getProvince())) {
                        mTempAutoLocation.setStateName(aMapLocation.getProvince());
                    }
                    if (!TextUtils.isEmpty(aMapLocation.getCountry())) {
                        mTempAutoLocation.setCountryName(aMapLocation.getCountry());
                    }
                    // Empty text or the literal "null" in any case counts as invalid; this branch
                    // fails before the key is set, so isLastAutoLocationSuccess stays false.
                    if (isInValidName(mTempAutoLocation.getCountryName()) || isInValidName(mTempAutoLocation.getStateName()) || isInValidName(mTempAutoLocation.getLocalizedName())) {
                        Log.e(TAG, "onLocationChanged  invalid--->" + mTempAutoLocation.toString());
                        for (OnLocationChangeListener listener : mLocationListeners) {
                            listener.onLocationFailed();
                        }
                        AutoLocateFailedException e = new AutoLocateFailedException("Auto locate error, invalid city info.");
                        for (RequestLocationListener<LocationBean> rl : mAutoLocationListener) {
                            rl.onFail(e);
                        }
                        mIsLocating = false;
                        // Only the positioning-error branch below is passed to CrashReport; an
                        // invalid-name result is only logged.
                        uploadStatisticAfterGetCityName(false);
                        return;
                    }
                    mTempAutoLocation.setLatitude(latitude);
                    mTempAutoLocation.setLongitude(longitude);
                    mTempAutoLocation.setAuto(true);
                    mTempAutoLocation.setCountryCode("86");
                    mTempAutoLocation.setRequestUrl("");
                    mTempAutoLocation.setKey(aMapLocation.getAdCode());
                    // Only manual requests persist right away; an automatic result waits in
                    // mTempAutoLocation until addLocationAfterLocationSuccess is called.
                    if (isManual) {
                        addLocationAfterLocationSuccess();
                    }
                }

                // In the manual case the bean is already stored and announced before these success
                // callbacks run.
                for (RequestLocationListener<LocationBean> rl : mAutoLocationListener) {
                    rl.onSuccess(mTempAutoLocation);
                }
                mIsLocating = false;
            } else {
                for (OnLocationChangeListener listener : mLocationListeners) {
                    listener.onLocationFailed();
                }
                AutoLocateFailedException e = new AutoLocateFailedException("Auto locate error, errCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                CrashReport.report(e);
                for (RequestLocationListener<LocationBean> rl : mAutoLocationListener) {
                    rl.onFail(e);
                }
                mIsLocating = false;
                uploadStatisticAfterGetCityName(false);
            }
        });
    }

    private boolean isInValidName(String name) {
        return TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name);
    }

    /**
     * The key is appended to the stored list's string form, which ends with "#", and split back.
     */
    private void setPromptCitySelected(String key) {
        String[] show = WeatherSettingController.getInstance().getPromptNotificationCity();
        String showString = WeatherSettingController.getInstance().array2String(show);
        String newShowString = showString + key;
        String[] newShow = WeatherSettingController.getInstance().string2Array(newShowString);
        WeatherSettingController.getInstance().setPromptNotificationCity(newShow);
        WeatherSettingController.getInstance().commit(true);
    }

    /**
     * Does nothing without network. On success it logs seconds since mLocationCityTime rounded
     * with Math.rint, which rounds halves to even: 2500 ms gives 2.5 and logs 2, while 3500 ms
     * logs 4.
     */
    private void uploadStatisticAfterGetCityName(boolean isSuccess) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        if (isSuccess) {
            if (mLocationCityTime == -1) {
                return;
            }

            long endTime = System.currentTimeMillis();
            double duration = (endTime - mLocationCityTime) / 1000.0;
            int durationInt = (int) Math.rint(duration);
            Logger.info(TAG, "得到城市信息成功,耗时:" + durationInt + " duration:" + duration);

        } else {
            Logger.info(TAG, "得到城市信息失败");
        }
    }


    /**
     * A no-op unless the latest positioning left a bean with a key. needCallback uses equals, so
     * an unchanged result skips listeners and the weather request.
     */
    public void addLocationAfterLocationSuccess() {
        if (mTempAutoLocation != null && !TextUtils.isEmpty(mTempAutoLocation.getKey())) {
            boolean needCallback = !mTempAutoLocation.equals(mAutoLocation);
            // With a different key the old auto record is removed from storage first; with the
            // same key nothing is removed before addLocation runs.
            if (mAutoLocation != null && !TextUtils.equals(mAutoLocation.getKey(), mTempAutoLocation.getKey())) {
                mOperator.removeLocation(mAutoLocation.getKey(), mAutoLocation.isAuto());
            }
            // A replacement inherits the previous auto location's selected flag; a first auto
            // location is selected only when nothing else is. Example: no auto yet and city B
            // selected gives an unselected auto location.
            boolean isSelected = true;
            if (mAutoLocation != null) {
                isSelected = mAutoLocation.isSelected();
            } else if (getSelectedLocationBean() != null) {
                isSelected = false;
            }
            mTempAutoLocation.setSelected(isSelected);
            mAutoLocation = mTempAutoLocation;
            mOperator.addLocation(mAutoLocation);

            setPromptCitySelected(mAutoLocation.getKey());
            if (needCallback) {
                for (OnLocationChangeListener listener : mLocationListeners) {
                    listener.onAutoLocationChanged(mAutoLocation);
                }

                // The weather fetch uses the new auto location's key and coordinates and runs only
                // when the auto location changed.
                WeatherDataManager.getInstance().requestWeatherData(System.currentTimeMillis(), mAutoLocation.getKey(), true, true, mAutoLocation.getLongitude(), mAutoLocation.getLatitude(), true);
            }
        }
    }

    /**
     * Auto location first, then the collection in insertion order, with no key de-duplication or
     * selection reordering, unlike getLocations.
     */
    public ArrayList<LocationBean> getNormalLocations() {
        ArrayList<LocationBean> allLocations = new ArrayList<>();
        if (mAutoLocation != null) {
            allLocations.add(mAutoLocation);
        }
        allLocations.addAll(mLocationCollection.getLocations());
        return allLocations;
    }

    /**
     * Works on a copy from the collection, so callers may change the result. Order: auto first; if
     * it is not selected, the first selected bean moves to the front. Example: unselected auto A
     * and collection [B, C(selected)] gives [A, B, C], then [C, A, B].
     */
    public ArrayList<LocationBean> getLocations() {
        ArrayList<LocationBean> allLocations = mLocationCollection.getLocations();
        int index = -1;
        for (int i = 0; i < allLocations.size(); i++) {
            if (mAutoLocation != null) {
                LocationBean location = allLocations.get(i);
                if (location != null && TextUtils.equals(mAutoLocation.getKey(), location.getKey())) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            allLocations.remove(index);
        }
        if (mAutoLocation != null) {
            allLocations.add(0, mAutoLocation);
            if (mAutoLocation.isSelected()) {
                return allLocations;
            }
        }
        LocationBean selected = null;
        for (LocationBean location : allLocations) {
            if (location.isSelected()) {
                selected = location;
                break;
            }
        }
        if (selected != null) {
            allLocations.remove(selected);
            allLocations.add(0, selected);
        }
        return allLocations;
    }

    /**
     * The auto location wins on a key match; otherwise the collection map is consulted, which
     * returns null for an unknown key.
     */
    public LocationBean getLocation(String key) {
        if (mAutoLocation != null && TextUtils.equals(mAutoLocation.getKey(), key)) {
            return mAutoLocation;
        }
        return mLocationCollection.getLocation(key);
    }

    public LocationBean getAutoLocationBean() {
        return mAutoLocation;
    }

    /**
     * A selected auto location wins; otherwise the first selected bean in collection insertion
     * order, or null when none is selected.
     */
    public LocationBean getSelectedLocationBean() {
        LocationBean selectedLocatioBean = null;
        if (mAutoLocation != null && mAutoLocation.isSelected()) {
            selectedLocatioBean = mAutoLocation;
        }
        if (selectedLocatioBean == null) {
            ArrayList<LocationBean> locatioBeans = mLocationCollection.getLocations();
            for (LocationBean loationBean : locatioBeans) {
                if (loationBean.isSelected()) {
                    selectedLocatioBean = loationBean;
                    break;
                }
            }
        }
        return selectedLocatioBean;
    }

    public static boolean isLocationKeyValid(String locationKey) {
        return !TextUtils.isEmpty(locationKey);
    }

    /**
     * Returns the collection's own map, not a copy, so changes by a caller alter the key index
     * directly.
     */
    public HashMap<String, LocationBean> getLocationMap() {
        return mLocationCollection.getLocationMap();
    }

    /**
     * Synchronized together with removeLocation. Adding an auto bean clears the
     * "delete_auto_location" flag that removing one sets.
     */
    public synchronized void addLocation(LocationBean locationBean) {
        if (locationBean.isAuto()) {
            WeatherPreference.getPreference().putBoolean("delete_auto_location", false).apply();
        }
        mLocationCollection.addLocation(locationBean);
        mOperator.addLocation(locationBean);

        // The new key is also appended to the prompt-notification city setting, which is committed
        // immediately.
        setPromptCitySelected(locationBean.getKey());
        for (OnLocationChangeListener listener : mLocationListeners) {
            listener.onLocationAdded(locationBean);
        }
        ArrayList<LocationBean> locations = getLocations();
        if (locations.size() == 0) {
            WeatherAppState.getLoader().reloadAllWeatherData(true, false);
        } else {
            WeatherDataManager.getInstance().addLocationRequestWeatherData(locationBean);
        }
    }

    /**
     * A null bean is ignored. The auto location is cleared only when the very same instance is
     * passed; any other bean, even with the same key, is removed from the collection by key.
     */
    public synchronized void removeLocation(LocationBean locationBean) {
        if (locationBean == null) {
            return;
        }
        if (locationBean.isAuto()) {
            WeatherPreference.getPreference().putBoolean("delete_auto_location", true).apply();
        }
        if (mAutoLocation == locationBean) {
            mAutoLocation = null;
        } else {
            mLocationCollection.removeLocation(locationBean.getKey());
        }
        mOperator.removeLocation(locationBean.getKey(), locationBean.isAuto());
        for (OnLocationChangeListener listener : mLocationListeners) {
            listener.onLocationRemoved(locationBean);
        }
        // Reloads only when a selection survived; when the removed bean was the selected one,
        // checkIfSelectedLocationExist selects the first remaining bean through selectLocation,
        // which persists and triggers a data check itself.
        boolean selectedExist = checkIfSelectedLocationExist(true);
        if (selectedExist) {
            WeatherAppState.getLoader().reloadAllWeatherData(false, false);
        }
    }

    /**
     * Persists and notifies without touching the in-memory collection, then lets
     * WeatherDataManager check whether this bean's weather needs fetching.
     */
    public void updateLocation(LocationBean locationBean) {
        mOperator.updateLocation(locationBean);
        for (OnLocationChangeListener listener : mLocationListeners) {
            listener.onLocationUpdated(locationBean);
        }
        WeatherDataManager.getInstance().checkAndRequestSelectedWeatherData(locationBean);
    }

    /**
     * Same as updateLocation but stores through addOrUpdateLocation, so selectLocation can use it
     * for a bean not yet persisted.
     */
    public void addOrUpdateLocation(LocationBean locationBean) {
        mOperator.addOrUpdateLocation(locationBean);
        for (OnLocationChangeListener listener : mLocationListeners) {
            listener.onLocationUpdated(locationBean);
        }
        WeatherDataManager.getInstance().checkAndRequestSelectedWeatherData(locationBean);
    }

    public void addOnLocationChangedListener(OnLocationChangeListener listener) {
        if (!mLocationListeners.contains(listener)) {
            mLocationListeners.add(listener);
        }
    }

    public void removeOnLocationChangedListener(OnLocationChangeListener listener) {
        mLocationListeners.remove(listener);
    }

    /**
     * Exact, case-sensitive match on the localized name, searched in getLocations order so a
     * selected bean is checked first; a null name throws NullPointerException, and no match
     * returns null.
     */
    public String getLocationKeyByName(String name) {
        List<LocationBean> locations = getLocations();
        for (LocationBean location : locations) {
            String localizedName = location.getLocalizedName();
            if (name.equals(localizedName)) {
                return location.getKey();
            }
        }

        return null;
    }

    /**
     * Same search by key; a null key throws NullPointerException.
     */
    public LocationBean getLocationByKey(String key) {
        for (LocationBean location : getLocations()) {
            if (key.equals(location.getKey())) {
                return location;
            }
        }

        return null;
    }

    /**
     * Reverse lookup of the key from the bean's longitude and latitude; on success the bean takes
     * the returned code, storage and the collection map are re-keyed from the old key, and
     * listeners get both keys.
     */
    public void requestLocationKey(LocationBean locationBean) {
        if (locationBean == null) {
            return;
        }
        String oldKey = locationBean.getKey();
        RxHttp.getLocation(String.valueOf(locationBean.getLongitude()), String.valueOf(locationBean.getLatitude()))
                .subscribe(new Observer<RemoteCityBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RemoteCityBean remoteCityBean) {
                        // A status other than "1", or a null response, is routed to onError, so
                        // every failure reports the old key and coordinates.
                        if (remoteCityBean != null && remoteCityBean.getStatus().equals("1")) {
                            RemoteCityBean.RegeocodeBean.AddressComponentBean component = remoteCityBean.getRegeocode().getAddressComponent();
                            locationBean.setKey(component.getAdcode());
                            locationBean.setTimeZoneOffset(locationBean.getTimeZoneOffset());
                            mOperator.updateLocationKey(oldKey, locationBean.getKey(), locationBean.isAuto());
                            mLocationCollection.updateLocationKey(oldKey, locationBean);
                            for (OnLocationChangeListener listener : mLocationListeners) {
                                listener.onLocationKeyUpdated(oldKey, locationBean.getKey());
                            }
                        } else {
                            onError(new Exception());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        for (OnLocationChangeListener listener : mLocationListeners) {
                            listener.onLocationKeyFailed(oldKey, locationBean.getLongitude(), locationBean.getLatitude());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * The emitter parses the raw city resource only when the cache is empty and emits nothing once
     * the subscriber is disposed. The stream is composed with RxHelper.observableIO2Main; an empty
     * or null list becomes onFail, and any parse exception reaches onFailure.
     */
    public void requestAllCities(RequestLocationListener<List<LocalCityBean>> callback) {
        Observable.create((ObservableOnSubscribe<List<LocalCityBean>>) emitter -> {
            if (mCacheLocalCityBeans == null || mCacheLocalCityBeans.isEmpty()) {
                Reader reader;
                reader = new InputStreamReader(WeatherAppState.getContext().getResources().openRawResource(R.raw.citys));
                try {
                    Gson gson = new Gson();
                    mCacheLocalCityBeans = gson.fromJson(reader, new TypeToken<List<LocalCityBean>>() {
                    }.getType());
                } finally {
                    // The reader is closed even when parsing throws, and the exception then
                    // reaches onFailure.
                    reader.close();
                }
            }

            if (!emitter.isDisposed()) {
                emitter.onNext(mCacheLocalCityBeans);
                emitter.onComplete();
            }
        }).compose(RxHelper.observableIO2Main()).subscribe(new BaseObserver<List<LocalCityBean>>() {
            @Override
            public void onSuccess(List<LocalCityBean> localCityBeans) {
                if (localCityBeans != null && localCityBeans.size() > 0) {
                    if (callback != null) {
                        callback.onSuccess(localCityBeans);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new Exception("requestAllCities result is null"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Case-sensitive prefix search over cities and their areas; an empty query matches every city,
     * so every city and all its areas are returned. A matching city adds itself plus all its
     * areas; otherwise only areas whose names match are added.
     */
    public void requestAutoCompleteLocation(String query, RequestLocationListener<SearchCityBean> callback) {
        Observable.create((ObservableOnSubscribe<SearchCityBean>) emitter -> {
            if (mCacheLocalCityBeans == null || mCacheLocalCityBeans.isEmpty()) {
                Reader reader;
                reader = new InputStreamReader(WeatherAppState.getContext().getResources().openRawResource(R.raw.citys));
                try {
                    Gson gson = new Gson();
                    mCacheLocalCityBeans = gson.fromJson(reader, new TypeToken<List<LocalCityBean>>() {
                    }.getType());
                } finally {
                    reader.close();
                }
            }

            List<CitiesBean> citiesBeans = new ArrayList<>();
            for (LocalCityBean country : mCacheLocalCityBeans) {
                List<LocalCityBean.CityListBean> cities = country.getCityList();
                if (cities == null) {
                    continue;
                }
                for (LocalCityBean.CityListBean city : cities) {
                    List<LocalCityBean.CityListBean.AreaListBean> areas = city.getAreaList();
                    if (city.getName().startsWith(query)) {
                        // A matching city goes first, followed by all of its areas
                        CitiesBean citiesBean = new CitiesBean();
                        citiesBean.setCountry(country.getName());
                        // The city's own entry uses its name as the state, which makes it
                        // province-level for mCityComparator and so sorts it ahead of its areas.
                        citiesBean.setState(city.getName());
                        citiesBean.setSourceCityId(city.getCode());
                        citiesBean.setCity(city.getName());
                        // Whole hours from the raw offset in milliseconds, truncated: 3,600,000
                        // gives "1" and 19,800,000 gives "5".
                        citiesBean.setTimeZone(String.valueOf(WeatherUtils.SERVER_TIMEZONE.getRawOffset() / 1000 / 60 / 60));
                        citiesBeans.add(0, citiesBean);
                        if (areas != null) {
                            for (LocalCityBean.CityListBean.AreaListBean area : areas) {
                                CitiesBean areaCitiesBean = new CitiesBean();
                                areaCitiesBean.setCountry(country.getName());
                                areaCitiesBean.setState(city.getName());
                                areaCitiesBean.setSourceCityId(area.getCode());
                                areaCitiesBean.setCity(area.getName());
                                areaCitiesBean.setTimeZone(String.valueOf(WeatherUtils.SERVER_TIMEZONE.getRawOffset() / 1000 / 60 / 60));
                                citiesBeans.add(areaCitiesBean);
                            }
                        }
                    } else {
                        if (areas != null) {
                            for (LocalCityBean.CityListBean.AreaListBean area : areas) {
                                if (area.getName().startsWith(query)) {
                                    CitiesBean citiesBean = new CitiesBean();
                                    citiesBean.setCountry(country.getName());
                                    citiesBean.setState(city.getName());
                                    citiesBean.setSourceCityId(area.getCode());
                                    citiesBean.setCity(area.getName());
                                    citiesBean.setTimeZone(String.valueOf(WeatherUtils.SERVER_TIMEZONE.getRawOffset() / 1000 / 60 / 60));
                                    citiesBeans.add(citiesBean);
                                }
                            }
                        }
                    }

                }
            }
            // The comparator decides the final order, so the add(0) insertion above does not
            // survive sorting.
            Collections.sort(citiesBeans, mCityComparator);
            SearchCityBean searchCityBean = new SearchCityBean();
            searchCityBean.setCities(citiesBeans);

            if (!emitter.isDisposed()) {
                emitter.onNext(searchCityBean);
                emitter.onComplete();
            }
        }).compose(RxHelper.observableIO2Main()).subscribe(new BaseObserver<SearchCityBean>() {
            @Override
            public void onSuccess(SearchCityBean searchCityBean) {
                if (searchCityBean != null && searchCityBean.getCities() != null) {
                    if (callback != null) {
                        callback.onSuccess(searchCityBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new Exception("SearchCity result is null"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * MessageFormat fills the {0} placeholder with the request language from WeatherUtils.
     */
    public String getRequestTopCityUrl() {
        String language = WeatherUtils.getRequestLanguage();
        return MessageFormat.format("http://api.accuweather.com/locations/v1/topcities/50.json?apikey=YOUR_API_KEY&language={0}", language);
    }

    /**
     * Runs synchronously on the caller's thread. A cached list is returned at once; otherwise the
     * raw top-city JSON is parsed, and an empty or null result calls onFail and leaves the cache
     * null so the next call parses again.
     */
    public void requestTopCity(boolean refresh, RequestLocationListener<ArrayList<TopCityBean>> callback) {
        if (mTopCityList != null) {
            if (callback != null) {
                callback.onSuccess(mTopCityList);
            }
            return;
        }
        InputStream inputStream = WeatherAppState.getContext().getResources().openRawResource(R.raw.topcity);
        Reader reader = new InputStreamReader(inputStream);
        Gson gson = new Gson();
        List<MyTopCityBean> topCities;
        try {
            topCities = gson.fromJson(reader, new TypeToken<List<MyTopCityBean>>() {
            }.getType());
        } finally {
            try {
                // A failure while closing is ignored; only the parsed data matters here.
                reader.close();
            } catch (IOException ignored) {
            }
        }

        if (topCities == null || topCities.isEmpty()) {
            if (callback != null) {
                callback.onFail(new Exception("topcity is null"));
            }
            return;
        }

        mTopCityList = new ArrayList<>();
        // Each entry's code becomes the key and its name serves as both localized and
        // administrative-area name; the country fields are the same for every entry.
        for (MyTopCityBean topCity : topCities) {
            TopCityBean topCityBean = new TopCityBean();

            TopCityBean.CountryBean countryBean = new TopCityBean.CountryBean();
            countryBean.setLocalizedName("中国");
            countryBean.setID("86");

            topCityBean.setCountry(countryBean);
            topCityBean.setKey(topCity.getCode());
            topCityBean.setLocalizedName(topCity.getName());

            TopCityBean.AdministrativeAreaBean areaBean = new TopCityBean.AdministrativeAreaBean();
            areaBean.setLocalizedName(topCity.getName());
            topCityBean.setAdministrativeArea(areaBean);

            TopCityBean.TimeZoneBean timeZoneBean = new TopCityBean.TimeZoneBean();
            // Time zone fields all come from WeatherUtils.SERVER_TIMEZONE, and the gmt offset is
            // its raw offset in milliseconds.
            timeZoneBean.setName(WeatherUtils.SERVER_TIMEZONE.getDisplayName());
            timeZoneBean.setCode(WeatherUtils.SERVER_TIMEZONE.getID());
            timeZoneBean.setGmtOffset(WeatherUtils.SERVER_TIMEZONE.getRawOffset());
            topCityBean.setTimeZone(timeZoneBean);

            TopCityBean.GeoPositionBean geoPositionBean = new TopCityBean.GeoPositionBean();
            // Coordinates are zero for every entry, since the resource supplies only code and
            // name.
            geoPositionBean.setLatitude(0f);
            geoPositionBean.setLongitude(0f);
            topCityBean.setGeoPosition(geoPositionBean);

            mTopCityList.add(topCityBean);
        }
        if (callback != null) {
            callback.onSuccess(mTopCityList);
        }

    }

    /**
     * A null bean or the already selected instance (compared by identity) does nothing. The old
     * selection is cleared and persisted through updateLocation, firing its listeners and data
     * check, before the new one is stored and saved as the notification city.
     */
    public void selectLocation(LocationBean location) {
        LocationBean selected = getSelectedLocationBean();
        if (location == null || location == selected) {
            return;
        }
        if (selected != null) {
            selected.setSelected(false);
            updateLocation(selected);
        }
        location.setSelected(true);
        addOrUpdateLocation(location);
        WeatherSettingController.getInstance().setShowNotification(location.getKey());
        WeatherSettingController.getInstance().commit(true);
    }

    /**
     * Keeps insertion order in the list and a key index in the map. Adding a duplicate key appends
     * the bean to the list while the map keeps only the newest one.
     */
    private class LocationCollection {
        public ArrayList<LocationBean> mLocationBeans = new ArrayList<>();
        public HashMap<String, LocationBean> mLocationMap = new HashMap<>();

        public void addLocations(ArrayList<LocationBean> bean) {
            mLocationBeans.addAll(bean);
            for (LocationBean loc : bean) {
                mLocationMap.put(loc.getKey(), loc);
            }
        }

        public void addLocation(LocationBean loc) {
            mLocationBeans.add(loc);
            mLocationMap.put(loc.getKey(), loc);
        }

        /**
         * Removes by key; the bean found in the map is then removed from the list by equals, and
         * null comes back when the key is unknown.
         */
        public LocationBean removeLocation(String key) {
            LocationBean removeObject = mLocationMap.remove(key);
            if (removeObject != null) {
                mLocationBeans.remove(removeObject);
            }
            return removeObject;
        }

        /**
         * Re-keys only the map; the list holds bean references, so a bean already in it shows its
         * new key without change.
         */
        public void updateLocationKey(String oldKey, LocationBean location) {
            if (oldKey != null) {
                mLocationMap.remove(oldKey);
            }
            if (location != null) {
                mLocationMap.put(location.getKey(), location);
            }
        }

        /**
         * A shallow copy: callers can reorder or remove entries freely, but the beans themselves
         * are shared.
         */
        public ArrayList<LocationBean> getLocations() {
            return new ArrayList<>(mLocationBeans);
        }

        public LocationBean getLocation(String key) {
            return mLocationMap.get(key);
        }

        public HashMap<String, LocationBean> getLocationMap() {
            return mLocationMap;
        }
    }
}
