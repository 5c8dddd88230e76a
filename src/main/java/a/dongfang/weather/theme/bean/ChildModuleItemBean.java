package a.dongfang.weather.theme.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A child module named by its parent module: its id and its name (the tab title for the
 * children of module 345).
 */
public class ChildModuleItemBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public int mModuleId;
    public String mModuleName;

    public void parseJSON(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        mModuleId = json.optInt("moduleId", 0);
        mModuleName = json.optString("moduleName", "");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("moduleId", mModuleId);
        json.put("moduleName", mModuleName);
        return json;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return mModuleName;
    }
}
