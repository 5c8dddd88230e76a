/*
 * Asks the page for its web view info by running TEAWebviewInfo() through evaluateJavascript,
 * passing the result to a WebViewInfoValueCallback built from the handler and web view. Below API
 * 19, which lacks evaluateJavascript, it only logs.
 */
package app.webview.util;

import app.webview.WebViewLog;

import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

public class WebViewInfoUtil {

  public static void requestWebViewInfo(WebView webView, Handler handler) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript("javascript:TEAWebviewInfo();", new WebViewInfoValueCallback(handler, webView));
    } else {
      WebViewLog.log("WebViewJsUtil Doesn't support evaluateJavascript, can't get return value ", null);
    }
  }

}
