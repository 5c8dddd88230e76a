/*
 * A WebViewBase that passes other web views through WebViewHelper.attach to itself and then
 * detach. It destroys itself via DpViewUtils after the base onDestroy.
 */
package app.dp.ui.handler;

import host.ui.web.base.WebViewBase;
import app.dp.ui.core.util.DpViewUtils;
import app.dp.ui.web.helper.WebViewHelper;

import android.webkit.WebView;

public class WebViewRecycler extends WebViewBase {

    public void recycle(WebView... webViews) {
        if (webViews == null) {
            return;
        }

        for (WebView webView: webViews) {
            if (webView != null)  {
                // Failures are ignored per view, so one bad web view does not stop the rest.
                try {
                    WebViewHelper.attach(this, webView);
                    WebViewHelper.detach(webView);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DpViewUtils.destroyWebView(this);
    }
}
