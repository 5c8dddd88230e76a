/*
 * Runnable that runs the fragment's visible checker, but only while the fragment is alive and only
 * if a checker is set.
 */
package app.newsdetail.text;

public class CheckVisibleTask implements Runnable {

  public final NewsDetailTextFragment fragment;

  public CheckVisibleTask(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (!fragment.isAlive()) {
      return;
    }
    if (NewsDetailTextFragment.getVisibleChecker(fragment) != null) {
      NewsDetailTextFragment.getVisibleChecker(fragment).check();
    }
  }
}
