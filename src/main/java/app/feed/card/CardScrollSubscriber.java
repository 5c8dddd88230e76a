/*
 * Bus subscriber that moves the feed to the card carried by an ItemWrapper event, ignoring other
 * event types.
 */
package app.feed.card;

import app.feed.bus.BusEvent;
import app.feed.bus.BusSubscriber;
import app.feed.model.ItemWrapper;
import app.feed.entity.FeedItem;
import com.bytedance.sdk.dp.R;

public class CardScrollSubscriber implements BusSubscriber {
  public final FeedView feed;

  public CardScrollSubscriber(FeedView feed) {
    this.feed = feed;
  }

  @Override
  public void onEvent(BusEvent event) {
    if (event instanceof ItemWrapper) {
      FeedItem item = ((ItemWrapper) event).getItem();
      int position = FeedView.getItems(feed).indexOf(item);

      // An item missing from the list leaves the current index unchanged.
      if (position != -1) {
        FeedView.setCurrentIndex(feed, FeedView.getItems(feed).indexOf(item));
      }

      if (FeedView.getLayoutManager(feed) != null) {
        // Within the last two cards it jumps to the final one and animates; e.g. with 10 items
        // index 8 becomes 9, while index 7 scrolls to 7 with the card offset.
        if (FeedView.getCurrentIndex(feed) >= FeedView.getItems(feed).size() - 2) {
          FeedView.setCurrentIndex(feed, FeedView.getItems(feed).size() - 1);
          FeedView.startScrollAnimation(feed, 1000L, 0.0F);
        } else {
          FeedView.getLayoutManager(feed).scrollToPositionWithOffset(FeedView.getCurrentIndex(feed),
              (int) feed.getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
        }
      }
    }
  }
}
