package a.dongfang.weather.theme.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What tapping a module's entries does: acttype 2 opens the market link in actvalue, 3 the
 * browser link.
 */
public class BtnInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    public int mActtype;
    public String mActvalue;

    public void parseJSON(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        mActtype = json.optInt("acttype", 0);
        mActvalue = json.optString("actvalue", "");
    }

    public int getActtype() {
        return mActtype;
    }

    public String getActvalue() {
        return mActvalue;
    }
}
