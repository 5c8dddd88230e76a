/*
 * Builds the JSON request bodies sent to the theme store and turns its answers into beans. It also
 * makes the string keys under which parsed results are cached. Every request header is built from
 * the client id and advertising id of the shared PlayManager instance. Each parse method first
 * passes the text through readAnswer, which rejects anything but a status-1 answer. It then walks
 * one array of the answer and parses each element into its bean. For map results, each bean is
 * filed under a key from getCacheKey or generateCacheKey, and the answer's order is kept.
 */
package a.dongfang.weather.theme.model;

import app.net.request.DataParseException;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.RequestBean;
import a.dongfang.weather.theme.bean.RequestHeaderBean;
import a.dongfang.weather.theme.bean.ResultHeaderBean;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.presenter.PlayManager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The theme store's wire format: request bodies, cache keys and the parsing of answers. Every
 * answer starts with a "result" header; a status other than 1, or text that is no such answer,
 * throws DataParseException.
 */
public class ProtocolManager {

    /**
     * The parts of a classification cache key.
     */
    public static class CacheKeyBean {
        public long mTypeID;
        public int mPageID;
        public int mAccess;
        public int mItp;

        public int getPageID() {
            return mPageID;
        }

        public int getAccess() {
            return mAccess;
        }

        public int getItp() {
            return mItp;
        }
    }

    /**
     * Classification key "typeId_page_access_itp".
     */
    public static String getCacheKey(long typeId, int page, int access, int itp) {
        // Example: typeId 12, page 3, access 0 and itp 1 give "12_3_0_1", which parseCacheKey
        // turns back into the four parts.
        return typeId + "_" + page + "_" + access + "_" + itp;
    }

