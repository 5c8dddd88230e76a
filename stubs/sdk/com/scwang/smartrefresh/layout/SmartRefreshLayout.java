/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of the SmartRefreshLayout library,
 * which no registry serves here. A layout around one content view and an optional header (a child
 * that implements RefreshHeader): when the content is at its top, pulling down drags the content
 * and the header; releasing past the header height starts a refresh and calls the listener.
 */
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Only pull-down refresh is handled: there is no footer or pull-up loading as in the library, and
 * no line here ever sets the Loading state.
 */
public class SmartRefreshLayout extends ViewGroup {
    public static final float DRAG_RATE = 0.5f;
    public static final int ANIM_DURATION = 300;
    public static final int FINISH_DELAY = 500;
    public static final int DEFAULT_THRESHOLD_DP = 60;

    protected RefreshState mState = RefreshState.None;
    protected OnRefreshListener mRefreshListener;
    protected int mOffset;
    protected float mDownY;
    protected boolean mDragging;
    protected int mTouchSlop;
    protected ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshState getState() {
        return mState;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Starts a refresh as if the user had pulled: the listener is called at once, the header
     * slides in. Returns false while a pull or refresh is already under way.
     */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * Ends a running refresh: the header shows the result for a moment and slides away.
     */
    public void finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        View header = getHeaderView();
        if (header != null) {
            ((RefreshHeader) header).onFinish(this, success);
        }
        // The finished header always stays for a fixed FINISH_DELAY of 500 ms. In the library, the
        // header's onFinish returns how long to keep showing the result, and the layout waits that
        // long.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateOffset(0, RefreshState.None);
            }
        }, FINISH_DELAY);
    }

    protected void startRefresh() {
        setState(RefreshState.Refreshing);
        animateOffset(getThreshold(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    protected void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        View header = getHeaderView();
        if (header != null && old != state) {
            ((RefreshHeader) header).onStateChanged(this, old, state);
        }
    }

    protected View getHeaderView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The pull needed to refresh, and where the content rests while refreshing: the header's
     * height, or 60dp without a header.
     */
    protected int getThreshold() {
        View header = getHeaderView();
        if (header != null && header.getMeasuredHeight() > 0) {
            return header.getMeasuredHeight();
        }
        return (int) (DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    protected void moveOffset(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    protected void animateOffset(int to, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (endState != null) {
                    setState(endState);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                if (mState == RefreshState.None && ev.getY() - mDownY > mTouchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mState == RefreshState.None && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveOffset((int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE));
                    setState(mOffset >= getThreshold() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.RefreshReleased);
                        startRefresh();
                    } else {
                        animateOffset(0, RefreshState.None);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View content = getContentView();
        int width = content != null ? content.getMeasuredWidth() : 0;
        int height = content != null ? content.getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = getHeaderView();
        View content = getContentView();
        if (content != null) {
            // The content is placed at the layout's top-left corner, and the layout's padding and
            // the child's margins are ignored. The library applies both.
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(0, -header.getMeasuredHeight(), r - l, 0);
        }
    }
}
