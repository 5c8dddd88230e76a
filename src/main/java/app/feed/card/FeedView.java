package app.feed.card;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.util.display.ScreenSize;
import app.feed.adapter.CardAdapter;
import app.feed.bus.BusSubscriber;
import app.feed.bus.EventBus;
import app.feed.entity.FeedItem;

/**
 * Strip of video cards: a header with the dislike button, one card per feed item and a "more"
 * tail 85dp wide that rests 20dp into the screen. A tap on a card or on the tail, or a swipe that
 * shows more than half of the tail's other 65dp, opens the player (DPDrawPlayActivity) at the
 * current card. While attached the strip follows the player's page (ItemWrapper on the bus).
 */
public class FeedView extends FrameLayout {

    public final DPWidgetVideoCardParams params;
    public final List<FeedItem> items;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final BusSubscriber scrollSubscriber = new CardScrollSubscriber(this);
    public int currentIndex;
    public float offsetRatio;
    public ValueAnimator scrollAnimator;

    public FeedView(Context context, DPWidgetVideoCardParams params, List<FeedItem> items) {
        super(context);
        this.params = params;
        this.items = items;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CardAdapter(items, new CardClickListener(this), new DislikeClickListener(this),
                new CardClickAction(this)));
        recyclerView.addOnScrollListener(new CardPageChangeListener(this));
        addView(recyclerView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().subscribe(scrollSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unsubscribe(scrollSubscriber);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    public static DPWidgetVideoCardParams getParams(FeedView view) {
        return view.params;
    }

    public static LinearLayoutManager getLayoutManager(FeedView view) {
        return view.layoutManager;
    }

    public static List<FeedItem> getItems(FeedView view) {
        return view.items;
    }

    public static int getCurrentIndex(FeedView view) {
        return view.currentIndex;
    }

    public static void setCurrentIndex(FeedView view, int index) {
        view.currentIndex = index;
    }

    public static float getOffsetRatio(FeedView view) {
        return view.offsetRatio;
    }

    public static void setOffsetRatio(FeedView view, float ratio) {
        view.offsetRatio = ratio;
    }

    /**
     * The index of item in the strip, or the current index for null.
     */
    public static int getItemIndex(FeedView view, FeedItem item) {
        return item == null ? view.currentIndex : view.items.indexOf(item);
    }

    /**
     * Opens the player at the item index, with at most {@code before} items before it and all
     * after it.
     */
    public static void scrollToIndex(FeedView view, int index, int before) {
        if (index < 0 || index >= view.items.size()) {
            return;
        }
        int from = Math.max(0, index - before);
        DPDrawPlayActivity.start(new ArrayList<>(view.items.subList(from, view.items.size())), index - from,
                view.params == null ? "" : view.params.mVideoCardAdCodeId, null);
    }

    public static void scrollToPosition(FeedView view, int position, int offsetPx) {
        view.layoutManager.scrollToPositionWithOffset(position, offsetPx);
    }

    /**
     * After delayMs, slides the tail to show ratio of its 65dp (0: back to its rest).
     */
    public static void startScrollAnimation(FeedView view, long delayMs, float ratio) {
        int tail = view.layoutManager.getItemCount() - 1;
        View tailView = view.layoutManager.findViewByPosition(tail);
        int from = tailView != null ? tailView.getLeft() : view.recyclerView.getWidth();
        int to = (int) (view.recyclerView.getWidth() - ScreenSize.dpToPx(20) - ratio * ScreenSize.dpToPx(65));
        if (view.scrollAnimator != null) {
            view.scrollAnimator.cancel();
        }
        view.scrollAnimator = ValueAnimator.ofInt(from, to).setDuration(300);
        view.scrollAnimator.setStartDelay(delayMs);
        view.scrollAnimator.addUpdateListener(new ScrollAnimatorListener(view, tail));
        view.scrollAnimator.start();
    }
}
