package a.dongfang.weather.theme.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "result" header of a store answer; status 1 means the request succeeded.
 */
public class ResultHeaderBean {

    public int mStatus;

    public void parseJSON(String json) throws JSONException {
        mStatus = new JSONObject(json).optInt("status", 0);
    }

    public int getStatus() {
        return mStatus;
    }
}
