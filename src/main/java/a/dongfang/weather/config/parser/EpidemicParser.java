/*
 * Turns the epidemic section into the stored switch. A "switch" value of 1 in the first element of
 * array "i" turns the feature on. Empty input or any parse error stores off instead.
 */
package a.dongfang.weather.config.parser;

import sdk.prefs.proxy.core.ConfigProxy;

import a.dongfang.weather.config.IConfigParser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpidemicParser implements IConfigParser {

    public static final String TAG = "EpidemicParser";

    public EpidemicConfig mEpidemicConfig = ConfigProxy.create(EpidemicConfig.class);

    @Override
    public void parse(String contentValue) {
        if (TextUtils.isEmpty(contentValue)) {
            saveDefault();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(contentValue);
            // getJSONArray and getJSONObject throw when "i" is missing or empty, so such content
            // reaches the catch block.
            JSONArray jsonArray = jsonObject.getJSONArray("i");
            JSONObject array = jsonArray.getJSONObject(0);
            // A missing "switch" reads as 0, and {"i":[{"switch":2}]} saves false.
            int status = array.optInt(IConfigParser.ACTIVE, 0);
            mEpidemicConfig.saveActive(status == 1);
        } catch (Exception e) {
            e.printStackTrace();
            saveDefault();
        }
    }

    @Override
    public void saveDefault() {
        mEpidemicConfig.saveActive(EpidemicConfig.DEF_ACTIVE);
    }
}
