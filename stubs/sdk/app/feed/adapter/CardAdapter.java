/*
 * Stand-in for the video card adapter of the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): a header (title and the dislike button), one card per video, and a "more" tail
 * that opens the player when tapped or swiped past.
 */
package app.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import java.util.List;

import app.dp.ui.core.util.ColorParser;
import app.feed.entity.FeedItem;
import app.feed.holder.CardViewHolder;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_MORE = 2;

    public final List<FeedItem> mItems;
    public final CardAdapterListener mListener;
    public final View.OnClickListener mDislikeClick;
    public final View.OnClickListener mMoreClick;

    public interface CardAdapterListener {
        void onItemClick(View view, Object item, CardViewHolder holder, int position);

        boolean onItemLongClick(View view, Object item, CardViewHolder holder, int position);
    }

    public CardAdapter(List<FeedItem> items, CardAdapterListener listener, View.OnClickListener dislikeClick,
                       View.OnClickListener moreClick) {
        mItems = items;
        mListener = listener;
        mDislikeClick = dislikeClick;
        mMoreClick = moreClick;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : position == getItemCount() - 1 ? TYPE_MORE : TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_HEADER) {
            LinearLayout header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(R.string.ttdp_video_card_title);
            header.addView(title);
            TextView dislike = new TextView(context);
            dislike.setText(R.string.ttdp_dislike_index_dislike_text);
            dislike.setOnClickListener(mDislikeClick);
            header.addView(dislike);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(ColorParser.dpToPx(viewType == TYPE_MORE ? 85 : 110),
                ColorParser.dpToPx(160)));
        if (viewType == TYPE_MORE) {
            view.setText(R.string.ttdp_video_card_more);
            view.setOnClickListener(mMoreClick);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        final CardViewHolder holder = new CardViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                mListener.onItemClick(v, mItems.get(position - 1), holder, position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return mListener.onItemLongClick(v, mItems.get(position - 1), holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).mTitle.setText(mItems.get(position - 1).getTitle());
        }
    }
}
