/*
 * RecyclerView scroll listener that calls DPRefreshLayout.handleScroll for its layout after the
 * base onScrolled, on every scroll. Scroll state changes keep the base behaviour.
 */
package app.refresh.header;

import android.support.v7.widget.RecyclerView;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 实现 RecyclerView 滑动
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final DPRefreshLayout refreshLayout;

    public RecyclerScrollListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        DPRefreshLayout.handleScroll(refreshLayout);
    }
}
