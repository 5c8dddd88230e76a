/*
 * Animation update listener that moves a DPRefreshLayout to its load-more position. Each frame
 * stores the animated value as the layout offset. It moves the footer view by half that offset and
 * the content view by the full offset. While loading is off, it also reports the absolute offset
 * to the load-more footer as a pull.
 */
package app.refresh.header;

import android.animation.ValueAnimator;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 实现回弹动画
 */
public class LoadMoreBackAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final DPRefreshLayout refreshLayout;

    public LoadMoreBackAnimListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        DPRefreshLayout.setOffset(refreshLayout, val);
        DPRefreshLayout.getFooterView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout) / 2);

        // 未处于加载状态时更新footer view
        if (!DPRefreshLayout.isLoading(refreshLayout)) {
            DPRefreshLayout.getLoadMoreFooter(refreshLayout).onPull(Math.abs(DPRefreshLayout.getOffset(refreshLayout)), DPRefreshLayout.getLoadMoreFooterHeight(refreshLayout), DPRefreshLayout.getMaxOffset(refreshLayout));
        }

        DPRefreshLayout.getContentView(refreshLayout).setTranslationY(DPRefreshLayout.getOffset(refreshLayout));
        // Only a frame whose value is exactly -getLoadMoreOffset ends the move, and animating is
        // cleared either way. The footer's onRefresh and onLoadMoreTriggered run only if loading
        // was off. Setting loading before the listener stops a repeat on a later frame at the same
        // value.
        if (val == -DPRefreshLayout.getLoadMoreOffset(refreshLayout)) {
            if (!DPRefreshLayout.isLoading(refreshLayout)) {
                DPRefreshLayout.getLoadMoreFooter(refreshLayout).onRefresh();
                DPRefreshLayout.setLoading(refreshLayout, true);
                if (DPRefreshLayout.getOnLoadListener(refreshLayout) != null) {
                    DPRefreshLayout.getOnLoadListener(refreshLayout).onLoadMoreTriggered();
                }
            }
            DPRefreshLayout.setAnimating(refreshLayout, false);
        }
    }
}