    /**
     * @return the parts of a key made by getCacheKey, or null when it is not one
     */
    public static CacheKeyBean parseCacheKey(String key) {
        // Exactly four parts are needed. String.split drops trailing empty parts, so "12_3_0_"
        // yields three and gives null, and "12_3_0_1_9" yields five and gives null too.
        String[] parts = splitCacheKey(key);
        if (parts == null || parts.length != 4) {
            return null;
        }
        // A part that is no number, as in "a_3_0_1", or a type id beyond long range, is caught and
        // gives null rather than a half-filled bean.
        try {
            CacheKeyBean bean = new CacheKeyBean();
            bean.mTypeID = Long.parseLong(parts[0]);
            bean.mPageID = Integer.parseInt(parts[1]);
            bean.mAccess = Integer.parseInt(parts[2]);
            bean.mItp = Integer.parseInt(parts[3]);
            return bean;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Module key "moduleId_pageId".
     */
    public static String generateCacheKey(long moduleId, int pageId) {
        // Example: module 7 on page 2 gives "7_2"; parseThemeBaseBeanJSON files each parsed module
        // under such a key.
        return moduleId + "_" + pageId;
    }

    public static String[] splitCacheKey(String key) {
        // Null stays null so parseCacheKey can reject it; otherwise the key is split at every
        // underscore.
        return key == null ? null : key.split("_");
    }

    /**
     * Shared "phead" of the request bodies below, built with PlayManager's app context; a
     * JSONException from it passes to the caller's catch.
     */
    private static JSONObject createHeader() throws JSONException {
        PlayManager playManager = PlayManager.getInstance();
        return RequestHeaderBean.createHttpHeader(playManager.getAppContext(), "6.3", playManager.getClientId(), 0,
                playManager.getAdvertisingId());
    }

    public static String getClassificationRequestJSON(RequestBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("phead", createHeader());
            json.put("typeid", bean.getTypeID());
            json.put("pageid", bean.getPageID());
            json.put("access", bean.getAccess());
            json.put("itp", bean.getItp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static JSONObject getAdStatePostJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("phead", createHeader());
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getMatchedThemsPostJson(String packageName, int needGuess, int clientId) {
        JSONObject json = new JSONObject();
        try {
            json.put("phead", createHeader());
            json.put("pkgname", packageName);
            json.put("needguess", needGuess);
            json.put("clientid", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The phead of a module query, sent Base64 encoded in its query string.
     */
    public static String getFeaturedRequestJSON(Context context) {
        // Unlike createHeader, this takes the caller's context, and a JSONException yields the
        // empty object "{}" instead of reaching the caller.
        try {
            PlayManager playManager = PlayManager.getInstance();
            return RequestHeaderBean.createHttpHeader(context, "6.3", playManager.getClientId(), 0,
                    playManager.getAdvertisingId()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * Reads the answer and checks its result header.
     */
    private static JSONObject readAnswer(String data) throws DataParseException {
        // The text must be a JSON object. Its "result" object, when present, fills the header;
        // when absent, the status checked is whatever a new ResultHeaderBean holds. Any status
        // other than 1 throws, so callers only ever walk answers that passed.
        try {
            JSONObject answer = new JSONObject(data);
            ResultHeaderBean header = new ResultHeaderBean();
            JSONObject result = answer.optJSONObject("result");
            if (result != null) {
                header.parseJSON(result.toString());
            }
            if (header.getStatus() != 1) {
                throw new DataParseException(new Throwable("result status " + header.getStatus()));
            }
            return answer;
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    /**
     * Every node of the answer's "types", keyed by getCacheKey with its own type id and the
     * request's page, access and itp.
     */
    public static Map<String, ClassificationItemBean> parseClassificationResultJSON(String data, long typeId,
            int page, int access, int itp) throws DataParseException {
        // A missing "types" array gives an empty map, because the loop guard checks for null
        // before each pass.
        JSONArray types = readAnswer(data).optJSONArray("types");
        Map<String, ClassificationItemBean> result = new LinkedHashMap<String, ClassificationItemBean>();
        try {
            for (int i = 0; types != null && i < types.length(); i++) {
                ClassificationItemBean item = new ClassificationItemBean();
                item.parseJSON(types.getJSONObject(i).toString());
                // The key takes the node's own type id, so type 5 with page 1, access 0 and itp 2
                // goes under "5_1_0_2". LinkedHashMap keeps the answer's order, and a later node
                // with the same type id replaces the earlier bean in the earlier slot.
                result.put(getCacheKey(item.getTypeID(), page, access, itp), item);
            }
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
        return result;
    }

    /**
     * Every module of the answer's "modules", keyed by generateCacheKey with its own module id and
     * the requested page.
     */
    public static Map<String, ThemeBaseBean> parseThemeBaseBeanJSON(String data, int moduleId, int pageId)
            throws DataParseException {
        JSONArray modules = readAnswer(data).optJSONArray("modules");
        Map<String, ThemeBaseBean> result = new LinkedHashMap<String, ThemeBaseBean>();
        try {
            for (int i = 0; modules != null && i < modules.length(); i++) {
                ThemeBaseBean bean = new ThemeBaseBean();
                bean.parseJSON(modules.getJSONObject(i).toString());
                // The key uses the module id read from each node together with the requested page,
                // so the modules of one answer sit side by side under their own ids.
                result.put(generateCacheKey(bean.moduleId, pageId), bean);
            }
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
        return result;
    }

    public static AdMode parseAdStateResultJSON(String data) throws DataParseException {
        // The answer's status decides between the exception and a new AdMode; no field of the
        // answer is copied into the returned bean.
        readAnswer(data);
        return new AdMode();
    }

    public static SuiteThemeBean parseMatchedThems(String data) throws DataParseException {
        JSONArray apps = readAnswer(data).optJSONArray("apps");
        SuiteThemeBean bean = new SuiteThemeBean();
        try {
            for (int i = 0; apps != null && i < apps.length(); i++) {
                ListDataBean listDataBean = new ListDataBean();
                listDataBean.parseJSON(apps.getJSONObject(i).toString());
                // Matched apps are appended to the bean's list in answer order; a missing "apps"
                // array leaves the list as the new bean holds it.
                bean.mSuitThemeBeans.add(listDataBean);
            }
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
        return bean;
    }
}
