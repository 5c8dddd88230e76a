/*
 * Stand-in for the reply page of the content SDK com.bytedance.sdk.dp's article page (an SDK
 * internal; not served): the replies to a comment, a web page at the URL the article's script
 * gave, with a close button.
 */
package app.core.reply;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import app.dp.ui.handler.WebViewRecycler;
import app.dp.ui.web.helper.WebViewHelper;
import app.feed.entity.FeedItem;

public class ReplyDetailFragment extends PopupFragment {

    public FeedItem mFeed;
    public String mCategory;
    public String mUrl;
    public int mReplyCount;
    public WebView mWebView;
    public final WebViewRecycler mRecycler = new WebViewRecycler();

    public static ReplyDetailFragment newInstance(boolean hostMode, FeedItem feed, String category, String url, int replyCount) {
        ReplyDetailFragment fragment = new ReplyDetailFragment();
        fragment.mHostMode = hostMode;
        fragment.mFeed = feed;
        fragment.mCategory = category;
        fragment.mUrl = url;
        fragment.mReplyCount = replyCount;
        return fragment;
    }

    @Override
    public Object getLayout() {
        Context context = getHostContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(context.getString(R.string.ttdp_reply_title, mReplyCount));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText(R.string.ttdp_str_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        bar.addView(close);
        root.addView(bar);
        mWebView = new WebView(context);
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void initData() {
        WebViewHelper.attach(mRecycler, mWebView);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onViewDestroyed() {
        mRecycler.recycle(mWebView);
        mRecycler.onDestroy();
    }
}
