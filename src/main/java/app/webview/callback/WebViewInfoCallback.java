/*
 * Reports a web view info result: success, or an error with a status.
 */
package app.webview.callback;

public interface WebViewInfoCallback {

  void onSuccess();

  void onError(int status);
}
