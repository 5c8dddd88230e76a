/*
 * Stand-in for the web page base of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): the WebViews of a page (attached by app.dp.ui.web.helper.WebViewHelper), the callbacks
 * they report to and their JS bridge.
 */
package host.ui.web.base;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import app.dp.ui.core.client.DpWebViewClient;
import app.dp.ui.core.js.JsBridge;

public class WebViewBase {

    public final List<WebView> mWebViews = new ArrayList<>();
    public DpWebViewClient mClient;
    public JsBridge mBridge;

    /** The page is gone: its callbacks are dropped. */
    public void onDestroy() {
        mClient = null;
        mBridge = null;
    }
}
