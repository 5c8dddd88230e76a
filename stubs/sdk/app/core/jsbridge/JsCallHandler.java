/*
 * Stand-in for the handler of a page's JavaScript messages in the content SDK com.bytedance.sdk.dp
 * (an SDK internal, also named app.dp.ui.core.js.JsEventHandler; not served): onJsResult gets the
 * events the page subscribes to, onJsCall its calls.
 */
package app.core.jsbridge;

public interface JsCallHandler {
    void onJsResult(String event, JsRequest request);

    void onJsCall(String method, JsRequest request);
}
