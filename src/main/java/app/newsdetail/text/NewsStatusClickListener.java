/*
 * Click handler that forwards each click to the listener stored in the given DPNewsStatusView. The
 * listener is read at click time, so one set later still applies, and the click is ignored when
 * none is set.
 */
package app.newsdetail.text;

import android.view.View;

import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;

public class NewsStatusClickListener implements View.OnClickListener {

  public final DPNewsStatusView statusView;

  public NewsStatusClickListener(DPNewsStatusView statusView) {
    this.statusView = statusView;
  }

  @Override
  public void onClick(View v) {
    if (DPNewsStatusView.getClickListener(statusView) != null) {
      DPNewsStatusView.getClickListener(statusView).onClick(v);
    }
  }
}
