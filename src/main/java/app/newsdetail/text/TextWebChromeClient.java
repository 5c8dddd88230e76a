/*
 * Tracks the news web page's loading and keeps the news status view in step with it. Progress
 * above 90, or a finished page, hides the status view unless the news load has been marked failed.
 * An error on the news URL sets that failed flag and shows the error state. Each of these paths
 * posts a layout update with a delay argument of 30.
 */
package app.newsdetail.text;

import app.dp.ui.core.client.DpWebViewClient;
import app.dp.ui.core.util.DpLog;

public class TextWebChromeClient extends DpWebViewClient {

  public final NewsDetailTextFragment fragment;

  public TextWebChromeClient(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressUpdate(int progress) {
    super.onProgressUpdate(progress);
    // Hides the view before onPageFinished: progress 91 hides it, while progress 90 keeps the
    // loading view.
    if (progress > 90 && !NewsDetailTextFragment.isNewsLoadFailed(fragment) && NewsDetailTextFragment.getNewsStatusView(fragment) != null) {
      NewsDetailTextFragment.getNewsStatusView(fragment).hide();
      NewsDetailTextFragment.postLayoutUpdate(fragment, 30L);
    }
  }

  @Override
  public void onPageFinished(String url) {
    super.onPageFinished(url);
    if (!NewsDetailTextFragment.isNewsLoadFailed(fragment)) {
      if (NewsDetailTextFragment.getNewsStatusView(fragment) != null) {
        NewsDetailTextFragment.getNewsStatusView(fragment).hide();
      }
    }
    // Posted even after a failure, so the layout also follows the error view.
    NewsDetailTextFragment.postLayoutUpdate(fragment, 30L);
  }

  @Override
  public void onReceivedError(String failedUrl, int errorCode, String description) {
    super.onReceivedError(failedUrl, errorCode, description);
    DpLog.log("DPNewsDetailTextFrag", "news load error: " + errorCode + ", " + description);
    // Errors on any other URL are only logged; the flag is set only when the failing URL equals
    // the news URL exactly.
    if (failedUrl != null && failedUrl.equals(NewsDetailTextFragment.getDetailParams(fragment).getNewsUrl())) {
      NewsDetailTextFragment.setNewsLoadFailed(fragment, true);
      if (NewsDetailTextFragment.getNewsStatusView(fragment) != null) {
        NewsDetailTextFragment.getNewsStatusView(fragment).showError();
      }
      NewsDetailTextFragment.postLayoutUpdate(fragment, 30L);
    }
  }

}
