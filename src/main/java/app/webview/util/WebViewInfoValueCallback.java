package app.webview.util;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Hands the value the page's script returned (JSON) to the handler, as the obj of a message.
 */
public class WebViewInfoValueCallback implements ValueCallback<String> {

  public final Handler handler;
  public final WebView webView;

  public WebViewInfoValueCallback(Handler handler, WebView webView) {
    this.handler = handler;
    this.webView = webView;
  }

  @Override
  public void onReceiveValue(String value) {
    handler.sendMessage(handler.obtainMessage(0, value));
  }
}
