/*
 * Animation update listener that brings a DPRefreshLayout's header back to rest. Each frame stores
 * the animated value as the offset and moves the header by half of it and the content by all of
 * it. It calls the header's onPull with no refreshing check.
 */
package app.refresh.header;

import android.animation.ValueAnimator;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 实现回弹动画
 */
public class PullResetAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final DPRefreshLayout refreshLayout;

    public PullResetAnimListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        DPRefreshLayout.setOffset(refreshLayout, val);
        DPRefreshLayout.getHeaderView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout) / 2);

        // 同步更新header view
        DPRefreshLayout.getRefreshHeader(refreshLayout).onPull(DPRefreshLayout.getOffset(refreshLayout), DPRefreshLayout.getRefreshHeaderHeight(refreshLayout), DPRefreshLayout.getMaxOffset(refreshLayout));

        DPRefreshLayout.getContentView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout));
        // Refreshing is cleared on every frame. Animating is cleared only on a frame exactly at 0.
        DPRefreshLayout.setRefreshing(refreshLayout, false);
        if (val == 0) {
            DPRefreshLayout.setAnimating(refreshLayout, false);
        }
    }
}
