/*
 * Click handler that does nothing without a network connection. Otherwise it clears the news
 * failed flag, shows loading, and reloads the news URL. It retries the comment page only when that
 * page's failed flag is set, and finally refreshes both slots.
 */
package app.newsdetail.text;

import android.view.View;

import common.base.util.device.NetworkUtils;

/**
 * Reloads the news page, and the comment page too if that one failed.
 */
public class ReloadClickListener implements View.OnClickListener {

  public final NewsDetailTextFragment fragment;

  public ReloadClickListener(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!NetworkUtils.isConnected(fragment.getHostContext())) {
      return;
    }
    // The flag is cleared before loading because TextWebChromeClient hides the status view only
    // while it is false.
    NewsDetailTextFragment.setNewsLoadFailed(fragment, false);
    NewsDetailTextFragment.getNewsStatusView(fragment).showLoading();
    NewsDetailTextFragment.getNewsWebView(fragment).loadUrl(NewsDetailTextFragment.getDetailParams(fragment).getNewsUrl());
    if (NewsDetailTextFragment.isCommentLoadFailed(fragment)) {
      // Cleared for the same reason, so that CommentWebChromeClient can hide the comment status
      // view once the page loads.
      NewsDetailTextFragment.setCommentLoadFailed(fragment, false);
      NewsDetailTextFragment.getCommentStatusView(fragment).showLoading();
      NewsDetailTextFragment.getCommentWebView(fragment).loadUrl(NewsDetailTextFragment.getDetailParams(fragment).getCommentUrl());
    }
    NewsDetailTextFragment.refreshFirstSlot(fragment);
    NewsDetailTextFragment.refreshSecondSlot(fragment);
  }
}
