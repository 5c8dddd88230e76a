package app.feed.card;

/**
 * Source of the card strip's item events, for ads between the cards. No ad SDK exists, so its
 * listeners (ItemAdHost) need no callbacks.
 */
public class ItemEventSource {

    public interface ItemEventSourceListener {
    }
}
