/*
 * Stand-in for a call from a page's JavaScript in the content SDK com.bytedance.sdk.dp (an SDK
 * internal; not served): its parameters and the callback id an answer goes to.
 */
package app.core.jsbridge;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsRequest {
    public JSONObject params;
    public String callbackId;

    public boolean needsCallback() {
        return !TextUtils.isEmpty(callbackId);
    }
}
