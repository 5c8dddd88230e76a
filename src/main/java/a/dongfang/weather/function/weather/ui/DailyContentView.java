/*
 * Horizontally scrolling row of DailyItemView children, one per day, all scaled to the overall
 * highest and lowest temperature. updateGraphs builds or reuses the children and then starts the
 * reveal animation. The reveal hides every child and shows the first mVisibleCount one after
 * another at 100 ms steps. onScrollChanged then reveals each further child as it scrolls into
 * view, using mLastVisiblePosition to track how far the reveal has got.
 */
package a.dongfang.weather.function.weather.ui;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.function.weather.bean.DailyBean;
import a.dongfang.weather.ui.HorSlideView;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

/**
 * 10日预计温度曲线图
 *
 */
public class DailyContentView extends HorSlideView {

    public static final String TAG = "DailyContentView";
    public List<DailyBean> mDailyBeanList;
    public LinearLayout mContainer;
    /**
     * Set to screenWidth / mVisibleCount only when the children are first built. Later reuse and
     * appended children keep this width.
     */
    public int mItemWidth;
    /**
     * 延时动画中依次显示的条目数量
     */
    public int mVisibleCount = 6;
    public Context mContext;

    public Rect mFullRect;
    /**
     * 延时动画Runnable
     */
    public Runnable mAnimRunnable;
    /**
     * Index of the last revealed child. onScrollChanged continues revealing from the child after
     * it.
     */
    public int mLastVisiblePosition = mVisibleCount - 1;


    public DailyContentView(Context context) {
        this(context, null);
    }

    public DailyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mFullRect = new Rect();
        mContainer = new LinearLayout(mContext);
        setDrawingCacheEnabled(true);
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Schedules one reveal per slot at 100, 200, ... 600 ms. Each reveal sets
        // mLastVisiblePosition to its own index, so scrolling continues from the last child shown.
        mAnimRunnable = () -> {
            for (int i = 0; i < mVisibleCount; i++) {
                int position = i;
                mContainer.postDelayed(() -> {
                    DailyItemView childAt = (DailyItemView) mContainer.getChildAt(position);
                    // The check skips slots beyond the number of children.
                    if (childAt != null) {
                        childAt.setVisibility(View.VISIBLE);
                        childAt.startExpandAnim();
                    }

                    mLastVisiblePosition = position;
                }, 100L * (i + 1));
            }
        };
    }

    private boolean isToday(String mDay) {
        if (TextUtils.isEmpty(mDay)) {
            return false;
        }
        boolean flag;
        try {
            // 获取当前时间
            Calendar calendar = Calendar.getInstance();
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Characters 8 and 9 of the string are read as the day of the month and compared with
            // today's day of the month. Month and year are not compared. A string too short for
            // this or a failed parse returns false.
            String substring = mDay.substring(8, 10);
            if (substring.startsWith("0")) {
                substring = substring.substring(1, 2);
            }
            int day = Integer.valueOf(substring);
            flag = (currentDay == day);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 取消延时动画
     */
    public void cancelVisibleAnim() {
        if (mAnimRunnable != null) {
            // This removes the pending runnable posted by startVisibleAnim through the same helper
            // class.
            RemoteModuleInitializer.RemoveCallbacks(mAnimRunnable);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The loop reveals every next child whose left edge is at or before getScrollX() +
        // getRight(). For example, with 60 px items, no scroll and getRight() 360, the child at
        // left 360 is shown.
        DailyItemView childAt = (DailyItemView) mContainer.getChildAt(mLastVisiblePosition + 1);
        while (childAt != null && childAt.getLeft() <= (getScrollX() + getRight())) {
            mLastVisiblePosition++;
            if (childAt.getVisibility() != VISIBLE) {
                childAt.setVisibility(View.VISIBLE);
                childAt.startExpandAnim();
            }
            childAt = (DailyItemView) mContainer.getChildAt(mLastVisiblePosition + 1);
        }

    }

    /**
     * 开始图形动画
     */
    public void startVisibleAnim() {
        // Scrolling resets to the start and every child is hidden so the staggered reveal begins
        // from an empty row.
        scrollTo(0, 0);
        mVisibleCount = 6;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // The reveal runnable is posted through the helper class so that cancelVisibleAnim can
        // remove it.
        RemoteModuleInitializer.postOnMainThread(mAnimRunnable);
    }


    /**
     * 更新图形数据
     * @param beanList 数据集合
     * @param screenWidth 屏幕宽度
     */
    public void updateGraphs(List<DailyBean> beanList, int screenWidth) {
        scrollTo(0, 0);
        // Finds the extremes across all days and rounds them to whole degrees (21.6 becomes 22),
        // which every item uses as its shared scale.
        double highestTemp = -10000;
        double lowestTemp = 10000;
        for (DailyBean bean : beanList) {
            highestTemp = Math.max(highestTemp, bean.getHighestTemp());
            lowestTemp = Math.min(lowestTemp, bean.getLowestTemp());
        }

        highestTemp = Math.round(highestTemp);
        lowestTemp = Math.round(lowestTemp);

        // Reset to 0 here. The runnable started by startVisibleAnim then raises it as each child
        // is revealed.
        mLastVisiblePosition = 0;
        mDailyBeanList = beanList;
        // The first call builds one child per day and adds the container. Later calls reuse
        // children by index, append any extra ones, and remove surplus children.
        if (mContainer != null && mContainer.getChildCount() == 0) {
            mItemWidth = screenWidth / mVisibleCount;
            int index = 0;
            for (DailyBean bean : mDailyBeanList) {
                DailyItemView view = new DailyItemView(mContext);
                view.setWidth(mItemWidth);
                // Only the final day is flagged as the last item.
                if(index == mDailyBeanList.size() - 1){
                    view.setLastItem(true);
                }else{
                    view.setLastItem(false);
                }
                view.updateData(highestTemp, lowestTemp, bean, isToday(bean.getLocalObservationDateTime()));
                mContainer.addView(view);
                index++;
            }
            // The container is added to this view only on the first build, so later calls reuse
            // it.
            addView(mContainer);
        } else if (mContainer != null && mContainer.getChildCount() > 0) {
            int childCount = mContainer.getChildCount();
            for (int i = 0; i < mDailyBeanList.size(); i++) {
                DailyBean bean = mDailyBeanList.get(i);
                DailyItemView view = null;
                if (i < childCount) {
                    view = (DailyItemView) mContainer.getChildAt(i);
                }
                // A child is missing when there are more days than before. It is appended with the
                // width from the first build.
                if (view == null) {
                    view = new DailyItemView(mContext);
                    view.setWidth(mItemWidth);
                    mContainer.addView(view);
                }

                if(i == mDailyBeanList.size() - 1){
                    view.setLastItem(true);
                }else{
                    view.setLastItem(false);
                }

                view.updateData(highestTemp, lowestTemp, bean, isToday(bean.getLocalObservationDateTime()));
            }
            // Children beyond the new day count are removed from the end.
            if (childCount > mDailyBeanList.size()) {
                mContainer.removeViews(mDailyBeanList.size(), childCount - mDailyBeanList.size());
            }
        }

        // Every update restarts the reveal from the first item.
        startVisibleAnim();
    }
}
