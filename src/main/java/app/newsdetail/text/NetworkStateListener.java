/*
 * Bus subscriber that refreshes the fragment's first or second slot when a TextItem's text equals
 * that slot's key. The first slot's key is checked before the second, so one event refreshes at
 * most one slot. After each TextItem, the non-short-circuit & evaluates both done checks.
 */
package app.newsdetail.text;

import app.feed.bus.BusEvent;
import app.feed.bus.BusSubscriber;
import app.feed.bus.EventBus;
import app.feed.model.TextItem;

public class NetworkStateListener implements BusSubscriber {

  public final NewsDetailTextFragment fragment;

  public NetworkStateListener(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEvent(BusEvent event) {
    // Any event that is not a TextItem is ignored.
    if (event instanceof TextItem) {
      TextItem state = (TextItem) event;
      if (NewsDetailTextFragment.getFirstSlotKey(fragment) != null && NewsDetailTextFragment.getFirstSlotKey(fragment).equals(state.getText())) {
        NewsDetailTextFragment.refreshFirstSlot(fragment);
      } else if (NewsDetailTextFragment.getSecondSlotKey(fragment) != null && NewsDetailTextFragment.getSecondSlotKey(fragment).equals(state.getText())) {
        NewsDetailTextFragment.refreshSecondSlot(fragment);
      }
      // Stop listening once both slots are done
      if (NewsDetailTextFragment.isFirstSlotDone(fragment) & NewsDetailTextFragment.isSecondSlotDone(fragment)) {
        EventBus.getInstance().unsubscribe(this);
      }
    }
  }
}
