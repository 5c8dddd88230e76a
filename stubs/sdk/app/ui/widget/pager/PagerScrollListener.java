/*
 * Stand-in for the pager scroll listener of the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): turns the scrolling of a horizontal RecyclerView whose last item is a tail into
 * page events. onPageSelected reports the first fully shown item and the direction;
 * onPageScrolled reports the right edge (px) of the last item before the tail while the finger
 * drags, and once more when it is lifted (released).
 */
package app.ui.widget.pager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PagerScrollListener extends RecyclerView.OnScrollListener {

    public int mLastSelected = RecyclerView.NO_POSITION;
    public boolean mDragging;

    public void onPageSelected(boolean next, int position) {
    }

    public void onPageScrolled(int offsetPx, boolean released) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mDragging = true;
        } else if (mDragging) {
            mDragging = false;
            reportScroll(recyclerView, true);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstCompletelyVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && first != mLastSelected) {
            boolean next = first > mLastSelected;
            mLastSelected = first;
            onPageSelected(next, first);
        }
        if (mDragging) {
            reportScroll(recyclerView, false);
        }
    }

    public void reportScroll(RecyclerView recyclerView, boolean released) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View last = manager.findViewByPosition(manager.getItemCount() - 2);
        if (last != null) {
            onPageScrolled(last.getRight(), released);
        }
    }
}
