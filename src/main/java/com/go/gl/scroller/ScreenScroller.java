package com.go.gl.scroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

/**
 * The scroll state of a row (or column) of equal screens: the scroll position in pixels, which
 * screens are visible, dragging with the finger past the ends by an overshoot, and settling on a
 * screen after a fling. The paged container calls {@link #onTouchEvent(MotionEvent)} and, every
 * frame, {@link #computeScrollOffset()}, then lets an effector draw the screens.
 */
public class ScreenScroller {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SNAP_DURATION = 400;

    public final Scroller mScroller;
    public final FastVelocityTracker mVelocityTracker = new FastVelocityTracker();
    public final int mTouchSlop;
    public final int mMinFlingVelocity;
    public int mOrientation = HORIZONTAL;
    public int mScreenCount = 1;
    public int mScreenWidth;
    public int mScreenHeight;
    public int mScreenOffsetY;
    public int mScroll;
    public int mOvershootPercent = 50;
    public int mMaxOvershootPercent = 100;
    public boolean mDepthEnabled;
    public boolean mTouching;
    public boolean mDragging;
    public float mDownPosition;
    public float mLastPosition;
    public GLDrawable mBackground;

    public ScreenScroller(Context context) {
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setScreenSize(int width, int height) {
        final int screen = getCurrentScreen();
        mScreenWidth = width;
        mScreenHeight = height;
        setScroll(screen * getScreenSize());
    }

    public void setScreenOffsetY(int offsetY) {
        mScreenOffsetY = offsetY;
    }

    public void setScreenCount(int count) {
        mScreenCount = Math.max(1, count);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public int getScreenCount() {
        return mScreenCount;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * The screen's length along the scroll direction.
     */
    public int getScreenSize() {
        return mOrientation == HORIZONTAL ? mScreenWidth : mScreenHeight;
    }

    public int getScreenOffsetY() {
        return mScreenOffsetY;
    }

    public int getScroll() {
        return mScroll;
    }

    public void setScroll(int scroll) {
        mScroll = scroll;
    }

    /**
     * The screen nearest to the scroll position.
     */
    public int getCurrentScreen() {
        final int size = getScreenSize();
        if (size <= 0) {
            return 0;
        }
        final int screen = (int) Math.floor((mScroll + size * 0.5f) / size);
        return Math.max(0, Math.min(screen, mScreenCount - 1));
    }

    /**
     * How far the scroll position is past the current screen's start (negative before it).
     */
    public int getCurrentScreenOffset() {
        return mScroll - getCurrentScreen() * getScreenSize();
    }

    /**
     * The screen whose start is at or before the scroll position (-1 in the overshoot before the
     * first screen); {@link #getDrawingScreenB()} is the one after it.
     */
    public int getDrawingScreenA() {
        final int size = getScreenSize();
        return size <= 0 ? 0 : (int) Math.floor((float) mScroll / size);
    }

    public int getDrawingScreenB() {
        return getDrawingScreenA() + 1;
    }

    /**
     * True in the overshoot before the first or after the last screen.
     */
    public boolean isScrollAtEnd() {
        return mScroll < 0 || mScroll > (mScreenCount - 1) * getScreenSize();
    }

    /**
     * 1 while the finger holds the screens and depth is enabled, 0 otherwise.
     */
    public float getCurrentDepth() {
        return mDepthEnabled && mTouching ? 1 : 0;
    }

    public void setDepthEnabled(boolean enabled) {
        mDepthEnabled = enabled;
    }

    /**
     * How far past the ends the screens can be dragged, in percent of a screen, at most the
     * maximum overshoot.
     */
    public void setOvershootPercent(int percent) {
        mOvershootPercent = Math.max(0, Math.min(percent, mMaxOvershootPercent));
    }

    public void setMaxOvershootPercent(int percent) {
        mMaxOvershootPercent = percent;
        mOvershootPercent = Math.min(mOvershootPercent, percent);
    }

    public void setBackground(GLDrawable background) {
        mBackground = background;
    }

    /**
     * Draws the background, as wide as all screens together, behind the given screen.
     */
    public void drawBackgroundOnScreen(GLCanvas canvas, int screen) {
        if (mBackground == null) {
            return;
        }
        final int size = getScreenSize();
        if (mOrientation == HORIZONTAL) {
            mBackground.setBounds(-screen * size, 0, (mScreenCount - screen) * size, mScreenHeight);
        } else {
            mBackground.setBounds(0, -screen * size, mScreenWidth, (mScreenCount - screen) * size);
        }
        mBackground.draw(canvas);
    }

    /**
     * Scrolls to a screen, animated over duration ms (at once for 0).
     */
    public void gotoScreen(int screen, int duration) {
        screen = Math.max(0, Math.min(screen, mScreenCount - 1));
        final int target = screen * getScreenSize();
        mScroller.forceFinished(true);
        if (duration <= 0) {
            mScroll = target;
        } else {
            mScroller.startScroll(mScroll, 0, target - mScroll, 0, duration);
        }
    }

    /**
     * Moves the scroll position on along a running animation.
     *
     * @return true while animating
     */
    public boolean computeScrollOffset() {
        if (mScroller.computeScrollOffset()) {
            mScroll = mScroller.getCurrX();
            return true;
        }
        return false;
    }

    /**
     * Drags the screens with the finger and settles on a screen when it lifts.
     *
     * @return true once the touch has become a drag
     */
    public boolean onTouchEvent(MotionEvent event) {
        final float position = mOrientation == HORIZONTAL ? event.getX() : event.getY();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                mTouching = true;
                mDragging = false;
                mDownPosition = mLastPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(position - mDownPosition) > mTouchSlop) {
                    mDragging = true;
                    mLastPosition = position;
                }
                if (mDragging) {
                    final int size = getScreenSize();
                    final int overshoot = size * mOvershootPercent / 100;
                    final int scroll = mScroll + Math.round(mLastPosition - position);
                    mScroll = Math.max(-overshoot, Math.min(scroll, (mScreenCount - 1) * size + overshoot));
                    mLastPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mVelocityTracker.computeCurrentVelocity(1000);
                final float velocity = mOrientation == HORIZONTAL ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
                int screen = getCurrentScreen();
                if (mDragging && velocity > mMinFlingVelocity && getCurrentScreenOffset() <= 0) {
                    screen--;
                } else if (mDragging && velocity < -mMinFlingVelocity && getCurrentScreenOffset() >= 0) {
                    screen++;
                }
                gotoScreen(screen, SNAP_DURATION);
                mDragging = false;
                break;
        }
        return mDragging;
    }
}
