/*
 * Stand-in for the page callbacks of the content SDK com.bytedance.sdk.dp's WebViews (an SDK
 * internal, also named app.core.web.DpWebViewClient; not served). Not a WebViewClient:
 * app.dp.ui.web.helper.WebViewHelper forwards the real WebView callbacks to it.
 */
package app.dp.ui.core.client;

public class DpWebViewClient {

    public void onProgressUpdate(int progress) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedError(String url, int code, String description) {
    }
}
