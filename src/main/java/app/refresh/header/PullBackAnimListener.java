/*
 * Animation update listener that moves a DPRefreshLayout to its refresh position. Each frame
 * stores the animated value as the offset and shifts the header view by half of it and the content
 * view by all of it. While no refresh is running, it passes the signed offset to the refresh
 * header's onPull.
 */
package app.refresh.header;

import android.animation.ValueAnimator;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 实现回弹动画
 */
public class PullBackAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final DPRefreshLayout refreshLayout;

    public PullBackAnimListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        DPRefreshLayout.setOffset(refreshLayout, val);
        DPRefreshLayout.getHeaderView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout) / 2);
        // 未处于刷新状态时更新header view
        if (!DPRefreshLayout.isRefreshing(refreshLayout)) {
            DPRefreshLayout.getRefreshHeader(refreshLayout).onPull(DPRefreshLayout.getOffset(refreshLayout), DPRefreshLayout.getRefreshHeaderHeight(refreshLayout), DPRefreshLayout.getMaxOffset(refreshLayout));
        }

        DPRefreshLayout.getContentView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout));
        // Only a frame exactly at getRefreshOffset ends the move, and animating is cleared either
        // way. If refreshing was off, the header's onRefresh runs and refreshing is set before
        // onRefreshTriggered is called, so a later frame at that value does not repeat them.
        if (val == DPRefreshLayout.getRefreshOffset(refreshLayout)) {
            if (!DPRefreshLayout.isRefreshing(refreshLayout)) {
                DPRefreshLayout.getRefreshHeader(refreshLayout).onRefresh();
                DPRefreshLayout.setRefreshing(refreshLayout, true);
                if (DPRefreshLayout.getOnRefreshListener(refreshLayout) != null) {
                    DPRefreshLayout.getOnRefreshListener(refreshLayout).onRefreshTriggered();
                }
            }
            DPRefreshLayout.setAnimating(refreshLayout, false);
        }
    }
}
