/*
 * Stand-in for the WebView set-up of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): attach installs the real WebView clients, forwarding to the base's DpWebViewClient,
 * and the base's JS bridge (its JavaScript interface, and its dpbridge: links; a page with the
 * bridge opens its other web links in DPBrowserActivity); detach removes them
 * and takes the WebView out of its parent.
 */
package app.dp.ui.web.helper;

import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.dp.act.DPBrowserActivity;

import app.dp.ui.core.js.JsBridge;
import host.ui.web.base.WebViewBase;

public class WebViewHelper {

    public static void attach(final WebViewBase base, WebView webView) {
        if (!base.mWebViews.contains(webView)) {
            base.mWebViews.add(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (base.mBridge != null && JsBridge.SCHEME.equals(request.getUrl().getScheme())) {
                    base.mBridge.dispatch(request.getUrl().getSchemeSpecificPart());
                    return true;
                }
                if (base.mBridge != null && URLUtil.isNetworkUrl(request.getUrl().toString())) {
                    DPBrowserActivity.start(view.getContext(), request.getUrl().toString());
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (base.mClient != null) {
                    base.mClient.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (base.mClient != null && request.isForMainFrame()) {
                    base.mClient.onReceivedError(request.getUrl().toString(), error.getErrorCode(),
                            String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (base.mClient != null) {
                    base.mClient.onProgressUpdate(progress);
                }
            }
        });
        if (base.mBridge != null) {
            webView.addJavascriptInterface(base.mBridge, JsBridge.NAME);
        }
    }

    public static void detach(WebView webView) {
        webView.stopLoading();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(null);
        webView.removeJavascriptInterface(JsBridge.NAME);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}
