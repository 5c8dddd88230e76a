package com.go.gl.view;

import gl.view.TouchDelegateTask;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 将某个区域内的touch事件转发给指定的GLView处理，可用于扩大某个View的点击区域。
 * <br>
 * 通过expandTouchArea或setTouchDelegate方法构建TouchDelegate，并注册到该View的父GLView上。
 */

public class TouchDelegate {
    /**
     * Constant indicating that the TouchDelegate is being expanded beyond the top
     * edge of the original View's hit Rect.
     */
    public static final int ABOVE = 0x01;

    /**
     * Constant indicating that the TouchDelegate is being expanded beyond the bottom
     * edge of the original View's hit Rect.
     */
    public static final int BELOW = 0x02;

    /**
     * Constant indicating that the TouchDelegate is being expanded beyond the left
     * edge of the original View's hit Rect.
     */
    public static final int TO_LEFT = 0x04;

    /**
     * Constant indicating that the TouchDelegate is being expanded beyond the right
     * edge of the original View's hit Rect.
     */
    public static final int TO_RIGHT = 0x08;

    /**
     * Shared scratch rect that every attachTouchDelegate call writes into.
     */
    public static Rect tempHitRect = new Rect();

    public boolean pressed;
    public Rect bounds;
    public int touchSlop;
    public Rect expandedBounds;
    public GLView delegateView;

    public TouchDelegate(Rect bounds, GLView delegate) {
        this.bounds = bounds;
        touchSlop = ViewConfiguration.get(delegate.getContext()).getScaledTouchSlop();
        // Grows bounds by touchSlop on each side so a finger that drifts slightly out during MOVE
        // or UP still counts as a hit. For example, bounds (0,0,100,50) with slop 8 gives
        // (-8,-8,108,58).
        expandedBounds = new Rect(bounds);
        expandedBounds.inset(-touchSlop, -touchSlop);
        delegateView = delegate;
    }

    /**
     * 将某个View的点击区域扩大，扩大的事件将分发给该View本身的事件处理方法
     * @param bounds 分别指明该View的四遍分别要扩大多少，如果bounds.left = 40，
     * bounds.right = -40，那么将该View的左边扩大40px，右边减少40px。
     */
    public static void expandTouchArea(final Rect bounds, final GLView view) {
        attachTouchDelegate(bounds, view);
    }
    
    /**
     * 将TouchDelegate注册在view的父GLView上
     * @see com.go.gl.view.TouchDelegate
     * @see com.go.gl.view.GLView#setTouchDelegate(TouchDelegate)
     */
    public static void attachTouchDelegate(Rect bounds, GLView view) {
        final Rect rect = tempHitRect;
        view.getHitRect(rect);
        // Positive values grow that edge outward and negative values shrink it. For example, hit
        // rect left 10 and right 60 with bounds.left 40 and bounds.right -40 gives left -30 and
        // right 20.
        rect.left -= bounds.left;
        rect.top -= bounds.top;
        rect.right += bounds.right;
        rect.bottom += bounds.bottom;
        
        final GLView parent = (GLView)view.getGLParent();
        // With no GL parent, nothing is registered.
        if (null != parent) {
            TouchDelegate delegate = new TouchDelegate(new Rect(rect), view);
            parent.setTouchDelegate(delegate);
        }    
    }
    
    /**
     * 给某个区域设置TouchDelegate，delay大于0时在delay毫秒后生效，否则立即生效。
     * @param bounds 各边要扩大的距离
     * @param view 要扩大点击区域的View
     * @param delay 延时，单位毫秒
     */
    public static void setTouchDelegate(final Rect bounds, final GLView view, int delay) {
        // With a delay of zero or less, the delegate is attached at once.
        if (delay > 0) {
            view.postDelayed(new TouchDelegateTask(bounds, view), delay);
        } else {
            attachTouchDelegate(bounds, view);
        }
    }

    /**
     * Will forward touch events to the delegate View if the event is within the bounds
     * specified in the constructor, or if the pointer is still being held down
     * from a previous event.
     * 
     * @param event The touch event to forward
     * @return True if the event was forwarded to the delegate, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        
        boolean sendToDelegate = false;
        // Defaults to true, so DOWN and CANCEL always forward at the delegate's center.
        boolean hit = true;
        boolean handled = false;
        // The action is compared unmasked, so pointer-indexed actions match no case and are never
        // forwarded.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only a DOWN inside bounds starts a press. Later events are forwarded only while
            // pressed is set.
            if (bounds.contains(x, y)) {
                pressed = true;
                sendToDelegate = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            sendToDelegate = pressed;
            hit = expandedBounds.contains(x, y);
            break;
        case MotionEvent.ACTION_UP:
            sendToDelegate = pressed;
            hit = expandedBounds.contains(x, y);
            pressed = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            sendToDelegate = pressed;
            pressed = false;
            break;
        }
        if (sendToDelegate) {
            final GLView delegateView = this.delegateView;

            if (hit) {
                // The event is changed in place, so the caller also sees the new location
                // afterwards.
                event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            } else {
                // This puts the point 2*touchSlop outside the delegate, so it treats the pointer
                // as having left. For example, slop 8 gives (-16,-16).
                float slop = -(touchSlop * 2);
                event.setLocation(slop, slop);
            }

            handled = delegateView.dispatchTouchEvent(event);
        }
        return handled;
   }
}
