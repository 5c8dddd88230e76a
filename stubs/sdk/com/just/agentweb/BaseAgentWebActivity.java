/*
 * Stand-in for AgentWeb's base activity (com.just.agentweb), which no registry serves: once the
 * subclass sets its layout, a WebView is put into getAgentWebParent() and loads getUrl(); page
 * titles go to setTitle and main-frame errors to the UI controller.
 */
package com.just.agentweb;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseAgentWebActivity extends AppCompatActivity {

    protected AgentWeb mAgentWeb;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        buildAgentWeb();
    }

    private void buildAgentWeb() {
        final AgentWebUIControllerImplBase controller = getAgentWebUIController();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (controller != null && request.isForMainFrame()) {
                    controller.onMainFrameError(view, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(view, title);
            }
        });
        getAgentWebParent().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAgentWeb = new AgentWeb(webView);
        webView.loadUrl(getUrl());
    }

    protected abstract ViewGroup getAgentWebParent();

    protected AgentWebUIControllerImplBase getAgentWebUIController() {
        return null;
    }

    /** Height of the loading bar in dp (this stand-in draws none). */
    protected int getIndicatorHeight() {
        return -1;
    }

    protected String getUrl() {
        return "";
    }

    protected void setTitle(WebView view, String title) {
    }
}
