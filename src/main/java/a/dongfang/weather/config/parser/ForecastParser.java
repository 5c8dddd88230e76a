/*
 * Reads the forecast section into ForecastConfig. From the first element of array "i" it saves the
 * switch, which is on only for 1, and the "video_link" string. Empty input or a parse failure sets
 * the switch back to off.
 */
package a.dongfang.weather.config.parser;

import sdk.prefs.proxy.core.ConfigProxy;

import a.dongfang.weather.config.IConfigParser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForecastParser implements IConfigParser {

    public static final String TAG = "ForecastParser";

    public ForecastConfig mConfig = ConfigProxy.create(ForecastConfig.class);

    @Override
    public void parse(String contentValue) {
        if (TextUtils.isEmpty(contentValue)) {
            saveDefault();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(contentValue);
            // A missing "i" or an empty array throws here and ends in saveDefault.
            JSONArray jsonArray = jsonObject.getJSONArray("i");
            //只取数组的第一位元素
            JSONObject array = jsonArray.getJSONObject(0);
            int status = array.optInt(IConfigParser.ACTIVE, 0);
            mConfig.saveActive(status == 1);
            // A missing "video_link" saves an empty string, replacing any earlier link.
            mConfig.saveLink(array.optString(VIDEO_LINK, ""));
        } catch (Exception e) {
            e.printStackTrace();
            saveDefault();
        }
    }

    @Override
    public void saveDefault() {
        mConfig.saveActive(ForecastConfig.DEF_ACTIVE);
    }
}
