/*
 * ViewDragHelper callback that lets the drag view's content be pulled down and then snap back or
 * slide out. tryCaptureView captures the content when the helper is idle and the scroll child is
 * at its top, onViewCaptured records the starting top, the clamp keeps the content inside the
 * view, and onViewReleased picks the target and sets the closing flag.
 */
package app.draw.layer.listener;

import android.view.View;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;

import com.bytedance.sdk.dp.core.view.DPDrawDragView;

/**
 * 视图拖动监听器
 */
public class DragCallback extends ViewDragHelper.Callback {

    public final DPDrawDragView dragView;

    public DragCallback(DPDrawDragView dragView) {
        this.dragView = dragView;
    }

    // <editor-fold defaultstate="collapsed" desc="覆盖的方法">
    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        if (capturedChild == DPDrawDragView.getDragContent(dragView)) {
            int top = DPDrawDragView.getDragContent(dragView).getTop();
            DPDrawDragView.setCapturedTop(dragView, top);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // State 0 is ViewDragHelper's idle state, and canScrollVertically(-1) is false only when
        // the scroll child is already at its top, so a drag starts only when the list cannot
        // scroll up any further.
        if (DPDrawDragView.getDragHelper(dragView).getViewDragState() == 0 &&
                !DPDrawDragView.getScrollChild(dragView).canScrollVertically(-1)) {
            DPDrawDragView.setClosing(dragView, false);
            DPDrawDragView.getDragHelper(dragView).captureChildView(DPDrawDragView.getDragContent(dragView), pointerId);
        }
        // Returns false because the content was already captured explicitly above, whichever child
        // was touched.
        return false;
    }

    @Override
    public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
        if (releasedChild != DPDrawDragView.getDragContent(dragView)) {
            return;
        }
        // Snaps back only when the drag distance is within the threshold and the downward fling is
        // not faster than 800 px/s. Example: origin 0, threshold 300, top 250 and velocity 500
        // slides back to 0; the same top with velocity 1200 closes.
        if (DPDrawDragView.getDragContent(dragView).getTop() - DPDrawDragView.getOriginTop(dragView) <= DPDrawDragView.getDragThreshold(dragView) &&
                !(yVelocity > 800f)) {
            // <editor-fold desc="拖回原地">
            DPDrawDragView.getDragHelper(dragView).smoothSlideViewTo(
                    DPDrawDragView.getDragContent(dragView),
                    DPDrawDragView.getDragContent(dragView).getLeft(),
                    DPDrawDragView.getOriginTop(dragView));
            // </editor-fold>
        } else {
            // <editor-fold desc="拖出全屏">
            DPDrawDragView.setClosing(dragView, true);
            DPDrawDragView.getDragHelper(dragView).smoothSlideViewTo(
                    DPDrawDragView.getDragContent(dragView),
                    DPDrawDragView.getDragContent(dragView).getLeft(),
                    dragView.getMeasuredHeight());
            // </editor-fold>
        }
        ViewCompat.postInvalidateOnAnimation(dragView);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return dragView.getMeasuredHeight();
    }
    // </editor-fold>

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        //不允许出界的setTop
        int maxTop = top;
        // Example with a height of 1800: a proposed top of 2000 becomes 1800, -15 becomes 0, and
        // 900 stays.
        if (maxTop > dragView.getMeasuredHeight()) {
            maxTop = dragView.getMeasuredHeight();
        } else if (maxTop < 0) {
            maxTop = 0;
        }
        return maxTop;
    }
}
