/*
 * Connects a ViewPager to a SlidingTabStrip and keeps the tabs in step with the pages.
 * buildTabTitle fills the strip with one inflated title view per string, and each title view
 * carries its TitleHolder as its tag. Page callbacks pass the position and scroll offset to the
 * strip's indicator, then fade two titles: the one being left and the one being approached. A
 * click on a title is matched to its child index and sent to the OnTabItemClickListener, if one is
 * set. The scroll state saved in onPageScrollStateChanged decides whether onPageSelected does
 * anything.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.ui.SlidingTabStrip;
import a.dongfang.weather.theme.ui.ViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AaTabViewHolder extends ViewHolder implements
        ViewPager.OnPageChangeListener {

    /**
     * The last array given to buildTabTitle; hideTabByPosition reads it and leaves it as it is.
     */
    public String[] titles;

    public SlidingTabStrip mTabStrip;

    /**
     * The latest state from onPageScrollStateChanged; starts at 0 and is read by onPageSelected.
     */
    public int mScrollState;

    public AaTabViewHolder() {
    }

    /**
     * The root view must itself be the SlidingTabStrip. The indicator is 5.3dp converted to pixels
     * and truncated (density 3 gives 15), white, with a fully transparent bottom border.
     */
    public AaTabViewHolder(Context context, View rootView) {
        super(context, rootView);
        mTabStrip = (SlidingTabStrip) rootView;
        float density = context.getResources().getDisplayMetrics().density;
        mTabStrip.setSelectedIndicatorThickness((int) (5.3f * density));
        mTabStrip.setVerticalDividerVisible(false);
        mTabStrip.setSelectedIndicatorColors(0xffffffff);
        mTabStrip.setBottomBorderColorAlpha((byte) 0x00);
    }

    @Override
    public void onPageSelected(int position) {
        // While a drag or settle is running, onPageScrolled already updates the indicator and
        // colours, so this only applies a resting offset of 0 when no scroll is in progress.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            handleOnViewPagerPageChanged(position, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        int tabCount = mTabStrip.getChildCount();
        // Ignores pages that have no tab, for example when the pager has more pages than the strip
        // has tabs.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        handleOnViewPagerPageChanged(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        mScrollState = scrollState;
    }

    /**
     * Rebuilds every tab from scratch, so any new-icon flags shown earlier are lost. An empty
     * array leaves the strip empty, and the division never runs.
     */
    public void buildTabTitle(final String... titles) {
        this.titles = titles;
        mTabStrip.removeAllViews();
        for (String title : titles) {
            TitleHolder i = new TitleHolder();
            i.mTitleView.setText(title);
            // Each tab gets weight 1/n; with four titles every tab gets 0.25, so all tabs share
            // the same weight.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.f / titles.length);
            mTabStrip.addView(i.getRootView(), param);
        }
        // Resets the indicator to the first tab with no offset.
        mTabStrip.onViewPagerPageChanged(0, 0);
    }

    public void hideNewIcon(int index) {
        // The index must be an existing child of the strip; the tag is the TitleHolder set when
        // the view was built.
        TitleHolder child = (TitleHolder) mTabStrip.getChildAt(index).getTag();
        child.mNewFlagView.setVisibility(View.GONE);
    }

    public void showNewIcon(int index) {
        TitleHolder child = (TitleHolder) mTabStrip.getChildAt(index).getTag();
        child.mNewFlagView.setVisibility(View.VISIBLE);
    }

    public void hideTabByPosition(int position) {
        // A single tab is never removed, so the strip cannot become empty.
        if (position < 0 || position >= titles.length || titles.length == 1) {
            return;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < titles.length; i++) {
            if (i != position) {
                list.add(titles[i]);
            }
        }
        // The remaining tabs use fixed 5dp side margins and no weight, unlike buildTabTitle, and
        // the indicator is reset to the first tab.
        mTabStrip.removeAllViews();
        for (String title : list) {
            TitleHolder i = new TitleHolder();
            i.mTitleView.setText(title);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            param.setMargins(
                    ScreenSize.dpToPx(5.0f),
                    0,
                    ScreenSize.dpToPx(5.0f),
                    0);
            mTabStrip.addView(i.getRootView(), param);
        }
        mTabStrip.onViewPagerPageChanged(0, 0.f);
    }

    /**
     * The left title's alpha goes from 255 down to 150 as positionOffset rises, and the right
     * title's alpha goes up by the same amount; at an offset of 0.4 they are 213 and 192. Other
     * titles keep whatever colour they had before.
     */
    private void handleOnViewPagerPageChanged(int position, float positionOffset) {
        mTabStrip.onViewPagerPageChanged(position, positionOffset);
        int tabSize = mTabStrip.getChildCount();
        // left
        if (position >= 0 && position < tabSize) {
            TitleHolder holder = (TitleHolder) mTabStrip.getChildAt(position)
                    .getTag();
            holder.mTitleView.setTextColor(Color.argb(
                    (int) (105 * (1 - positionOffset) + 150), 0xff, 0xff, 0xff));
        }
        // right
        position = position + 1;
        // The check against tabSize skips the right title when the left one is the last tab.
        if (position > 0 && position < tabSize) {
            TitleHolder holder = (TitleHolder) mTabStrip.getChildAt(position)
                    .getTag();
            holder.mTitleView.setTextColor(Color.argb(
                    (int) (105 * positionOffset + 150), 0xff, 0xff, 0xff));
        }
    }

    /**
     * Finds the tab index by comparing references against each child, so only the title root views
     * set up in TitleHolder produce a callback.
     */
    public final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTabItemClickListener == null) {
                return;
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mOnTabItemClickListener.onTabItemClick(v, i);
                    break;
                }
            }
        }
    };

    private class TitleHolder extends ViewHolder {

        public TextView mTitleView;

        public View mNewFlagView;

        public TitleHolder() {
            // Inflates with the strip as parent but without attaching, because the caller adds the
            // view with its own layout params. The tag links the view back to this holder, and the
            // new-flag starts hidden.
            mRootView = LayoutInflater.from(AaTabViewHolder.this.mContext).inflate(
                    R.layout.theme_store_tab_2_title_layout, mTabStrip, false);
            mRootView.setTag(this);
            mRootView.setOnClickListener(mTabClickListener);
            mTitleView = (TextView) findViewById(R.id.title_tv);
            mNewFlagView = findViewById(R.id.new_flag_iv);
            mNewFlagView.setVisibility(View.GONE);
        }
    }

    public OnTabItemClickListener mOnTabItemClickListener;

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mOnTabItemClickListener = listener;
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(View v, int index);
    }

}
