/*
 * Animation update listener that expands a DPRefreshLayout to its maximum offset. Each frame
 * stores the animated value as the offset and moves both the header and footer views by half of it
 * and the content by all of it. The refresh header's onPull gets the absolute offset, with the
 * load-more footer height passed as pullHeight.
 */
package app.refresh.header;

import android.animation.ValueAnimator;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 展开到最大偏移的动画
 */
public class RefreshTriggerAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final DPRefreshLayout refreshLayout;

    public RefreshTriggerAnimListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        DPRefreshLayout.setOffset(refreshLayout, val);
        DPRefreshLayout.getHeaderView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout) / 2);
        DPRefreshLayout.getFooterView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout) / 2);
        DPRefreshLayout.getRefreshHeader(refreshLayout).onPull(Math.abs(DPRefreshLayout.getOffset(refreshLayout)), DPRefreshLayout.getLoadMoreFooterHeight(refreshLayout), DPRefreshLayout.getMaxOffset(refreshLayout));
        DPRefreshLayout.getContentView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout));
        // Only a frame exactly equal to getMaxOffset finishes the expansion. For example, with a
        // maximum of 600, a frame at 599.5 does not clear animating or set fully expanded.
        if (val == DPRefreshLayout.getMaxOffset(refreshLayout)) {
            DPRefreshLayout.setAnimating(refreshLayout, false);
            DPRefreshLayout.setFullyExpanded(refreshLayout, true);
            DPRefreshLayout.getRefreshHeader(refreshLayout).hideHeader();
        }
    }
}
