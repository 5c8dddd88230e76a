/*
 * Scroll listener for an AbsListView inside a DPRefreshLayout. Each scroll event goes first to the
 * layout's optional list scroll listener, if DPRefreshLayout.getListScrollListener returns one,
 * and then to DPRefreshLayout.handleScroll. Scroll state changes are only forwarded to that
 * listener and never reach handleScroll.
 */
package app.refresh.header;

import android.widget.AbsListView;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * 实现 List View 滑动
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    public final DPRefreshLayout refreshLayout;

    public ListScrollListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (DPRefreshLayout.getListScrollListener(refreshLayout) != null) {
            DPRefreshLayout.getListScrollListener(refreshLayout).onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // This runs on every scroll, whether or not a list listener is set, and only after any
        // forwarding.
        DPRefreshLayout.handleScroll(refreshLayout);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (DPRefreshLayout.getListScrollListener(refreshLayout) != null) {
            DPRefreshLayout.getListScrollListener(refreshLayout).onListScrollStateChanged(view, scrollState);
        }
    }

}
