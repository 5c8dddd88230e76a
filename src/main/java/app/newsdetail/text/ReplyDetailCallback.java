/*
 * Keeps the fragment's stored reply fragment and the host activity's swipe-back in step with the
 * reply detail page. Showing a ReplyDetailFragment stores it and disables swipe-back. Hiding
 * clears the stored reference and enables swipe-back again. Swipe-back changes only when the host
 * is a DPNewsDetailActivity, and it changes for any shown or hidden item, not only reply pages.
 */
package app.newsdetail.text;

import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

import app.core.base.BaseFragment;
import app.core.reply.PopupFragment;
import app.core.reply.ReplyDetailFragment;

/**
 * Tracks the reply detail page being shown or hidden.
 */
public class ReplyDetailCallback implements PopupFragment.VisibilityListener {
  /**
   * The JsEventHandler that created this callback; its fragment is the one updated.
   */
  public final JsEventHandler handler;

  public ReplyDetailCallback(JsEventHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onHidden(BaseFragment item) {
    if (item instanceof ReplyDetailFragment) {
      if (NewsDetailTextFragment.getReplyFragment(handler.fragment) != null) {
        NewsDetailTextFragment.setReplyFragment(handler.fragment, null);
      }
    }
    if (handler.fragment.getHostActivity() instanceof DPNewsDetailActivity) {
      ((DPNewsDetailActivity) handler.fragment.getHostActivity()).setSwipeBackEnabled(true);
    }
  }

  @Override
  public void onShown(BaseFragment item) {
    if (item instanceof ReplyDetailFragment) {
      NewsDetailTextFragment.setReplyFragment(handler.fragment, (ReplyDetailFragment) item);
    }
    if (handler.fragment.getHostActivity() instanceof DPNewsDetailActivity) {
      ((DPNewsDetailActivity) handler.fragment.getHostActivity()).setSwipeBackEnabled(false);
    }
  }
}
