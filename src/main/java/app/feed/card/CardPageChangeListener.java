/*
 * Drives the card pager: page selection lines a card up, and dragging turns the remaining width
 * into a swipe ratio that is stored on the feed and posted as a ProgressItem. Releasing at a ratio
 * of 0.5 or more scrolls, resets the ratio, notifies the params listener and starts the scroll
 * animation.
 */
package app.feed.card;

import com.bytedance.sdk.dp.R;
import app.feed.model.ProgressItem;
import app.ui.widget.pager.PagerScrollListener;
import dpsdk.internal.dp.impl.core.global.AppContext;
import app.common.util.display.ScreenSize;

public class CardPageChangeListener extends PagerScrollListener {

    public final FeedView host;

    public CardPageChangeListener(FeedView host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(boolean next, int position) {
        super.onPageSelected(next, position);

        int itemCount = FeedView.getLayoutManager(host).getItemCount();
        if (next) {
            FeedView.scrollToPosition(host, position, (int) host.getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
        } else {
            // When the next card is the last or second to last, it pins the last card instead;
            // e.g. itemCount 10 and position 7 give next card 8, so it jumps to 9 at screen width
            // minus 20dp.
            if (position + 1 != itemCount - 1 && position + 1 != itemCount - 2) {
                FeedView.scrollToPosition(host, position + 1, (int) host.getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
            } else {
                FeedView.getLayoutManager(host).scrollToPositionWithOffset(itemCount - 1, ScreenSize.getScreenWidth(AppContext.get()) - ScreenSize.dpToPx(20.0F));
            }
        }
    }

    @Override
    public void onPageScrolled(int offset, boolean released) {
        super.onPageScrolled(offset, released);

        offset = ScreenSize.getScreenWidth(host.getContext()) - offset - ScreenSize.dpToPx(20.0F);
        float ratio = 0.0F;

        if (released) {
            // Reads the ratio saved by the last drag callback, since the local ratio stays 0 on
            // release.
            if (FeedView.getOffsetRatio(host) < 0.5F) {
                FeedView.startScrollAnimation(host, 0L, 0.0F);
            }
        } else {
            // With a 1080px screen at 3x density, offset 900 becomes 1080 - 900 - 60 = 120, and
            // 120 / 195 ≈ 0.62.
            ratio = (float) offset / ScreenSize.dpToPx(65.0F);
            FeedView.setOffsetRatio(host, ratio);
            ProgressItem progressItem = ProgressItem.create();
            progressItem.setProgress(ratio);
            progressItem.enqueue();
        }

        // Released after swiping past half of the threshold
        if (FeedView.getOffsetRatio(host) >= 0.5F && released) {
            FeedView.scrollToIndex(host, FeedView.getItemIndex(host, null), 16);
            FeedView.setOffsetRatio(host, 0.0F);

            if (FeedView.getParams(host) != null && FeedView.getParams(host).mListener != null) {
                FeedView.getParams(host).mListener.onDPLSwipeEnter();
            }

            // ratio is 0 here, because it is only computed while dragging.
            FeedView.startScrollAnimation(host, 1000L, ratio);
        }
    }
}
