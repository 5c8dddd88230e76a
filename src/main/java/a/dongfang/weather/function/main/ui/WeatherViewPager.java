/*
 * A ViewPager whose own finger paging stays off until setScroll(true), and whose choice to steal
 * leftward horizontal drags is set by OnInterceptEvent messages from the default EventBus,
 * received while the view is attached. canScroll hands horizontal gestures to nested pagers and to
 * ICheckView children. The nested PagerAdapter serves fragments and title resources from a list of
 * PageBean pairs, and it finds pages by fragment identity so that edits to the list survive
 * notifyDataSetChanged.
 */
package a.dongfang.weather.function.main.ui;

import android.support.v4.app.FragmentPagerAdapter;

import a.dongfang.weather.function.main.OnInterceptEvent;
import a.dongfang.weather.ui.BaseFragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherViewPager extends ViewPager {
    public WeatherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the default of 5 with the device's scaled touch slop, so drag thresholds are
        // measured in that unit.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * ViewPager asks this before dragging; true leaves the gesture to the child under the finger.
     * Any nested ViewPager always counts as scrollable, and an ICheckView decides for itself from
     * dx.
     */
    @Override
    public boolean canScroll(View v, boolean checkV,
                                int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        if (v instanceof ICheckView && ((ICheckView) v).canScroll(dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Any exception from registering, such as a second registration of the same view, is
            // dropped.
            EventBus.getDefault().register(this);
        }catch (Exception ignored){}
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception ignored){}
    }

    /**
     * Starts false, so onTouchEvent ignores touches until setScroll(true) is called.
     */
    public boolean isCanScroll;

    public void setScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    public int mTouchSlop = 5;

    public boolean intercept = true;

    /**
     * Runs on the main thread, so the flag changes between touch events and never during one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterceptEvent(OnInterceptEvent event) {
        intercept = event.isIntercept();
    }

    public float mDownPosX = 0;
    public float mDownPosY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // Only DOWN stores the start point; each MOVE is measured against that point, not against
        // the previous MOVE.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownPosX = x;
                mDownPosY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dx = x - mDownPosX;
                final float absDx = Math.abs(dx);
                final float absDy = Math.abs(y - mDownPosY);

                // The move must pass the slop and be more horizontal than vertical. Example with a
                // slop of 16: down at x=200, move to x=180 with y changed by 5, gives dx=-20 and
                // absDx=20, so the flag is returned.
                if (absDx > mTouchSlop && absDx > absDy) {
                    // Leftward drags return the flag and skip super. Rightward and vertical moves
                    // fall through to the normal ViewPager check.
                    if (dx < 0) {//当手指向左滑动做判断处理
                        return intercept;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When paging is off this returns false, so the pager takes no part in the gesture. An
            // IllegalArgumentException from super is printed and also ends in false.
            if (isCanScroll) return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class PagerAdapter extends FragmentPagerAdapter {

        public ArrayList<PageBean> mPageBeans;
        public Context mContext;

        public PagerAdapter(Context context, FragmentManager fm, ArrayList<PageBean> pageBeans) {
            super(fm);
            mContext = context;
            mPageBeans = pageBeans;
        }

        @Override
        public BaseFragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so
            // the stored instance is handed over as is.
            return mPageBeans.get(position).mFragment;
        }

        @Override
        public int getItemPosition(Object obj) {
            // Matches by reference. Example: a fragment moved from index 2 to index 1 reports 1,
            // and one removed from the list reports POSITION_NONE, so the pager drops it.
            BaseFragment fragment = (BaseFragment) obj;

            for (int i = 0; i < mPageBeans.size(); i++) {
                if (mPageBeans.get(i).mFragment == fragment) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mPageBeans.size();
        }

        public ArrayList<PageBean> getPageBeans() {
            return mPageBeans;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // mTitle is used as a string resource id.
            return mContext.getString(mPageBeans.get(i).mTitle);
        }
    }

    public static class PageBean {

        public int mTitle;
        public BaseFragment mFragment;

        public PageBean(int title, BaseFragment fragment) {
            mTitle = title;
            mFragment = fragment;
        }
    }

    /**
     * Lets a child view claim horizontal drags in the direction given by dx.
     */
    public interface ICheckView {
        boolean canScroll(int direction);
    }

    public interface IPageFragment {
        void onPageHideAfterScrolled();

        void onPageShowAfterScrolled();
    }
}
