/*
 * Stand-in for com.bytedance.sdk.dp.core.view.swipe.DPSwipeBackLayout of the content SDK (not
 * served): its content can be dragged to the right from the left edge; released past a third of
 * the width (or flung) it slides out and the listener's onSwipeBack runs, else it slides back.
 */
package com.bytedance.sdk.dp.core.view.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DPSwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        void onSwipeBack();

        void onSwipeState(int state);

        void onSwipeProgress(int state, float scrollPercent);

        void onSwipeEnd();
    }

    public final ViewDragHelper mDragHelper;
    public SwipeListener mListener;
    public boolean mSwipeEnabled = true;
    public boolean mClosing;

    public DPSwipeBackLayout(Context context) {
        this(context, null);
    }

    public DPSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                mDragHelper.captureChildView(getChildAt(0), pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (mListener != null) {
                    mListener.onSwipeProgress(mDragHelper.getViewDragState(), (float) left / getWidth());
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (mListener != null) {
                    mListener.onSwipeState(state);
                }
                if (state == ViewDragHelper.STATE_IDLE) {
                    if (mClosing && mListener != null) {
                        mListener.onSwipeBack();
                    }
                    if (mListener != null) {
                        mListener.onSwipeEnd();
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                mClosing = releasedChild.getLeft() > getWidth() / 3 || xvel > 1000;
                mDragHelper.settleCapturedViewAt(mClosing ? getWidth() : 0, 0);
                ViewCompat.postInvalidateOnAnimation(DPSwipeBackLayout.this);
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeListener(SwipeListener listener) {
        mListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
