/*
 * Stand-in for AgentWeb (com.just.agentweb), a WebView wrapper that no registry serves: holds the
 * page's WebView and walks its history.
 */
package com.just.agentweb;

import android.view.KeyEvent;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView mWebView;

    public AgentWeb(WebView webView) {
        mWebView = webView;
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** The back key walks the history; other keys are not handled. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }
}
