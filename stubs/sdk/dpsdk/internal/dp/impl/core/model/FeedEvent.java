/*
 * Stand-in for the item action of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): what a feed page asks its owner to do for an item.
 */
package dpsdk.internal.dp.impl.core.model;

import app.feed.entity.FeedItem;

public class FeedEvent {
    /** Open the report page of the item. */
    public static final int ACTION_REPORT = 1;

    public final int mAction;
    public final FeedItem mFeed;

    public FeedEvent(int action, FeedItem feed) {
        mAction = action;
        mFeed = feed;
    }
}
