/*
 * Click handler that closes the screen by finishing the fragment's host activity, and does nothing
 * when getHostActivity returns null.
 */
package app.newsdetail.text;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

  public final NewsDetailTextFragment fragment;

  public CloseClickListener(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.getHostActivity() != null) {
      fragment.getHostActivity().finish();
    }
  }
}
