/*
 * Runnable that casts the fragment's data loader to DataLoader2 and calls refresh on it.
 */
package app.newsdetail.text;

public class RefreshTask implements Runnable {

  public final NewsDetailTextFragment fragment;

  public RefreshTask(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    ((DataLoader2) NewsDetailTextFragment.getDataLoader(fragment)).refresh();
  }
}
