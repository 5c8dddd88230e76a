package a.dongfang.weather.theme.themestore;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.theme.ScrollOnceEvent;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves on by itself every interval while auto scroll is on, after the last page
 * back to the first when it cycles. Each step is posted as a ScrollOnceEvent.
 */
public class AutoScrollViewPager extends ViewPager {

    public long mInterval = 1500;
    public boolean mIsCycle = true;
    public CustomDurationScroller mScroller;
    public final Handler mHandler = new Handler();

    public final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager's own scroller is replaced so that the step's duration can be stretched.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            mScroller = new CustomDurationScroller(context);
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public boolean isCycle() {
        return mIsCycle;
    }

    public void startAutoScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * Integer.MIN_VALUE as next item means there is none to move to.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (mIsCycle) {
            setCurrentItem(0, false);
        } else {
            next = Integer.MIN_VALUE;
        }
        EventBus.getDefault().post(new ScrollOnceEvent(next, mIsCycle));
    }
}
