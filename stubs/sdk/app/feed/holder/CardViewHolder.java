/*
 * Stand-in for the video card holder of the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): one card of app.feed.card.FeedView, showing the video's title.
 */
package app.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public final TextView mTitle;

    public CardViewHolder(TextView title) {
        super(title);
        mTitle = title;
    }
}
