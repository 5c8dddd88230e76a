/*
 * Bus event carrying one FeedItem; CardScrollSubscriber reads it to move the feed to that card,
 * and setItem returns this for chaining.
 */
package app.feed.model;

import app.feed.bus.BusEvent;
import app.feed.entity.FeedItem;

public final class ItemWrapper extends BusEvent {

  public FeedItem item;

  public static ItemWrapper create() {
    return new ItemWrapper();
  }

  public ItemWrapper setItem(FeedItem item) {
    this.item = item;
    return this;
  }

  public FeedItem getItem() {
    return item;
  }
}
