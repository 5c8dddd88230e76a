/*
 * Slides a CoordinatorLayout child in step with nested scrolling by setting its translationY in
 * each pre-scroll and marking the distance moved as consumed, so the scrolling view stays still.
 * Upward drags push the child toward minus its height, and downward drags bring it back toward
 * zero. A static isClosed flag, shared by all instances, stops all movement once it is set, and
 * the COLLAPSED state is then posted on the default EventBus.
 */
package a.dongfang.weather.function.main.ui.behavior;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import a.dongfang.weather.function.weather.ui.widget.AppBarStateChangeListener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

public class ScrollBehavior extends CoordinatorLayout.Behavior {
    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag is static, so building any ScrollBehavior resets it for every instance.
        isClosed = false;
    }
    public ScrollBehavior() {
        isClosed = false;
    }
    public static boolean isClosed;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return true;
    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (child instanceof SmartRefreshLayout){
            RefreshState state = ((SmartRefreshLayout) child).getState();
            // While a refresh or load runs, all of dy is claimed, so the scrolling content does
            // not move.
            if (state == RefreshState.Loading||state == RefreshState.Refreshing||state == RefreshState.RefreshReleased){
                consumed[1] = dy;
            }
        }
            // The child is cast to a ViewGroup, which its class must be.
            View childAt = ((ViewGroup) child).getChildAt(0);
        if (dy > 0) {
            if (isClosed){
                return;
            }
            if(childAt instanceof NestedScrollView) {
                // If the inner scroll view can still scroll toward its bottom, it keeps the upward
                // drag.
                if (((NestedScrollView) childAt).canScrollVertically(1)) {
                    isClosed = false;
                    return;
                }
            }
            // getY includes the translation, but the result is written back as translationY, so
            // the two match only when the child's layout top is 0.
            float nextY = child.getY() - dy;
            if (Math.abs(child.getY()) >= child.getHeight()){
                if (!isClosed) {
                    isClosed = true;
                }
                EventBus.getDefault().post(AppBarStateChangeListener.State.COLLAPSED);
            }

            // Example with height 400: at y=-390 with dy=30, nextY is -420, which clamps to -400,
            // and dy is left unconsumed. At y=0, nextY is -30 and all of dy is consumed.
            if (Math.abs(nextY) >= child.getHeight()) {
                nextY = -child.getHeight();
            }else {
                consumed[1] = dy;
            }
            child.setTranslationY(nextY);

        } else if (dy < 0) {
            if (isClosed){
                return;
            }
            if (Math.abs(child.getY()) >= child.getHeight()){
                if (!isClosed) {
                    isClosed = true;
                    EventBus.getDefault().post(AppBarStateChangeListener.State.COLLAPSED);
                }
                return;
            }
            float nextY = child.getY() - dy;
            // Example: at y=-20 with dy=-50, nextY is 30, which clamps to 0, and dy is left
            // unconsumed for the content.
            if (nextY>0){
                nextY = 0;
            }else {
                consumed[1] = dy;
            }
            child.setTranslationY(nextY);

        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

}
