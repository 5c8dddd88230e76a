/*
 * Animation update listener that brings a DPRefreshLayout back from a load-more offset. Each frame
 * stores the animated value as the offset and moves the footer by half of it and the content by
 * all of it. Unlike the load-more move, it always passes the absolute offset to the footer's
 * onPull.
 */
package app.refresh.header;

import android.animation.ValueAnimator;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 实现回弹动画
 */
public class LoadMoreResetAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final DPRefreshLayout refreshLayout;

    public LoadMoreResetAnimListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        DPRefreshLayout.setOffset(refreshLayout, val);
        DPRefreshLayout.getFooterView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout) / 2);
        DPRefreshLayout.getLoadMoreFooter(refreshLayout).onPull(Math.abs(DPRefreshLayout.getOffset(refreshLayout)), DPRefreshLayout.getLoadMoreFooterHeight(refreshLayout), DPRefreshLayout.getMaxOffset(refreshLayout));

        DPRefreshLayout.getContentView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout));
        // Loading is cleared on every frame, not just the last. Animating is cleared only on a
        // frame exactly at 0.
        DPRefreshLayout.setLoading(refreshLayout, false);
        if (val == 0) {
            DPRefreshLayout.setAnimating(refreshLayout, false);
        }
    }
}
