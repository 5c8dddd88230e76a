/*
 * Lays out every adapter item in one horizontal row and scrolls it by dragging. Each layout pass
 * discards all children and rebuilds them from the adapter. It measures each child to the row's
 * height, places the children left to right and sums their widths into mContentWidth. scrollToX
 * clamps every scroll to that width, so scrolling only has range after a layout. Touches go to a
 * GestureDetector that scrolls on drag and turns a tap into performItemClick for the child under
 * it. Adapter changes and setAdapter only request a new layout.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that is dragged sideways. Every item of the adapter is in the row,
 * as wide as its layout params ask; a tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public ListAdapter mAdapter;
    /**
     * Total width of the laid-out children, summed in onLayout; scrollToX uses it as the right end
     * of the scroll range.
     */
    public int mContentWidth;
    public final GestureDetector mGestureDetector;

    /**
     * Any change or invalidation of the data only requests a layout, because onLayout rebuilds
     * every child from the adapter anyway.
     */
    public final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown's result becomes the detector's result for ACTION_DOWN, so onTouchEvent
                // returns true and the view keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old x minus the new x, so a leftward drag raises the scroll;
                // e.g. at scroll 100 a 30 px drag left asks for 130, then clamped.
                scrollToX(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds the scroll to move the tap into content coordinates, where children are
                // laid out. E.g. a tap at x 50 with scroll 200 hits the child spanning 200..300.
                // Child index equals adapter position because onLayout adds one child per item in
                // order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    private void scrollToX(int x) {
        // Clamps to 0..mContentWidth - getWidth(); e.g. content 1000 and width 400 give 0..600.
        // When the content is narrower than the view the upper bound is negative and Math.max pins
        // the scroll at 0.
        scrollTo(Math.max(0, Math.min(x, mContentWidth - getWidth())), 0);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Resets to the start, since the old offset has no meaning for the new content.
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * The row has no selected item.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the item to the row's start.
     */
    @Override
    public void setSelection(int position) {
        // Checked against laid-out children, so this does nothing before the first layout.
        if (position >= 0 && position < getChildCount()) {
            scrollToX(getChildAt(position).getLeft());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass drops all children and asks the adapter for fresh views with a null
        // convertView, so no view is reused.
        removeAllViewsInLayout();
        mContentWidth = 0;
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Only a positive params width is used exactly; 0 and the negative WRAP_CONTENT or
            // MATCH_PARENT fall to UNSPECIFIED, so the child takes its natural width.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Children sit edge to edge from x 0; e.g. widths 120 and 80 give spans 0..120 and
            // 120..200, and mContentWidth ends at 200.
            child.layout(mContentWidth, 0, mContentWidth + child.getMeasuredWidth(), height);
            mContentWidth += child.getMeasuredWidth();
        }
        // Re-clamps the current scroll, since the content may have become narrower.
        scrollToX(getScrollX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees an event only when the detector did not consume it.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
