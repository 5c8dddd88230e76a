/*
 * Click handler that, when the network is connected, clears the comment failed flag, shows loading
 * on the comment status view, reloads the comment URL and refreshes both slots. The news page is
 * left as it is.
 */
package app.newsdetail.text;

import android.view.View;

import common.base.util.device.NetworkUtils;

/**
 * Reloads the comment page after a failed load.
 */
public class RetryClickListener implements View.OnClickListener {

  public final NewsDetailTextFragment fragment;

  public RetryClickListener(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!NetworkUtils.isConnected(fragment.getHostContext())) {
      return;
    }
    // Must come first, because CommentWebChromeClient hides the status view only while this flag
    // is false.
    NewsDetailTextFragment.setCommentLoadFailed(fragment, false);
    NewsDetailTextFragment.getCommentStatusView(fragment).showLoading();
    NewsDetailTextFragment.getCommentWebView(fragment).loadUrl(NewsDetailTextFragment.getDetailParams(fragment).getCommentUrl());
    NewsDetailTextFragment.refreshFirstSlot(fragment);
    NewsDetailTextFragment.refreshSecondSlot(fragment);
  }
}
