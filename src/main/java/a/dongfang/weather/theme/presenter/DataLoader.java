/*
 * Loads theme-store data over HTTP and merges identical requests that are in flight at the same
 * time. Each query method derives a string key and answers from a cache when one applies.
 * Otherwise it joins the batch already waiting in mInFlightRequests under that key, or posts a new
 * request tagged with that key and registers a fresh batch. Per-endpoint response parsers, most of
 * which first check the tag, parse the body, may write the classification or theme-base cache, and
 * then call onGetItemDataSuccess or onGetItemDataError. Those two remove the batch and notify its
 * listeners, so one key ties together cache entry, in-flight batch, request tag and parser. Tab
 * module ids learned from module 345 are kept in mTabModuleIds and their names are stored in
 * preferences.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.DataParseException;
import common.base.util.log.Logger;
import app.base.util.common.RegionUtil;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.network.HttpRequest;
import a.dongfang.weather.network.HttpRequestManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.ThemeConstant;
import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ChildModuleItemBean;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.DataCache;
import a.dongfang.weather.theme.bean.DataCacheForThemeBase;
import a.dongfang.weather.theme.bean.DataFileCache;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.ModuleRequestParam;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.RequestBean;
import a.dongfang.weather.theme.bean.RequestHeaderBean;
import a.dongfang.weather.theme.bean.ResultHeaderBean;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.model.ProtocolManager;
import a.dongfang.weather.theme.themestore.OnUpdateTabTitleEvent;
import a.dongfang.weather.utils.AppsNetConstant;
import a.dongfang.weather.utils.MD5Util;
import a.dongfang.weather.utils.UrlUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DataLoader {
    /**
     * Maps a theme type name to the module id of its tab. It is filled by a module 345 reply or by
     * saveTabModuleIdByThemeType, and the same map object is passed to every ThemeBaseBean saved
     * from a theme-base reply.
     */
    public Map<String, Integer> mTabModuleIds;

    /**
     * Groups every listener waiting on one cache key so that a single network request serves them
     * all. It stays in mInFlightRequests from the first query until a result, an error or
     * cancelLoader removes it.
     */
    private class BatchedItemDataRequest {
        public final String mCacheKey;
        /**
         * Listeners in arrival order: the first comes from the constructor, later ones through
         * addContainer.
         */
        public final LinkedList<ItemDataContainer> mContainers = new LinkedList();

        public BatchedItemDataRequest(String cacheKey, ItemDataContainer container) {
            this.mCacheKey = cacheKey;
            this.mContainers.add(container);
        }

        /**
         * Compares listeners by reference, not by equals, so the same listener object queued twice
         * gets one callback while two distinct listeners both stay. A null listener matches
         * another null one.
         */
        private boolean isHasSameRequest(ItemDataContainer container) {
            Iterator iterator = this.mContainers.iterator();
            while (iterator.hasNext()) {
                if (((ItemDataContainer) iterator.next()).mListener == container.mListener) {
                    return true;
                }
            }
            return false;
        }

        public void addContainer(ItemDataContainer container) {
            if (!isHasSameRequest(container)) {
                this.mContainers.add(container);
            }
        }

        /**
         * Returns true only when the tag equals this batch's key, after asking the shared
         * HttpRequestManager to cancel by that tag. cancelLoader then drops the batch, so its
         * listeners receive no callback at all.
         */
        public boolean cancelRequest(Object obj) {
            if (!obj.equals(this.mCacheKey)) {
                return false;
            }
            DataLoader.this.mManager.cancel(obj);
            return true;
        }

        public String getCacheKey() {
            return this.mCacheKey;
        }

        /**
         * Returns whether the tag equals the key and has no other effect.
         */
        public boolean pauseRequest(Object obj) {
            if (obj.equals(this.mCacheKey)) {
                return true;
            }
            return false;
        }

        /**
         * Same tag test as pauseRequest, with no other effect.
         */
        public boolean resumeRequest(Object obj) {
            if (obj.equals(this.mCacheKey)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Callback pair shared by all queries: onDataListener receives the parsed result, whose type
     * depends on the query, and onErrorResponse carries no detail.
     */
    public interface ILoadDataListener<T> {
        void onDataListener(T t);

        void onErrorResponse();
    }

    /**
     * Wraps one listener so it can be queued in a batch; batches compare wrappers only through
     * mListener.
     */
    public class ItemDataContainer {
        public final ILoadDataListener mListener;

        public ItemDataContainer(ILoadDataListener listener) {
            this.mListener = listener;
        }
    }

    /**
     * Handles the ad state reply for the fixed key ad_state. A parsed AdMode is kept in mAdMode,
     * which lets queryForAdState answer later calls without a request.
     */
    private class AdStateNetworkResponseParser implements HttpRequestManager.OnRequestListener<String> {
        public final String mCacheKey;

        public AdStateNetworkResponseParser(String cacheKey) {
            this.mCacheKey = cacheKey;
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            DataLoader.this.onGetItemDataError(this.mCacheKey);
        }

        @Override
        public void onSuccess(HttpRequest request, String responseString, String url) {
            // A reply whose tag differs from this parser's key is dropped without notifying
            // anyone, so the batch stays in mInFlightRequests.
            if (!request.getTag().equals(this.mCacheKey)) {
                return;
            }
            try {
                // mAdMode is assigned before listeners run, so a listener that calls getAdMode
                // sees the new value.
                DataLoader.this.mAdMode = DataLoader.this.mDataParser.parseAdStateResultJSON(responseString);
                DataLoader.this.onGetItemDataSuccess(this.mCacheKey, DataLoader.this.mAdMode);
            } catch (DataParseException e) {
                DataLoader.this.onGetItemDataError(this.mCacheKey);
            }
        }
    }

    /**
     * Turns the app detail reply into a ListDataBean. The bean stays empty unless both the result
     * and appinfo objects exist and the result header status is 1.
     */
    private class AppinfoDetailNetworkResponseParser implements HttpRequestManager.OnRequestListener<String> {
        public final String mCacheKey;
        public long mAppID;

        public AppinfoDetailNetworkResponseParser(String cacheKey, long appID) {
            this.mCacheKey = cacheKey;
            this.mAppID = appID;
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            DataLoader.this.onGetItemDataError(this.mCacheKey);
        }

        @Override
        public void onSuccess(HttpRequest httpRequest, String response, String url) {
            ListDataBean listDataBean = new ListDataBean();
            // An empty body still reaches the success callback, carrying an empty bean.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject resultInfo = new JSONObject(response);
                    JSONObject jsonResult = resultInfo.optJSONObject("result");
                    JSONObject jsonAppInfo = resultInfo.optJSONObject("appinfo");
                    if (!(jsonResult == null || jsonAppInfo == null)) {
                        ResultHeaderBean resultHeaderBean = new ResultHeaderBean();
                        resultHeaderBean.parseJSON(jsonResult.toString());
                        // Example: a body with result status 0 and an appinfo object yields a
                        // ListDataBean with no name and no AppInfoBean, delivered as a success.
                        if (resultHeaderBean.getStatus() == 1) {
                            AppInfoBean appInfoBean = new AppInfoBean();
                            appInfoBean.parseJSON(jsonAppInfo.toString());
                            listDataBean.setName(appInfoBean.getName());
                            listDataBean.setmAppInfoBean(appInfoBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DataLoader.this.onGetItemDataError(this.mCacheKey);
                }
            }
            DataLoader.this.onGetItemDataSuccess(this.mCacheKey, listDataBean);
        }
    }

    /**
     * Parses a classification page reply, stores only entries flagged hasNew in mDataCache, and
     * delivers the page the cache builds for this key.
     */
    private class ClassifyDataNetworkResponseParser implements HttpRequestManager.OnRequestListener<String> {
        public String mCacheKey;
        public RequestBean mRequestBean;

        public ClassifyDataNetworkResponseParser(String cacheKey, RequestBean requestBean) {
            this.mCacheKey = cacheKey;
            this.mRequestBean = requestBean;
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            e.printStackTrace();
            DataLoader.this.onGetItemDataError(this.mCacheKey);
        }

        @Override
        public void onSuccess(HttpRequest request, String responseString, String url) {
            if (!request.getTag().equals(this.mCacheKey)) {
                return;
            }
            if (responseString != null) {
                try {
                    Map<String, ClassificationItemBean> mapData = (Map) DataLoader.this.mDataParser.parseResultJSON(responseString, this.mRequestBean.getTypeID(), this.mRequestBean.getPageID(), this.mRequestBean.getAccess(), this.mRequestBean.getItp());
                    // The reply is rejected when nothing parsed, or when access is 0 and no entry
                    // exists for this key. With any other access value a missing entry is accepted
                    // and the page is still read from the cache. Rejection clears the key from the
                    // cache with isClearFile true, and the throw then routes to
                    // onGetItemDataError.
                    if (mapData == null || (mapData.get(this.mCacheKey) == null && this.mRequestBean.getAccess() == 0)) {
                        DataLoader.this.mDataCache.clearCache(this.mCacheKey, true);
                        throw new DataParseException(new Throwable("该请求无内容,mCacheKey=" + this.mCacheKey + ",resultObject = " + mapData));
                    }
                    for (Map.Entry<String, ClassificationItemBean> entry : mapData.entrySet()) {
                        ClassificationItemBean temp = entry.getValue();
                        // Entries that are null or report no new data leave the cached copy for
                        // their key untouched. The map may hold keys besides mCacheKey, and each
                        // qualifying one is saved under its own key.
                        if (!(temp == null || !temp.hasNew())) {
                            DataLoader.this.mDataCache.saveCache(entry.getKey(), entry.getValue());
                        }
                    }
                    DataLoader.this.onGetItemDataSuccess(this.mCacheKey, DataLoader.this.mDataCache.getPageCache(this.mCacheKey));
                } catch (DataParseException e) {
                    e.printStackTrace();
                    DataLoader.this.onGetItemDataError(this.mCacheKey);
                }
            }
        }
    }

    public static final String TAG = "DataLoader";
    public static final String KEY_DETAIL_APK = "key_detail_apk";
    public static final String KEY_DETAIL_NOT_APK = "key_detail_not_apk";
    public static final String KEY_OTHER_THEMES_OF_THE_SUIT = "other_themes_of_the_suit";
    /**
     * Null until the first successful ad state reply; queryForAdState treats null as not yet
     * loaded.
     */
    public AdMode mAdMode = null;
    public Context mAppContext;
    /**
     * Classification pages keyed by ProtocolManager.getCacheKey. queryForClassifyData reads it
     * before going to the network, and onGetItemDataError clears entries here for any failing key.
     */
    public final IDataCache<ClassificationItemBean> mDataCache;
    /**
     * Theme-base pages keyed by ProtocolManager.generateCacheKey, read by queryThemeBaseData and
     * written by ThemeBaseDataNetworkResponseParser.
     */
    public final IDataCache<ThemeBaseBean> mDataCacheForThemeBase;
    public IDataParser<Map<String, ClassificationItemBean>> mDataParser;
    public IDataParser2<Map<String, ThemeBaseBean>> mDataParserForThemeBase;
    /**
     * One batch per key while its request is outstanding. The key also serves as the HttpRequest
     * tag, which is how cancelLoader and the parsers' tag checks find it.
     */
    public final HashMap<String, BatchedItemDataRequest> mInFlightRequests = new HashMap();
    public HttpRequestManager mManager;
    /**
     * Seeded from the clock and used in this class only by getUrl, to append a random rd value.
     */
    public Random mRandom = new Random(System.currentTimeMillis());

    /**
     * Parses a theme-base module page. Unlike the classification parser it always rejects a reply
     * with no entry for this key, and it also learns tab module ids from module 345.
     */
    private class ThemeBaseDataNetworkResponseParser implements HttpRequestManager.OnRequestListener<String> {
        public String mCacheKey;
        public ModuleRequestParam mRequestBean;

        public ThemeBaseDataNetworkResponseParser(String cacheKey, ModuleRequestParam requestBean) {
            this.mCacheKey = cacheKey;
            this.mRequestBean = requestBean;
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            DataLoader.this.onGetItemDataError(this.mCacheKey);
        }

        @Override
        public void onSuccess(HttpRequest request, String responseString, String url) {
            if (!request.getTag().equals(this.mCacheKey)) {
                return;
            }
            try {
                // A null or empty body goes to the error path without touching either cache.
                if (responseString != null && !TextUtils.isEmpty(responseString)) {
                    Object resultObject = DataLoader.this.mDataParserForThemeBase.parseResultJSON(responseString, Integer.parseInt(String.valueOf(this.mRequestBean.getModuleId())), this.mRequestBean.getPageId());
                    if (resultObject == null || ((Map) resultObject).get(this.mCacheKey) == null) {
                        DataLoader.this.mDataCacheForThemeBase.clearCache(this.mCacheKey, true);
                        throw new DataParseException(new Throwable("该请求无内容,mCacheKey=" + this.mCacheKey + ",resultObject = " + resultObject));
                    }
                    for (Map.Entry<String, ThemeBaseBean> entry : ((Map<String, ThemeBaseBean>) resultObject).entrySet()) {
                        if (entry.getKey().equals(this.mCacheKey)) {
                            List<ChildModuleItemBean> childModuleItemBeans = entry.getValue().getChildModules();
                            // Module 345 carries one child module per theme type tab
                            if (this.mRequestBean.getModuleId() == 345 && childModuleItemBeans.size() == ThemeConstant.THEME_TYPE_GROUP.length) {
                                // Positions line up: child i becomes the tab for
                                // THEME_TYPE_GROUP[i], its module id goes into mTabModuleIds, and
                                // its module name is committed to preferences under the type name.
                                // If the child count differs from the number of types, nothing is
                                // mapped. For example, with three types and three children, the
                                // type at index 2 gets the third child's id.
                                for (int i = 0; i < childModuleItemBeans.size(); i++) {
                                    int moduleId = childModuleItemBeans.get(i).getModuleId();
                                    DataLoader.this.mTabModuleIds.put(ThemeConstant.THEME_TYPE_GROUP[i], Integer.valueOf(moduleId));
                                    WeatherPreference.getPreference().putString(ThemeConstant.THEME_TYPE_GROUP[i], childModuleItemBeans.get(i).getModuleName()).commit();
                                }
                                // Posted once, after every tab id and name has been stored.
                                EventBus.getDefault().post(new OnUpdateTabTitleEvent());
                            }
                        }
                    }
                    // Every non-null bean in the reply, not only the one for this key, gets the
                    // tab map and is saved under its own key. This loop runs after the 345 step,
                    // so the map already holds any ids just learned.
                    for (Map.Entry<String, ThemeBaseBean> entry2 : ((Map<String, ThemeBaseBean>) resultObject).entrySet()) {
                        ThemeBaseBean temp = entry2.getValue();
                        if (temp != null) {
                            temp.setTabModules(DataLoader.this.mTabModuleIds);
                            DataLoader.this.mDataCacheForThemeBase.saveCache(entry2.getKey(), temp);
                        }
                    }
                    // The listener receives the page the cache builds for this key, not the raw
                    // parsed map.
                    PageDataBean pageDataBean = DataLoader.this.mDataCacheForThemeBase.getPageCache(this.mCacheKey);
                    DataLoader.this.onGetItemDataSuccess(this.mCacheKey, pageDataBean);
                    Log.i("tag_dev", "onSuccess--> 网络数据回调");
                } else {
                    DataLoader.this.onGetItemDataError(this.mCacheKey);
                }
            } catch (DataParseException e) {
                e.printStackTrace();
                DataLoader.this.onGetItemDataError(this.mCacheKey);
            }
        }
    }

    /**
     * Compares the server's themeNewMark with the id saved in preferences to decide whether new
     * themes exist.
     */
    private class HasNewNetworkResponseParser implements HttpRequestManager.OnRequestListener<String> {
        public final String mCacheKey;

        public HasNewNetworkResponseParser(String cacheKey) {
            this.mCacheKey = cacheKey;
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            DataLoader.this.onGetItemDataError(this.mCacheKey);
        }

        @Override
        public void onSuccess(HttpRequest request, String responseString, String url) {
            boolean hasNewState = false;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                long lRefreshID = jsonObject.optLong("themeNewMark", 0);
                WeatherPreference pref = WeatherPreference.getPreference();
                long localID = pref.getLong("key_theme_refresh_id", 0);
                // Example: stored 5 and server 7 give true; stored 7 and server 7 give false;
                // nothing stored (0) gives true even when the server sends 0. The server value is
                // then saved unconditionally, so a smaller server value lowers the stored one.
                if (localID == 0 || lRefreshID > localID) {
                    hasNewState = true;
                }
                pref.putLong("key_theme_refresh_id", lRefreshID);
                pref.commit();
            } catch (JSONException e) {
                e.printStackTrace();
                DataLoader.this.onGetItemDataError(this.mCacheKey);
            }
            DataLoader.this.onGetItemDataSuccess(this.mCacheKey, Boolean.valueOf(hasNewState));
        }
    }

    /**
     * Parses the other themes of a suite for the fixed key other_themes_of_the_suit. pkg,
     * needGuess and clientId are stored, but the parse uses only the response body.
     */
    private class MatchedThemsDataNetworkResponseParser implements HttpRequestManager.OnRequestListener<String> {
        public final String mCacheKey;
        public String mPkg = "";
        public int mNeedGuess = 0;
        public int mClientId = 0;

        public MatchedThemsDataNetworkResponseParser(String cacheKey, String pkg, int needGuess, int clientId) {
            this.mCacheKey = cacheKey;
            this.mPkg = pkg;
            this.mNeedGuess = needGuess;
            this.mClientId = clientId;
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            DataLoader.this.onGetItemDataError(this.mCacheKey);
        }

        @Override
        public void onSuccess(HttpRequest request, String responseString, String url) {
            // A reply with another tag is ignored and its batch remains in the map.
            if (request.getTag().equals(this.mCacheKey)) {
                SuiteThemeBean listDataBean = null;
                try {
                    listDataBean = DataLoader.this.mDataParser.parseOtherThemesOfTheSuit(responseString);
                } catch (DataParseException e) {
                    DataLoader.this.onGetItemDataError(this.mCacheKey);
                }
                DataLoader.this.onGetItemDataSuccess(this.mCacheKey, listDataBean);
            }
        }
    }

    /**
     * Each cache gets its own DataFileCache. mManager is the HttpRequestManager singleton, on
     * which cancelLoader cancels by tag.
     */
    public DataLoader(Context context, IDataParser<Map<String, ClassificationItemBean>> dataParser, IDataParser2<Map<String, ThemeBaseBean>> dataParserForThemeBase) {
        this.mAppContext = context;
        this.mDataCache = new DataCache(new DataFileCache());
        this.mDataCacheForThemeBase = new DataCacheForThemeBase(new DataFileCache());
        this.mDataParser = dataParser;
        this.mDataParserForThemeBase = dataParserForThemeBase;
        this.mManager = HttpRequestManager.getInstance();
        this.mTabModuleIds = new HashMap();
    }

    /**
     * Clears the key from mDataCache with isClearFile false, then removes the batch and calls
     * onErrorResponse on each non-null listener. A key with no batch, because it already finished
     * or was cancelled, only has its cache entry cleared.
     */
    private void onGetItemDataError(String id) {
        this.mDataCache.clearCache(id, false);
        BatchedItemDataRequest batchedRequest = this.mInFlightRequests.remove(id);
        if (batchedRequest != null) {
            Iterator iterator = batchedRequest.mContainers.iterator();
            while (iterator.hasNext()) {
                ILoadDataListener listener = ((ItemDataContainer) iterator.next()).mListener;
                if (listener != null) {
                    listener.onErrorResponse();
                }
            }
        }
    }

    /**
     * The batch is removed before notifying. A listener that queries the same key again from
     * inside its callback therefore starts a new batch instead of joining the finished one. A key
     * with no batch, such as one dropped by cancelLoader, is ignored.
     */
    private void onGetItemDataSuccess(String id, Object reponse) {
        BatchedItemDataRequest batchedRequest = this.mInFlightRequests.remove(id);
        Log.i("tag_dev", "remove BatchedItemDataRequest:-->cacheKey" + id);
        if (batchedRequest != null) {
            Iterator iterator = batchedRequest.mContainers.iterator();
            while (iterator.hasNext()) {
                ILoadDataListener listener = ((ItemDataContainer) iterator.next()).mListener;
                if (listener != null) {
                    listener.onDataListener(reponse);
                }
            }
        }
    }

    /**
     * Keyed by the batch's own cache key. put replaces any batch already under that key, which is
     * why each query method looks up the key before calling this.
     */
    public void addDownQueue(BatchedItemDataRequest request) {
        this.mInFlightRequests.put(request.getCacheKey(), request);
    }

    /**
     * Removes through the iterator so the map can change during the walk. Since map keys are
     * distinct and the match is by key, at most one batch matches a tag.
     */
    public void cancelLoader(Object tag) {
        Iterator<BatchedItemDataRequest> iterator = this.mInFlightRequests.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().cancelRequest(tag)) {
                iterator.remove();
            }
        }
    }

    /**
     * Affects only the classification cache; the theme-base cache is reached through
     * getDataCacheForThemeBase.
     */
    public void clearAll() {
        this.mDataCache.clearAll();
    }

    public void clearCache(String cacheKey, boolean isClearFile) {
        this.mDataCache.clearCache(cacheKey, isClearFile);
    }

    public AdMode getAdMode() {
        return this.mAdMode;
    }

    public ClassificationItemBean getCache(String classifyKey) {
        return this.mDataCache.getCache(classifyKey);
    }

    public IDataCache<ThemeBaseBean> getDataCacheForThemeBase() {
        return this.mDataCacheForThemeBase;
    }

    public PageDataBean getPageCache(String cacheKey) {
        return this.mDataCache.getPageCache(cacheKey);
    }

    /**
     * Null until the type has been filled from a module 345 reply or by
     * saveTabModuleIdByThemeType.
     */
    public Integer getTabModuleIdByThemeType(String themeType) {
        return this.mTabModuleIds.get(themeType);
    }

    /**
     * Both cache checks here ask mDataCache only, never the theme-base cache.
     */
    public boolean isCached(String cacheKey) {
        return this.mDataCache.isCached(cacheKey);
    }

    public boolean isLocalCached(String cacheKey) {
        return this.mDataCache.isLocalCached(cacheKey);
    }

    /**
     * Each app id has its own key, so only a call for the same app joins a request in flight.
     */
    public void queryAppinfoDetail(long asID, ILoadDataListener<ListDataBean> listener) {
        // Example: asID 42 gives the key appinfo_detail_42, which is also used as the request tag.
        String cacheKey = "appinfo_detail_" + asID;
        ItemDataContainer itemContainer = new ItemDataContainer(listener);
        BatchedItemDataRequest batchedRequest = this.mInFlightRequests.get(cacheKey);
        if (batchedRequest != null) {
            batchedRequest.addContainer(itemContainer);
            return;
        }
        String url = UrlUtil.getAppinfoDetailUrl(this.mAppContext);
        Map<String, String> params = new HashMap();
        params.put("handle", "0");
        JSONObject json = new JSONObject();
        try {
            json.put("appid", asID);
            json.put("pkgname", "");
            json.put("must", 1);
            // phead comes from RequestHeaderBean.createHttpHeader with the fixed string 6.3 and
            // the PlayManager client and advertising ids. A JSON failure is only logged, and the
            // request is still sent with whatever was put so far.
            json.put("phead", RequestHeaderBean.createHttpHeader(PlayManager.getInstance().getAppContext(), "6.3", PlayManager.getInstance().getClientId(), 0, PlayManager.getInstance().getAdvertisingId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("shandle", "1");
        HttpRequest request = new HttpRequest();
        request.setUrl(url).setDataCompressed(true).setTag(cacheKey).setParams(params);
        // The parser gets the same key as the tag; the batch is registered after the request is
        // handed to the manager.
        this.mManager.doPostStringRequest(request, new AppinfoDetailNetworkResponseParser(cacheKey, asID));
        addDownQueue(new BatchedItemDataRequest(cacheKey, itemContainer));
    }

    /**
     * The stored mAdMode is returned at once only when both it and the listener are non-null. A
     * null listener always triggers a request, which refreshes mAdMode.
     */
    public void queryForAdState(ILoadDataListener<AdMode> listener) {
        if (this.mAdMode == null || listener == null) {
            ItemDataContainer itemContainer = new ItemDataContainer(listener);
            // The key ad_state is fixed, so all ad state calls share one batch.
            BatchedItemDataRequest batchedRequest = this.mInFlightRequests.get("ad_state");
            if (batchedRequest != null) {
                batchedRequest.addContainer(itemContainer);
                return;
            }
            String url = UrlUtil.getAdStateRequestUrl(this.mAppContext);
            Map<String, String> params = new HashMap();
            params.put("handle", "0");
            params.put("data", ProtocolManager.getAdStatePostJson(0).toString());
            params.put("shandle", "1");
            HttpRequest request = new HttpRequest();
            request.setUrl(url).setDataCompressed(true).setTag("ad_state").setParams(params);
            this.mManager.doPostStringRequest(request, new AdStateNetworkResponseParser("ad_state"));
            addDownQueue(new BatchedItemDataRequest("ad_state", itemContainer));
            return;
        }
        listener.onDataListener(this.mAdMode);
    }

    /**
     * A cached page is delivered synchronously, before any in-flight check. Otherwise a call with
     * the same typeId, page, access and itp made while a request is out joins that request's
     * batch.
     */
    public void queryForClassifyData(int typeId, int page, int access, int itp, ILoadDataListener<PageDataBean> listener) {
        String cacheKey = ProtocolManager.getCacheKey(typeId, page, access, itp);
        if (this.mDataCache.isCached(cacheKey)) {
            listener.onDataListener(this.mDataCache.getPageCache(cacheKey));
            return;
        }
        ItemDataContainer itemContainer = new ItemDataContainer(listener);
        BatchedItemDataRequest batchedRequest = this.mInFlightRequests.get(cacheKey);
        if (batchedRequest != null) {
            batchedRequest.addContainer(itemContainer);
            return;
        }
        // getUrl appends a new random rd value each time, so request URLs differ while the cache
        // key stays the same for the same four values.
        String url = getUrl(this.mAppContext);
        Log.d("tag_plugin", "插件主题的url-->" + url);
        RequestBean bean = new RequestBean(typeId, page, access, itp);
        Map<String, String> params = new HashMap();
        params.put("handle", "0");
        params.put("data", ProtocolManager.getClassificationRequestJSON(bean));
        params.put("shandle", "1");
        HttpRequest request = new HttpRequest();
        request.setUrl(url).setDataCompressed(true).setTag(cacheKey).setParams(params);
        this.mManager.doPostStringRequest(request, new ClassifyDataNetworkResponseParser(cacheKey, bean));
        addDownQueue(new BatchedItemDataRequest(cacheKey, itemContainer));
    }

    /**
     * No cache is consulted. Every call that does not join a pending batch sends a request, and
     * its reply may update the stored refresh id.
     */
    public void queryForHasNewState(ILoadDataListener<Boolean> listener) {
        ItemDataContainer itemContainer = new ItemDataContainer(listener);
        BatchedItemDataRequest batchedRequest = this.mInFlightRequests.get("has_new_state");
        if (batchedRequest != null) {
            batchedRequest.addContainer(itemContainer);
            return;
        }
        String url = UrlUtil.getHashNewRequestUrl(this.mAppContext);
        Map<String, String> params = new HashMap();
        params.put("key", "themeNewMark");
        params.put("clientid", "" + PlayManager.getInstance().getMainController().getClientId());
        params.put("channel", "200");
        params.put("local", RegionUtil.getLocal(WeatherAppState.getContext()));
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        this.mManager.doPostStringRequest(request, new HasNewNetworkResponseParser("has_new_state"));
        addDownQueue(new BatchedItemDataRequest("has_new_state", itemContainer));
    }

    /**
     * Any pending suite request is cancelled and its batch dropped before the lookup. The newest
     * call replaces it, and listeners of the earlier call get no callback.
     */
    public void queryMatchedThemes(String pkg, int needGuess, int clientId, ILoadDataListener<SuiteThemeBean> listener) {
        cancelLoader("other_themes_of_the_suit");
        ItemDataContainer itemContainer = new ItemDataContainer(listener);
        BatchedItemDataRequest batchedRequest = this.mInFlightRequests.get("other_themes_of_the_suit");
        if (batchedRequest != null) {
            batchedRequest.addContainer(itemContainer);
            return;
        }
        String url = UrlUtil.getOtherThemesOfTheSuit(this.mAppContext);
        Map<String, String> params = new HashMap();
        params.put("handle", "0");
        params.put("data", ProtocolManager.getMatchedThemsPostJson(pkg, needGuess, clientId).toString());
        params.put("shandle", "1");
        HttpRequest request = new HttpRequest();
        request.setUrl(url).setDataCompressed(true).setTag("other_themes_of_the_suit").setParams(params);
        this.mManager.doPostStringRequest(request, new MatchedThemsDataNetworkResponseParser("other_themes_of_the_suit", pkg, needGuess, clientId));
        addDownQueue(new BatchedItemDataRequest("other_themes_of_the_suit", itemContainer));
    }

    /**
     * Unlike the POST queries, this sends a signed GET. The featured JSON is Base64 encoded into
     * the phead query value, and the same query text is hashed into X-Signature.
     */
    public void queryThemeBaseData(long moudleId, int pageID, ILoadDataListener<PageDataBean> listener) {
        String cacheKey = ProtocolManager.generateCacheKey(moudleId, pageID);
        if (this.mDataCacheForThemeBase.isCached(cacheKey)) {
            listener.onDataListener(this.mDataCacheForThemeBase.getPageCache(cacheKey));
            return;
        }
        ItemDataContainer container = new ItemDataContainer(listener);
        BatchedItemDataRequest req = this.mInFlightRequests.get(cacheKey);
        if (req != null) {
            req.addContainer(container);
            return;
        }
        String url2 = getFeaturedUrl("" + moudleId);
        Logger.d("themestore", url2);
        ModuleRequestParam bean = new ModuleRequestParam(moudleId, pageID);
        String paramStr = "phead=";
        byte[] b = null;
        try {
            b = ProtocolManager.getFeaturedRequestJSON(WeatherAppState.getContext()).getBytes("utf-8");
            Log.d("qqqqq", "json = " + ProtocolManager.getFeaturedRequestJSON(WeatherAppState.getContext()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Flag 11 combines Base64.URL_SAFE, NO_WRAP and NO_PADDING, so the value carries no line
        // breaks, padding, plus or slash characters and can go into the URL unescaped.
        String phead = Base64.encodeToString(b, 11);
        String pageId = "pageId=" + pageID;
        // Must match the path built in getFeaturedUrl, because the signature covers this string
        // while the URL is built from that one.
        String rest = "/launcherzthemestore/rest/store/module/" + moudleId;
        String method = "GET";
        // Request signature: MD5 over method, path and query string
        String sign = getMd5Header(method, rest, paramStr + phead + "&" + pageId);
        Log.d("qqqqq", sign);
        Map<String, String> headers = new HashMap(1);
        headers.put("X-Signature", sign);
        HttpRequest request = new HttpRequest();
        // The query text here repeats paramStr, phead, an ampersand and pageId exactly as they
        // were signed. Changing one place without the other changes the signed string.
        request.setUrl(url2 + "?phead=" + phead + "&" + pageId).setTag(cacheKey).setHeaders(headers);
        this.mManager.doGetStringRequest(request, new ThemeBaseDataNetworkResponseParser(cacheKey, bean));
        addDownQueue(new BatchedItemDataRequest(cacheKey, container));
    }

    public void saveTabModuleIdByThemeType(String themeType, int moduleId) {
        this.mTabModuleIds.put(themeType, Integer.valueOf(moduleId));
    }

    /**
     * Picks the China host when RegionUtil.isChina is true, otherwise the other host.
     */
    public static String getAppCenterHost(Context context) {
        String url = AppsNetConstant.APP_CENTER_URL_CHINA;
        if (!RegionUtil.isChina(context)) {
            url = AppsNetConstant.APP_CENTER_URL_OTHERS;
        }
        return url;
    }

    private String getFeaturedUrl(String moudleId) {
        return AppsNetConstant.THEME_STORE_URL + "/launcherzthemestore/rest/store/module/" + moudleId;
    }

    /**
     * Joins the three parts with a newline after each, then takes MD5 over UTF-8; the first
     * parameter is the HTTP method despite its name. Example: GET,
     * /launcherzthemestore/rest/store/module/12 and phead=X&pageId=1 become GET, newline, the
     * path, newline, the query, newline before hashing.
     */
    private String getMd5Header(String param, String rest, String pageId) {
        return MD5Util.MD5("utf-8", param + "\n" + rest + "\n" + pageId + "\n");
    }

    /**
     * Example: with the China host this gives that host plus /recommendedapp/remdinfo.do?rd=
     * followed by a random long, which may be negative.
     */
    private String getUrl(Context context) {
        return getAppCenterHost(context) + "/recommendedapp/remdinfo.do?rd=" + this.mRandom.nextLong();
    }
}
