/*
 * Pages its children horizontally, each sized to the whole group and placed one width apart, so
 * screen i starts at scroll x i * width. Dragging moves the scroll directly. On release, the fling
 * velocity or the nearest page picks a target, and snapToScreen animates there with the Scroller.
 * computeScroll then drives the scroll frame by frame and reports the finish. mCurScreen,
 * mIsScrolling and mIsDragging are shared by the touch, layout and scroll code; onLayout resets
 * the scroll only when neither a drag nor a snap is in progress.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children side by side as full-width screens, one at a time. A horizontal swipe or
 * setCurScreen scrolls to the next screen; the listener hears the start, the end and the change
 * of the current screen.
 */
public class ScrollViewGroup extends ViewGroup {
    /**
     * Snap animation length in milliseconds.
     */
    public static final int SNAP_DURATION = 300;
    /**
     * Release speed in pixels per second, as given by computeCurrentVelocity(1000), above which a
     * release steps one screen whatever the position.
     */
    public static final int SNAP_VELOCITY = 600;

    public interface IEventListener {
        void onScrollGroupStartScroll(ScrollViewGroup scrollViewGroup, int screenNum);

        void onScrollGroupFinishScroll(ScrollViewGroup scrollViewGroup, int screenNum);

        void onScrollGroupChange(ScrollViewGroup scrollViewGroup, int screenNum);
    }

    public Scroller mScroller;
    public IEventListener mEventListener;
    public int mCurScreen;
    /**
     * True from a snap's start until computeScroll finds the Scroller done; it gates the finish
     * callback and keeps onLayout from jumping the scroll.
     */
    public boolean mIsScrolling;
    /**
     * Set once a move passes the touch slop or reaches onTouchEvent; cleared on down and on
     * release.
     */
    public boolean mIsDragging;
    public float mLastX;
    public float mDownX;
    public int mTouchSlop;
    public VelocityTracker mVelocityTracker;

    public ScrollViewGroup(Context context) {
        this(context, null);
    }

    public ScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public void setCurScreen(int screen) {
        snapToScreen(screen);
    }

    /**
     * Call after adding or removing children: keeps the current screen in range and lays out again.
     */
    public void notifyViewsChanged() {
        // Clamps to the last child; with no children the bound is -1 and Math.max keeps the screen
        // at 0.
        mCurScreen = Math.max(0, Math.min(mCurScreen, getChildCount() - 1));
        requestLayout();
        // Jumps without animation, using the width from before the requested layout.
        scrollTo(mCurScreen * getWidth(), 0);
    }

    private void snapToScreen(int screen) {
        // Out-of-range targets clamp, so a fling past the first or last screen stays there.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        if (screen != mCurScreen) {
            mCurScreen = screen;
            // The change callback fires only when the screen differs, and before the start
            // callback; the start callback fires on every snap, even to the same screen.
            if (mEventListener != null) {
                mEventListener.onScrollGroupChange(this, screen);
            }
        }
        if (mEventListener != null) {
            mEventListener.onScrollGroupStartScroll(this, screen);
        }
        mIsScrolling = true;
        // Animates the remaining distance from the current scroll; e.g. width 1080, scroll 1300
        // and screen 1 give dx -220.
        mScroller.startScroll(getScrollX(), 0, screen * getWidth() - getScrollX(), 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the scroll and asks for another frame. The
        // first call after it ends fires the finish callback once, because mIsScrolling is then
        // cleared.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else if (mIsScrolling) {
            mIsScrolling = false;
            if (mEventListener != null) {
                mEventListener.onScrollGroupFinishScroll(this, mCurScreen);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured to exactly the group's size, whatever it asks for.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i * width to (i + 1) * width; e.g. width 1080 puts child 2 at
            // 2160..3240.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (!mIsScrolling && !mIsDragging) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only after horizontal travel from the down point passes the touch
                // slop; vertical travel never does. From then on the rest of the gesture comes to
                // onTouchEvent.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    mLastX = ev.getX();
                }
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the finger takes over at the current position;
                // mIsScrolling stays set until computeScroll sees the Scroller finished.
                mScroller.abortAnimation();
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsDragging = true;
                // Scroll limit is the start of the last screen, and 0 with no children.
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // A finger moving left raises the scroll; e.g. scroll 500, last x 300, new x 260
                // gives 540.
                int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
                scrollTo(x, 0);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                // Nearest page by rounding half a width; e.g. width 1080, scroll 1700 gives (1700
                // + 540) / 1080 = 2. With zero width the current screen is kept.
                int target = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : mCurScreen;
                // Positive velocity means the finger moved right, toward the previous screen; a
                // fling steps one from mCurScreen and ignores the position.
                if (velocity > SNAP_VELOCITY) {
                    target = mCurScreen - 1;
                } else if (velocity < -SNAP_VELOCITY) {
                    target = mCurScreen + 1;
                }
                mIsDragging = false;
                snapToScreen(target);
                // Recycled at the end of each gesture and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
