/*
 * Handles taps on feed cards: scrolls to the tapped item, makes it the current index and, when
 * params carry a listener, reports its group id.
 */
package app.feed.card;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.feed.adapter.CardAdapter;
import app.feed.holder.CardViewHolder;
import app.feed.entity.FeedItem;

public class CardClickListener implements CardAdapter.CardAdapterListener {
    public final FeedView host;

    public CardClickListener(FeedView host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view, Object item, CardViewHolder holder, int position) {
        if (holder != null && item instanceof FeedItem) {

            // The last argument is capped at 15: position 20 gives 15, position 3 gives 2,
            // position 0 gives -1.
            FeedView.scrollToIndex(host, FeedView.getItemIndex(host, ((FeedItem) item)), Math.min(position - 1, 15));
            // indexOf gives -1 when the item is not in the list.
            FeedView.setCurrentIndex(host, FeedView.getItems(host).indexOf(item));

            if (FeedView.getParams(host) != null && FeedView.getParams(host).mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", ((FeedItem) item).getGroupId());
                FeedView.getParams(host).mListener.onDPItemClick(map);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, Object item, CardViewHolder holder, int position) {
        // Long clicks are not consumed.
        return false;
    }
}
