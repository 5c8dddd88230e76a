/*
 * Stand-in for the view helper of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): toasts, and the end of the WebViews a WebViewBase tracks.
 */
package app.dp.ui.core.util;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import app.dp.ui.web.helper.WebViewHelper;
import host.ui.web.base.WebViewBase;

public class DpViewUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Detaches and destroys every WebView attached to the base. */
    public static void destroyWebView(WebViewBase base) {
        for (WebView webView : base.mWebViews) {
            WebViewHelper.detach(webView);
            webView.destroy();
        }
        base.mWebViews.clear();
    }
}
