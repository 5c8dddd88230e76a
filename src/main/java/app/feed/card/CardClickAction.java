/*
 * On click, scrolls the feed to getItemIndex's result for a null item, passing 16 as the
 * released-swipe path does.
 */
package app.feed.card;

import android.view.View;

public class CardClickAction implements View.OnClickListener {
    public final FeedView host;

    public CardClickAction(FeedView feed) {
        this.host = feed;
    }

    @Override
    public void onClick(View view) {
        FeedView.scrollToIndex(host, FeedView.getItemIndex(host, null), 16);
    }
}
