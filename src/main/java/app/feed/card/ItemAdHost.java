/*
 * Item event listener that only holds a reference to the feed view.
 */
package app.feed.card;

public class ItemAdHost implements ItemEventSource.ItemEventSourceListener {

    public final FeedView host;

    public ItemAdHost(FeedView host) {
        this.host = host;
    }
}
