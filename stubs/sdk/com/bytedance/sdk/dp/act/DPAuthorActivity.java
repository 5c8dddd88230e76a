/*
 * Stand-in for com.bytedance.sdk.dp.act.DPAuthorActivity of the content SDK (not served): the web
 * page of a video's author, with a title bar the page's script colours, an error view to retry,
 * and a JS bridge (app.dp.ui.handler.Author*): the page can open the player on its videos, and
 * hears of diggs (DiggMessageHandler, from the SDK's bus).
 */
package com.bytedance.sdk.dp.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.DPTitleBar;

import app.dp.ui.core.js.JsBridge;
import app.dp.ui.handler.AuthorJsBridgeHandler;
import app.dp.ui.handler.AuthorWebViewClient;
import app.dp.ui.handler.CloseClickListener;
import app.dp.ui.handler.DiggMessageHandler;
import app.dp.ui.handler.RetryClickListener;
import app.dp.ui.handler.WebViewRecycler;
import app.dp.ui.web.helper.WebViewHelper;
import app.feed.bus.EventBus;
import app.feed.entity.FeedItem;

public class DPAuthorActivity extends Activity {

    /** The draw params of the page that opened the author page, handed on to the player. */
    public static DPWidgetDrawParams sPendingParams;

    public String mUrl;
    public FeedItem mFeed;
    public DPWidgetDrawParams mDrawParams;
    public WebView mWebView;
    public DPErrorView mErrorView;
    public DPTitleBar mTitleBar;
    public JsBridge mBridge;
    public DiggMessageHandler mDiggHandler;
    public final WebViewRecycler mWeb = new WebViewRecycler();

    public static void start(Context context, String url, FeedItem feed, DPWidgetDrawParams params) {
        sPendingParams = params;
        Intent intent = new Intent(context, DPAuthorActivity.class).putExtra("url", url).putExtra("feed", feed);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra("url");
        mFeed = (FeedItem) getIntent().getSerializableExtra("feed");
        mDrawParams = sPendingParams;
        sPendingParams = null;

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new DPTitleBar(this);
        mTitleBar.mClose.setOnClickListener(new CloseClickListener(this));
        page.addView(mTitleBar);
        mWebView = new WebView(this);
        page.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mErrorView = new DPErrorView(this);
        mErrorView.setRetryListener(new RetryClickListener(this));
        FrameLayout root = new FrameLayout(this);
        root.addView(page);
        root.addView(mErrorView);
        setContentView(root);

        mBridge = new JsBridge(mWebView).addHandler(new AuthorJsBridgeHandler(this));
        mWeb.mClient = new AuthorWebViewClient(this);
        mWeb.mBridge = mBridge;
        WebViewHelper.attach(mWeb, mWebView);
        mWebView.loadUrl(mUrl);
        mDiggHandler = new DiggMessageHandler(this);
        EventBus.getInstance().subscribe(mDiggHandler);
    }

    @Override
    public void onBackPressed() {
        if (O00000Oo(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unsubscribe(mDiggHandler);
        mWeb.recycle(mWebView);
        mWeb.onDestroy();
    }

    /** The page's JS bridge. */
    public static JsBridge O000000o(DPAuthorActivity activity) {
        return activity.mBridge;
    }

    /** True when the page may close; while the page has history it goes back instead. */
    public static boolean O00000Oo(DPAuthorActivity activity) {
        if (activity.mWebView.canGoBack()) {
            activity.mWebView.goBack();
            return false;
        }
        return true;
    }

    /** The page's URL. */
    public static String O00000o0(DPAuthorActivity activity) {
        return activity.mUrl;
    }

    public static WebView O00000o(DPAuthorActivity activity) {
        return activity.mWebView;
    }

    public static DPErrorView O00000oO(DPAuthorActivity activity) {
        return activity.mErrorView;
    }

    /** The ad code id of the opening page, for the player. */
    public static String O00000oo(DPAuthorActivity activity) {
        return activity.mDrawParams == null ? "" : activity.mDrawParams.mAdCodeId;
    }

    public static DPWidgetDrawParams O0000O0o(DPAuthorActivity activity) {
        return activity.mDrawParams;
    }

    public static DPTitleBar O0000OOo(DPAuthorActivity activity) {
        return activity.mTitleBar;
    }

    /** The video whose author this is. */
    public static FeedItem O0000Oo0(DPAuthorActivity activity) {
        return activity.mFeed;
    }
}
