package a.dongfang.weather.theme.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A child classification named by its parent. Store tab ids are classification type ids (40 app
 * widget, 39 launcher widget, 41 background, 42 type 5).
 */
public class ClassificationInfoBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public long mTypeID;

    public void parseJSON(String content) throws JSONException {
        mTypeID = new JSONObject(content).optLong("typeid", 0);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("typeid", mTypeID);
        return json;
    }

    public long getTypeID() {
        return mTypeID;
    }

    public boolean matchTabID(int tabId) {
        return mTypeID == tabId;
    }
}
