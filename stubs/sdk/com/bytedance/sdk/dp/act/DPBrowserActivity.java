/*
 * Stand-in for com.bytedance.sdk.dp.act.DPBrowserActivity of the content SDK (not served): a web
 * page (the URL of the intent's "url" extra) with a close button and an error view to retry
 * (app.dp.ui.handler.Browser*). Close and back go back in the page's history first.
 */
package com.bytedance.sdk.dp.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPErrorView;

import app.dp.ui.handler.BrowserCloseListener;
import app.dp.ui.handler.BrowserRetryListener;
import app.dp.ui.handler.BrowserWebViewClient;
import app.dp.ui.handler.WebViewRecycler;
import app.dp.ui.web.helper.WebViewHelper;

public class DPBrowserActivity extends Activity {

    public static final String EXTRA_URL = "url";

    public String mUrl;
    public WebView mWebView;
    public DPErrorView mErrorView;
    public final WebViewRecycler mWeb = new WebViewRecycler();

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DPBrowserActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(this);
        close.setText(R.string.ttdp_str_close);
        close.setId(R.id.ttdp_browser_close);
        close.setOnClickListener(new BrowserCloseListener(this));
        page.addView(close);
        mWebView = new WebView(this);
        page.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mErrorView = new DPErrorView(this);
        mErrorView.setRetryListener(new BrowserRetryListener(this));
        mErrorView.show(false);
        FrameLayout root = new FrameLayout(this);
        root.addView(page);
        root.addView(mErrorView);
        setContentView(root);

        mWeb.mClient = new BrowserWebViewClient(this);
        WebViewHelper.attach(mWeb, mWebView);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        if (O000000o(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWeb.recycle(mWebView);
        mWeb.onDestroy();
    }

    /** True when the page may close; while the page has history it goes back instead. */
    public static boolean O000000o(DPBrowserActivity activity) {
        if (activity.mWebView.canGoBack()) {
            activity.mWebView.goBack();
            return false;
        }
        return true;
    }

    /** The page's URL. */
    public static String O00000Oo(DPBrowserActivity activity) {
        return activity.mUrl;
    }

    public static WebView O00000o0(DPBrowserActivity activity) {
        return activity.mWebView;
    }

    public static DPErrorView O00000o(DPBrowserActivity activity) {
        return activity.mErrorView;
    }
}
