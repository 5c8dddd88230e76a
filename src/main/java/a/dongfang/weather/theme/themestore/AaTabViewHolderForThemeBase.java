/*
 * Connects a ViewPager to a SlidingTabStrip, in the same way as the weighted tab holder, but its
 * tabs use fixed 20dp side margins instead of weights, and it can relabel tabs in place.
 * buildTabTitle inflates one title view per string and tags it with its TitleHolder. The page
 * callbacks move the strip's indicator and fade the outgoing and incoming titles. The scroll state
 * saved in onPageScrollStateChanged decides whether onPageSelected acts. Clicks are mapped to a
 * child index and passed to the optional OnTabItemClickListener.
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

public class AaTabViewHolderForThemeBase extends ViewHolder implements
        ViewPager.OnPageChangeListener {

    /**
     * The last array given to buildTabTitle or updateTabTitle; hideTabByPosition does not shorten
     * it.
     */
    public String[] titles;

    public SlidingTabStrip mTabStrip;

    /**
     * The latest state from onPageScrollStateChanged; it starts at 0 and is checked by
     * onPageSelected.
     */
    public int mScrollState;

    public AaTabViewHolderForThemeBase() {
    }

    /**
     * The root view must be the SlidingTabStrip itself. The indicator is 5.3dp in pixels,
     * truncated (density 2 gives 10), white, with a transparent bottom border.
     */
    public AaTabViewHolderForThemeBase(Context context, View rootView) {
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
        // During a scroll, onPageScrolled already handles the indicator and colours; this only
        // applies offset 0 when the pager is at rest.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            handleOnViewPagerPageChanged(position, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        int tabCount = mTabStrip.getChildCount();
        // Does nothing for a page with no matching tab, such as after a tab has been hidden.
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
     * Replaces every tab, so new-icon flags set earlier are cleared. Each tab wraps its text, with
     * 20dp converted to pixels on both sides.
     */
    public void buildTabTitle(final String... titles) {
        this.titles = titles;
        mTabStrip.removeAllViews();
        for (String title : titles) {
            TitleHolder i = new TitleHolder();
            i.mTitleView.setText(title);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            param.setMargins(
                    ScreenSize.dpToPx(20.0f),
                    0,
                    ScreenSize.dpToPx(20.0f),
                    0);
            mTabStrip.addView(i.getRootView(), param);
        }
        // Puts the indicator on the first tab with no offset.
        mTabStrip.onViewPagerPageChanged(0, 0);
    }

    /**
     * Only changes the text on the existing views, so the tab count and new-icon visibility stay
     * the same. The array needs at least as many entries as there are tabs; extra entries are
     * ignored.
     */
    public void updateTabTitle(final String... titles) {
        this.titles = titles;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TitleHolder child = (TitleHolder) mTabStrip.getChildAt(i).getTag();
            child.mTitleView.setText(titles[i]);
        }

    }

    public void hideNewIcon(int index) {
        // The index must name an existing tab, and the tag holds the TitleHolder created for that
        // view.
        TitleHolder child = (TitleHolder) mTabStrip.getChildAt(index).getTag();
        child.mNewFlagView.setVisibility(View.GONE);
    }

    public void showNewIcon(int index) {
        TitleHolder child = (TitleHolder) mTabStrip.getChildAt(index).getTag();
        child.mNewFlagView.setVisibility(View.VISIBLE);
    }

    public void hideTabByPosition(int position) {
        // A lone tab is kept, so the strip never ends up empty.
        if (position < 0 || position >= titles.length || titles.length == 1) {
            return;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < titles.length; i++) {
            if (i != position) {
                list.add(titles[i]);
            }
        }
        // The remaining tabs get 5dp margins rather than the 20dp used by buildTabTitle, and the
        // indicator goes back to the first tab.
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
     * The left title's alpha is 105 × (1 − offset) + 150 and the right title's is 105 × offset +
     * 150; at offset 0.25 that gives 228 and 176. All other titles keep their previous colour.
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
        // The check against tabSize drops the right title when the left one is the last tab.
        if (position > 0 && position < tabSize) {
            TitleHolder holder = (TitleHolder) mTabStrip.getChildAt(position)
                    .getTag();
            holder.mTitleView.setTextColor(Color.argb(
                    (int) (105 * positionOffset + 150), 0xff, 0xff, 0xff));
        }
    }

    /**
     * Matches the clicked view by reference against the strip's children; nothing happens when no
     * listener is set.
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
            // Inflates against the strip without attaching it, tags the view with this holder so
            // it can be looked up later, and hides the new-flag at the start.
            mRootView = LayoutInflater.from(AaTabViewHolderForThemeBase.this.mContext).inflate(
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
