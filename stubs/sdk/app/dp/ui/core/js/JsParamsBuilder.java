/*
 * Stand-in for the answer builder of the content SDK com.bytedance.sdk.dp's JS bridge (an SDK
 * internal; not served): collects parameters and sends them to the page under a callback id.
 */
package app.dp.ui.core.js;

import org.json.JSONException;
import org.json.JSONObject;

public class JsParamsBuilder {

    public final JSONObject mParams = new JSONObject();
    public String mCallbackId;

    public static JsParamsBuilder create() {
        return new JsParamsBuilder();
    }

    public JsParamsBuilder put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return this;
    }

    public JsParamsBuilder setCallbackId(String callbackId) {
        mCallbackId = callbackId;
        return this;
    }

    public void send(JsBridge bridge) {
        if (bridge != null) {
            bridge.send(mCallbackId, mParams);
        }
    }
}
