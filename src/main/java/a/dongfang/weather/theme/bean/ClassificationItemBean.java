/*
 * Turns one JSON node of the store's classification tree into fields and two lists, and writes it
 * back under the same keys through toJSON. parseJSON fills the child type list from childtypes and
 * the app list from apps, giving each app this node's type id; PageDataBean keys these nodes by
 * getTypeID. Reading toJSON's output with parseJSON gives the same field values, because every key
 * is written, empty arrays included.
 */
package a.dongfang.weather.theme.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One node of the store's classification tree. Data type 1 has child classifications, data
 * type 2 a list of apps.
 */
public class ClassificationItemBean implements Serializable, IDataBean {

    public static final long serialVersionUID = 1L;

    public long mTypeID;
    public int mDataType;
    public String mName;
    /**
     * Only entries marked new are written to the cache.
     */
    public boolean mHasNew = true;
    public String mDependentApp;
    /**
     * Both lists start empty and parseJSON only appends to them, so parsing twice into one bean
     * duplicates the entries.
     */
    public List<ClassificationInfoBean> mClassificationInfoBeanList = new ArrayList<ClassificationInfoBean>();
    public List<ListDataBean> mListDataBeanList = new ArrayList<ListDataBean>();

    @Override
    public void parseJSON(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        mTypeID = obj.optLong("typeid", 0);
        mDataType = obj.optInt("datatype", 0);
        mName = obj.optString("name", "");
        // A missing hasnew counts as 1 and so as new; any other number, such as 0 or 2, counts as
        // not new.
        mHasNew = obj.optInt("hasnew", 1) == 1;
        mDependentApp = obj.optString("dependentapp", "");
        // optJSONArray gives null when the key is absent or not an array, so the loop is skipped
        // and the list stays as it was; an element that is not an object makes getJSONObject
        // throw.
        JSONArray childTypes = obj.optJSONArray("childtypes");
        if (childTypes != null) {
            for (int i = 0; i < childTypes.length(); i++) {
                ClassificationInfoBean info = new ClassificationInfoBean();
                info.parseJSON(childTypes.getJSONObject(i).toString());
                mClassificationInfoBeanList.add(info);
            }
        }
        JSONArray apps = obj.optJSONArray("apps");
        if (apps != null) {
            for (int i = 0; i < apps.length(); i++) {
                ListDataBean listDataBean = new ListDataBean();
                // The type id is set before the app's own fields are parsed, so mTypeID must
                // already have been read above.
                listDataBean.setTypeID(mTypeID);
                listDataBean.parseJSON(apps.getJSONObject(i).toString());
                mListDataBeanList.add(listDataBean);
            }
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("typeid", mTypeID);
        obj.put("datatype", mDataType);
        obj.put("name", mName);
        obj.put("hasnew", mHasNew ? 1 : 0);
        obj.put("dependentapp", mDependentApp);
        JSONArray childTypes = new JSONArray();
        for (ClassificationInfoBean info : mClassificationInfoBeanList) {
            childTypes.put(info.toJSON());
        }
        obj.put("childtypes", childTypes);
        JSONArray apps = new JSONArray();
        for (ListDataBean listDataBean : mListDataBeanList) {
            apps.put(listDataBean.toJSON());
        }
        obj.put("apps", apps);
        return obj;
    }

    public long getTypeID() {
        return mTypeID;
    }

    public int getDataType() {
        return mDataType;
    }

    public List<ClassificationInfoBean> getClassificationInfoBeanList() {
        return mClassificationInfoBeanList;
    }

    /**
     * True when the children of this node are to be read from the cache too.
     */
    public boolean isCacheClassificationInfoBean() {
        return mDataType == 1 && !mClassificationInfoBeanList.isEmpty();
    }

    public List<ListDataBean> getListDataBeanList() {
        return mListDataBeanList;
    }

    public String getDependentApp() {
        return mDependentApp;
    }

    public boolean hasNew() {
        return mHasNew;
    }
}
