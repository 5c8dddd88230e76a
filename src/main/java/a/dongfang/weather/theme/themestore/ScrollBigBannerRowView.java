/*
 * Shows a looping image banner with page dots, and turns a short tap on it into a store jump plus
 * a click statistic. setData builds an ImagePagerAdapter from the first bean, creates one dot per
 * real page and starts auto-scroll when the pager reports cycling. Page-selected callbacks and
 * ScrollOnceEvent posts from EventBus both map a possibly larger pager index onto a dot by taking
 * it modulo the real count. dispatchTouchEvent records the down point and the latest move point,
 * and on release treats a movement of at most 8 px on both axes as a tap on the current page. The
 * view subscribes to EventBus only while attached, and stops auto-scroll on detach.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.theme.ScrollOnceEvent;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class ScrollBigBannerRowView extends LinearLayout implements ViewPager.OnPageChangeListener {
	public Context mContext;
	public int mTabModuleId;
	public int mIndicatorsRes[];
	public ImageView[] mIndicators;
	public LinearLayout mIndicatorLayout;
	public AutoScrollViewPager mViewPaper;
	public ImagePagerAdapter mPagerAdapter;

	/**
	 * Down point and latest move point of the current gesture, in view coordinates; ACTION_UP
	 * compares them to tell a tap from a swipe.
	 */
	public float mDownX, mDownY, mTouchX, mTouchY;
	public static final int TOUCH_STATE_RESET = 0;
	public static final int TOUCH_STATE_SCROLL = 1;
	public int mTouchState = TOUCH_STATE_RESET;
	// Maximum finger movement (px) for a touch to still count as a click
	public static final float MISTAKE_DISTANCE = 8f;
	public List<ThemeBaseBean> mListBean;

	public ScrollBigBannerRowView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ScrollBigBannerRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init(){
		setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The 24 dp base pads the left, top and right by half and the bottom by a quarter; e.g. 72
		// px gives 36, 36, 36 and 18.
		int paddingX = ScreenSize.dp(24);
		setPadding(paddingX / 2, paddingX / 2, paddingX / 2, paddingX / 4);
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
        mIndicatorLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.topMargin = ScreenSize.dp(1);
        relativeLayoutParams.bottomMargin = ScreenSize.dp(10);
        relativeLayoutParams.rightMargin = ScreenSize.dp(6);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Pager height is 12/25 of the screen width with integer division, e.g. a 1080 px wide
        // screen gives 518 px.
        LinearLayout.LayoutParams viewpageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenSize.getScreenWidth(getContext()) * 12 / 25);
		mViewPaper = new AutoScrollViewPager(getContext());
		mViewPaper.setOnPageChangeListener(this);
		mViewPaper.setId(1);
		mViewPaper.setAutoScrollDurationFactor(2.0);
		mViewPaper.setInterval(3000);
		relativeLayout.addView(mViewPaper, viewpageParams);
		// The dot row is added after the pager so it draws above it, pinned to the bottom-right
		// corner by the rules set above.
		relativeLayout.addView(mIndicatorLayout, relativeLayoutParams);
		addView(relativeLayout, layoutParams);
	}

	/**
	 * Clears the old dots, then fills the given array with new unselected 7 dp dots that have 4 dp
	 * side margins. The array length sets the dot count, so a second call replaces the dots
	 * instead of adding to them.
	 */
	private void initIndicatorChild(ImageView[] indicators) {
		mIndicatorLayout.removeAllViews();
		ImageView imageView;
		for (int i = 0; i < indicators.length; i++) {
			imageView = new ImageView(mContext);
			imageView.setImageResource(R.mipmap.dot_pass);
			indicators[i] = imageView;
			LinearLayout.LayoutParams layoutParams = new LayoutParams(ScreenSize.dp(7), ScreenSize.dp(7));
			layoutParams.leftMargin = layoutParams.rightMargin = ScreenSize.dp(4);
			indicators[i].setLayoutParams(layoutParams);
			mIndicatorLayout.addView(indicators[i]);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking drops the pointer-index bits so multi-touch events still match the plain action
		// constants.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchX = mDownX;
				mTouchY = mDownY;
				return super.dispatchTouchEvent(ev);
			}
			case MotionEvent.ACTION_MOVE: {
				mTouchX = ev.getX();
				mTouchY = ev.getY();
				return super.dispatchTouchEvent(ev);
			}
			case MotionEvent.ACTION_CANCEL:
				return super.dispatchTouchEvent(ev);
			case MotionEvent.ACTION_UP: {
				// A release counts as a tap only if the finger stayed within MISTAKE_DISTANCE on
				// both axes. E.g. down at (100,50) and last move at (105,60) gives dy 10 > 8, so
				// it is passed on as a drag.
				boolean temp1 = Math.abs(mDownX - mTouchX) > MISTAKE_DISTANCE;
				boolean temp2 = Math.abs(mDownY - mTouchY) > MISTAKE_DISTANCE;
				if (temp1 || temp2) {
					return super.dispatchTouchEvent(ev);
				}
				// Reduces the looping pager index to a content index. With a single pager child,
				// the child count is the divisor instead of the adapter's real count.
				int position;
				if(mViewPaper.getChildCount() == 1) {
					position = getCurrentPressPosition(mViewPaper.getChildCount(), mViewPaper.getCurrentItem());
				} else {
					position = getCurrentPressPosition(mPagerAdapter.getRealCount(), mViewPaper.getCurrentItem());
				}
				if(mListBean == null || mListBean.size() <= 0) {
					return super.dispatchTouchEvent(ev);
				}
				final ThemeBaseBean bean = mListBean.get(0);
				if(bean == null) {
					return super.dispatchTouchEvent(ev);
				}
				final List<ContentItemBean> contentList = bean.getContents();
				if(contentList == null) {
					return super.dispatchTouchEvent(ev);
				} else {
					final int contentSize = contentList.size();
					// Only the entry whose index equals position fires; a position of -1, from a
					// zero count, matches nothing.
					for (int i = 0; i < contentSize; i++) {
						if (i == position && position < contentSize) {
							ListDataBean info = ThemeStoreUtils.createListDataBeanByThemeBaseBean(i, bean);
							ThemeStoreManager.getPlayManager().jumpToGooglePlay(getContext(), info);
							// Logs the click with the module id of the bean and the tab module id
							// set through setTabModuleId.
							Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
									"themestore_theme_click", "",
									bean.moduleId + "", "" + getTabModuleId());
						}
					}
				}
			}
			// ACTION_UP has no return after a tap, so it falls through to here and the event still
			// reaches the children.
			default:
				return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Returns nowitem modulo itemsize, or -1 when itemsize is 0; e.g. 3 real items and pager item
	 * 7 give 1.
	 */
	private int getCurrentPressPosition(int itemsize, int nowitem){
		int position = -1;
		if(itemsize != 0){
			position = nowitem%itemsize;
		}
		return position;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering here and unregistering on detach keeps the bus from holding a reference to a
		// view that is off screen.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault(). unregister(this);
		if (mViewPaper.isCycle()) {
			mViewPaper.stopAutoScroll();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The looping adapter reports positions beyond the real count; e.g. position 5 with 3
		// banners lights dot 2.
		final int realCount = mPagerAdapter.getRealCount();
		if (realCount > 0) {
			setSelected(position % realCount);
		}
	}
	
	@Subscribe
	public void onScrollOnceEvent(ScrollOnceEvent event) {
		// Integer.MIN_VALUE means no step. A negative value wraps to the last dot and realCount
		// wraps to the first, both only when cycling; any other value is reduced modulo realCount.
		final int next = event.nextItem;
		final boolean isCycle = event.isCycle;
		
		final int realCount = mPagerAdapter.getRealCount();
		if(next != Integer.MIN_VALUE) {
			if(next < 0) {
				if(isCycle) {
					setSelected(realCount - 1);
				}
			} else if(next == realCount) {
				if(isCycle) {
					setSelected(0);
				}
			} else if (realCount > 0) {
				setSelected(next % realCount);
			}
		}
	}

	/**
	 * Resets every dot to the unselected image and then marks the one at position. An index
	 * outside the row has no child, so all dots stay unselected.
	 */
	public void setSelected(int position) {
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			View indicator = mIndicatorLayout.getChildAt(i);
			if (indicator != null) {
				((ImageView) indicator).setImageResource(R.mipmap.dot_pass);
			}
		}
		View selectView = mIndicatorLayout.getChildAt(position);
		if (selectView != null) {
			((ImageView) selectView).setImageResource(R.mipmap.dot_current);
		}
	}
	
	/**
	 * Only the first bean feeds the pager, but the whole list is kept for tap handling. The dots
	 * are rebuilt to match getRealCount and reset to the first one before auto-scroll starts.
	 */
	public void setData(final List<ThemeBaseBean> listBean) {
		mListBean = listBean;
		if(mListBean != null) {
			mPagerAdapter = new ImagePagerAdapter(getContext().getApplicationContext(),
					listBean.get(0));
			mPagerAdapter.setInfiniteLoop(true);
			mViewPaper.setAdapter(mPagerAdapter);
			mIndicators = new ImageView[mPagerAdapter.getRealCount()];
			initIndicatorChild(mIndicators);
			setSelected(0);
			
			if (mViewPaper.isCycle()) {
				mViewPaper.startAutoScroll();
			}
		}
	}

	public int getTabModuleId() {
		return mTabModuleId;
	}

	public void setTabModuleId(int moduleId){
		mTabModuleId = moduleId;
	}	
}
