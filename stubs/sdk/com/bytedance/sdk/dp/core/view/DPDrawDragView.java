/*
 * Stand-in for com.bytedance.sdk.dp.core.view.DPDrawDragView of the content SDK (not served): a
 * panel (its first child) that can be dragged down once its scroll child is at the top; released
 * far or fast enough it slides out, the view hides and its close action runs, else it slides back
 * (app.draw.layer.listener.DragCallback).
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.dp.ui.core.util.ColorParser;
import app.draw.layer.listener.DragCallback;

public class DPDrawDragView extends FrameLayout {

    public ViewDragHelper mDragHelper;
    public View mScrollChild;
    public int mCapturedTop;
    public boolean mClosing;
    public int mDragThreshold;
    public Runnable mCloseAction;

    public DPDrawDragView(Context context) {
        this(context, null);
    }

    public DPDrawDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback(this));
        mDragThreshold = ColorParser.dpToPx(100);
    }

    public static View getDragContent(DPDrawDragView view) {
        return view.getChildAt(0);
    }

    /** The child whose own scrolling comes first; the panel itself when none is set. */
    public static View getScrollChild(DPDrawDragView view) {
        return view.mScrollChild != null ? view.mScrollChild : getDragContent(view);
    }

    public static ViewDragHelper getDragHelper(DPDrawDragView view) {
        return view.mDragHelper;
    }

    public static void setCapturedTop(DPDrawDragView view, int top) {
        view.mCapturedTop = top;
    }

    public static void setClosing(DPDrawDragView view, boolean closing) {
        view.mClosing = closing;
    }

    /** Where the panel rests. */
    public static int getOriginTop(DPDrawDragView view) {
        return view.getPaddingTop();
    }

    public static int getDragThreshold(DPDrawDragView view) {
        return view.mDragThreshold;
    }

    public void setScrollChild(View child) {
        mScrollChild = child;
    }

    public void setCloseAction(Runnable action) {
        mCloseAction = action;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mClosing && getDragContent(this).getTop() >= getMeasuredHeight()) {
            mClosing = false;
            setVisibility(GONE);
            if (mCloseAction != null) {
                mCloseAction.run();
            }
        }
    }
}
