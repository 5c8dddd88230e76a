/*
 * Stand-in for the JS bridge of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served). The page posts {"func", "params", "__callback_id", "__msg_type"} as a string to
 * window.DPBridge.postMessage, or opens it as a link dpbridge:<message> (URL-encoded);
 * "event" messages go to the handlers' onJsResult, others to onJsCall, on the main thread. Answers
 * go to the page's window.__dp_onMessage({"__callback_id", "__params"}).
 */
package app.dp.ui.core.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.jsbridge.JsCallHandler;
import app.core.jsbridge.JsRequest;

public class JsBridge {

    public static final String NAME = "DPBridge";
    public static final String SCHEME = "dpbridge";

    public final WebView mWebView;
    public final List<JsCallHandler> mHandlers = new ArrayList<>();
    public final Handler mMain = new Handler(Looper.getMainLooper());

    public JsBridge(WebView webView) {
        mWebView = webView;
    }

    public JsBridge addHandler(JsCallHandler handler) {
        mHandlers.add(handler);
        return this;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                dispatch(message);
            }
        });
    }

    public void dispatch(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        JsRequest request = new JsRequest();
        request.params = json.optJSONObject("params") != null ? json.optJSONObject("params") : new JSONObject();
        request.callbackId = json.optString("__callback_id");
        String func = json.optString("func");
        boolean event = "event".equals(json.optString("__msg_type"));
        for (JsCallHandler handler : mHandlers) {
            if (event) {
                handler.onJsResult(func, request);
            } else {
                handler.onJsCall(func, request);
            }
        }
    }

    /** Sends params to the page under callbackId. */
    public void send(String callbackId, JSONObject params) {
        JSONObject message = new JSONObject();
        try {
            message.put("__callback_id", callbackId);
            message.put("__params", params);
        } catch (JSONException ignored) {
            // keys are never null
        }
        mWebView.evaluateJavascript("window.__dp_onMessage && window.__dp_onMessage(" + message + ")", null);
    }
}
