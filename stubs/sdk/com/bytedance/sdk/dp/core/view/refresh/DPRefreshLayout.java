/*
 * Stand-in for com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout of the content SDK (not
 * served): pull-to-refresh and load-more around one content child, with the header
 * app.refresh.header.MaterialRefreshHeader and the footer LoadMoreFooter.
 *
 * Pulling down with the content at its top moves it by half the finger's way. Released past the
 * refresh offset (the header's height) it springs back to that offset, where the header spins
 * and onRefreshTriggered runs (PullBackAnimListener); released short of it, it springs back to 0
 * (PullResetAnimListener). With the second floor on, a release past a third of the height opens
 * it to the full height (RefreshTriggerAnimListener). Pulling up at the content's end does the
 * same for load-more (LoadMoreBack/ResetAnimListener), and a list or RecyclerView that scrolls to
 * its end loads more by itself. setRefreshing(false) / setLoading(false) close the header/footer.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import app.dp.ui.core.util.ColorParser;
import app.refresh.header.ListScrollListener;
import app.refresh.header.LoadMoreBackAnimListener;
import app.refresh.header.LoadMoreFooter;
import app.refresh.header.LoadMoreResetAnimListener;
import app.refresh.header.MaterialRefreshHeader;
import app.refresh.header.PullBackAnimListener;
import app.refresh.header.PullResetAnimListener;
import app.refresh.header.RecyclerScrollListener;
import app.refresh.header.RefreshHeaderCallback;
import app.refresh.header.RefreshTriggerAnimListener;
import app.refresh.header.SecondFloorHeader;

public class DPRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefreshTriggered();
    }

    public interface OnLoadListener {
        void onLoadMoreTriggered();
    }

    /** Told about the scrolling of a list content. */
    public interface OnListScrollListener {
        void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onListScrollStateChanged(AbsListView view, int scrollState);
    }

    public MaterialRefreshHeader mHeader;
    public LoadMoreFooter mFooter;
    public View mContent;
    public int mHeaderHeight;
    public int mFooterHeight;
    public float mOffset;
    public boolean mRefreshing;
    public boolean mLoading;
    public boolean mAnimating;
    public boolean mFullyExpanded;
    public boolean mRefreshEnable = true;
    public boolean mLoadEnable = true;
    public boolean mCanSecondFloor;
    public OnRefreshListener mOnRefreshListener;
    public OnLoadListener mOnLoadListener;
    public OnListScrollListener mListScrollListener;
    public ValueAnimator mAnimator;
    public final int mTouchSlop;
    public float mDownY;
    public float mLastY;
    public boolean mDragging;

    public DPRefreshLayout(Context context) {
        this(context, null);
    }

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = ColorParser.dpToPx(64);
        mFooterHeight = ColorParser.dpToPx(48);
        mHeader = new MaterialRefreshHeader(context);
        mFooter = new LoadMoreFooter(context);
        addView(mHeader);
        addView(mFooter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(getChildCount() - 1);
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new ListScrollListener(this));
        } else if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerScrollListener(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    /** The header and footer sit half outside, so that moved by half the offset they are centred in the gap. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mContent.layout(0, 0, width, height);
        mHeader.layout(0, -mHeaderHeight / 2, width, mHeaderHeight / 2);
        mFooter.layout(0, height - mFooterHeight / 2, width, height + mFooterHeight / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    public boolean track(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveTo(mOffset + (y - mLastY) / 2);
                    mLastY = y;
                } else if (!mAnimating) {
                    float dy = y - mDownY;
                    boolean pullDown = dy > mTouchSlop && mRefreshEnable && !mLoading && !mContent.canScrollVertically(-1);
                    boolean pullUp = dy < -mTouchSlop && mLoadEnable && !mLoading && !mRefreshing && !mContent.canScrollVertically(1);
                    if (pullDown || pullUp) {
                        mDragging = true;
                        mLastY = y;
                        if (pullDown) {
                            mHeader.onReset();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    /** Follows the finger: down from 0 towards the height, or up from 0 towards minus the height. */
    public void moveTo(float offset) {
        float max = getMaxOffset(this);
        mOffset = mOffset > 0 || (mOffset == 0 && offset > 0) ? Math.max(0, Math.min(offset, max))
                : Math.min(0, Math.max(offset, -max));
        mHeader.setTranslationY(mOffset / 2);
        mFooter.setTranslationY(mOffset / 2);
        mContent.setTranslationY(mOffset);
        if (mOffset > 0 && !mRefreshing) {
            mHeader.onPull(mOffset, mHeaderHeight, max);
            if (mCanSecondFloor && mOffset >= max / 3) {
                mHeader.showSecondFloor();
            }
        } else if (mOffset < 0 && !mLoading) {
            mFooter.onPull(-mOffset, mFooterHeight, max);
        }
    }

    public void release() {
        if (mOffset > 0) {
            if (mCanSecondFloor && mOffset >= getMaxOffset(this) / 3) {
                animateTo(getMaxOffset(this), new RefreshTriggerAnimListener(this));
            } else if (mOffset >= mHeaderHeight || mRefreshing) {
                animateTo(mHeaderHeight, new PullBackAnimListener(this));
            } else {
                animateTo(0, new PullResetAnimListener(this));
            }
        } else if (mOffset < 0) {
            if (-mOffset >= mFooterHeight || mLoading) {
                animateTo(-mFooterHeight, new LoadMoreBackAnimListener(this));
            } else {
                animateTo(0, new LoadMoreResetAnimListener(this));
            }
        }
    }

    /**
     * Starts from the whole-pixel offset: with whole numbers at both ends the last frame lands on the
     * target exactly, which the listeners compare with ==.
     */
    public void animateTo(float target, ValueAnimator.AnimatorUpdateListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimating = true;
        mAnimator = ValueAnimator.ofFloat(Math.round(mOffset), target);
        mAnimator.setDuration(250);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(listener);
        mAnimator.start();
    }

    public void setIsCanSecondFloor(boolean can) {
        mCanSecondFloor = can;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setLoadEnable(boolean enable) {
        mLoadEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setListScrollListener(OnListScrollListener listener) {
        mListScrollListener = listener;
    }

    /** true opens the header and refreshes; false ends a refresh and closes it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshing) {
                animateTo(mHeaderHeight, new PullBackAnimListener(this));
            }
        } else if (mRefreshing || mOffset > 0) {
            mHeader.onFinish();
            mFullyExpanded = false;
            animateTo(0, new PullResetAnimListener(this));
        }
    }

    /** true opens the footer and loads more; false ends the load and closes it. */
    public void setLoading(boolean loading) {
        if (loading) {
            if (!mLoading) {
                animateTo(-mFooterHeight, new LoadMoreBackAnimListener(this));
            }
        } else if (mLoading || mOffset < 0) {
            mFooter.onFinish();
            animateTo(0, new LoadMoreResetAnimListener(this));
        }
    }

    public static float getOffset(DPRefreshLayout layout) {
        return layout.mOffset;
    }

    public static void setOffset(DPRefreshLayout layout, float offset) {
        layout.mOffset = offset;
    }

    public static float getMaxOffset(DPRefreshLayout layout) {
        return layout.getHeight();
    }

    public static float getRefreshOffset(DPRefreshLayout layout) {
        return layout.mHeaderHeight;
    }

    public static float getLoadMoreOffset(DPRefreshLayout layout) {
        return layout.mFooterHeight;
    }

    public static int getRefreshHeaderHeight(DPRefreshLayout layout) {
        return layout.mHeaderHeight;
    }

    public static int getLoadMoreFooterHeight(DPRefreshLayout layout) {
        return layout.mFooterHeight;
    }

    public static View getHeaderView(DPRefreshLayout layout) {
        return layout.mHeader;
    }

    public static View getFooterView(DPRefreshLayout layout) {
        return layout.mFooter;
    }

    public static View getContentView(DPRefreshLayout layout) {
        return layout.mContent;
    }

    public static SecondFloorHeader getRefreshHeader(DPRefreshLayout layout) {
        return layout.mHeader;
    }

    public static RefreshHeaderCallback getLoadMoreFooter(DPRefreshLayout layout) {
        return layout.mFooter;
    }

    public static boolean isRefreshing(DPRefreshLayout layout) {
        return layout.mRefreshing;
    }

    public static void setRefreshing(DPRefreshLayout layout, boolean refreshing) {
        layout.mRefreshing = refreshing;
    }

    public static boolean isLoading(DPRefreshLayout layout) {
        return layout.mLoading;
    }

    public static void setLoading(DPRefreshLayout layout, boolean loading) {
        layout.mLoading = loading;
    }

    public static void setAnimating(DPRefreshLayout layout, boolean animating) {
        layout.mAnimating = animating;
    }

    public static void setFullyExpanded(DPRefreshLayout layout, boolean expanded) {
        layout.mFullyExpanded = expanded;
    }

    public static OnRefreshListener getOnRefreshListener(DPRefreshLayout layout) {
        return layout.mOnRefreshListener;
    }

    public static OnLoadListener getOnLoadListener(DPRefreshLayout layout) {
        return layout.mOnLoadListener;
    }

    public static OnListScrollListener getListScrollListener(DPRefreshLayout layout) {
        return layout.mListScrollListener;
    }

    /** At the end of a content that scrolls, loads more unless a refresh or load is under way. */
    public static void handleScroll(DPRefreshLayout layout) {
        View content = layout.mContent;
        if (layout.mLoadEnable && !layout.mLoading && !layout.mRefreshing && !layout.mAnimating
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            layout.setLoading(true);
        }
    }
}
