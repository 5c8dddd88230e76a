/*
 * Stand-in for the JSON helper of the content SDK com.bytedance.sdk.dp's JS bridge (an SDK
 * internal; not served).
 */
package app.dp.ui.core.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsParamReader {

    /** The string under key, or def when it is missing or empty. */
    public static String read(JSONObject json, String key, String def) {
        String value = json == null ? null : json.optString(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject newObject() {
        return new JSONObject();
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a null key is the only failure
        }
    }
}
