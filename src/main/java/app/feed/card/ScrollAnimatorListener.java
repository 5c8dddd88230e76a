/*
 * On every animation frame, scrolls the feed's layout manager so the fixed position sits at the
 * animated offset.
 */
package app.feed.card;

import android.animation.ValueAnimator;

public class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final FeedView feed;
    public final int position;

    public ScrollAnimatorListener(FeedView host, int position) {
        this.feed = host;
        this.position = position;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator built from int values.
        int offset = (Integer) animator.getAnimatedValue();
        FeedView.getLayoutManager(feed).scrollToPositionWithOffset(this.position, offset);
    }
}
