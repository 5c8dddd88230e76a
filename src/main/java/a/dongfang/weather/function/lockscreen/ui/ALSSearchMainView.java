/*
 * Tab bar and pager for the search page's main view, built from a list of search beans. Callers
 * must call setSearchBeanList before setFragmentManager. setFragmentManager creates one
 * ALSSearchPagerFragment per bean, binds them through SearchAdapter, and links the TabLayout so
 * tab titles come from bean names. Each page selection is translated into an ALSEvent posted on
 * EventBus, which ALSSearchFragment uses to restyle its search bar.
 */
package a.dongfang.weather.function.lockscreen.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.event.ALSEvent;
import a.dongfang.weather.function.lockscreen.bean.SearchBean;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ALSSearchMainView extends FrameLayout
{

    public Context mContext;

    public ViewPager mViewPager;

    public FragmentManager mFragmentManager;

    public FragmentStatePagerAdapter mAdapter;

    public TabLayout mTabBar;

    /**
     * Pages are created up front, and the adapter returns these same instances by position.
     */
    public List<ALSSearchPagerFragment> mFragmentList;

    public List<SearchBean> mSearchBeanList;

    public ALSSearchMainView(Context context)
    {
        this(context, null);
    }

    public ALSSearchMainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init()
    {
        // The list is created here so setFragmentManager can clear it on every call.
        mFragmentList = new ArrayList<ALSSearchPagerFragment>();

        // The layout is inflated into this view, which lets findViewById locate the pager and tab
        // bar later.
        LayoutInflater.from(mContext).inflate(R.layout.alssearch_main_view, this);
    }

    public void setSearchBeanList(List<SearchBean> searchBeanList)
    {
        mSearchBeanList = searchBeanList;
    }

    public void setFragmentManager(FragmentManager fragmentManager)
    {
        // Clearing first keeps a repeated call from appending a second set of pages.
        mFragmentList.clear();
        mFragmentManager = fragmentManager;
        mViewPager = (ViewPager) findViewById(R.id.lock_search_view_pager);
        mTabBar = (TabLayout) findViewById(R.id.lock_search_tab_bar);
        // mSearchBeanList must already be set, or this loop dereferences null.
        for (int i = 0; i < mSearchBeanList.size(); i++)
        {
            ALSSearchPagerFragment fragment = new ALSSearchPagerFragment();
            // Each page takes the bean's second content group, at index 1, so a bean with fewer
            // than two groups throws here. The index tells the page whether it is first, which
            // controls its recent-apps grid.
            fragment.setData(mSearchBeanList.get(i).getContents().get(1), i);
            mFragmentList.add(fragment);
        }
        mAdapter = new SearchAdapter(mFragmentManager);
        mViewPager.setAdapter(mAdapter);
        // Linking the tab bar pulls titles from SearchAdapter.getPageTitle.
        mTabBar.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                ALSEvent mALSEvent = new ALSEvent();
                // Position 0 selects the first tab's style. Positions 1 to 5 each carry a prefix
                // label and an icon URL, and positions 2 and 5 both use the google label. Later
                // positions send "change_other_tab" with null data, so the prefix matches none of
                // the labels in ALSSearchFragment.
                switch (position)
                {
                    case 0:
                        mALSEvent.mAction = "change_offen_tab";
                        break;
                    case 1:
                        mALSEvent.mAction = "change_other_tab";
                        mALSEvent.mData = mContext.getString(R.string.gp);
                        mALSEvent.mIconUrl = "http://navigation.cdn.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png";
                        break;
                    case 2:
                        mALSEvent.mAction = "change_other_tab";
                        mALSEvent.mData = mContext.getString(R.string.google);
                        mALSEvent.mIconUrl = "http://navigation.cdn.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png";
                        break;
                    case 3:
                        mALSEvent.mAction = "change_other_tab";
                        mALSEvent.mData = mContext.getString(R.string.amazon);
                        mALSEvent.mIconUrl = "http://navigation.cdn.example/soft/micro/nav/module/content/icon/20150922/VT0WWHgc.png";
                        break;
                    case 4:
                        mALSEvent.mAction = "change_other_tab";
                        mALSEvent.mData = mContext.getString(R.string.youtube);
                        mALSEvent.mIconUrl = "http://navigation.cdn.example/soft/micro/nav/module/content/icon/20150922/lwrj71e6.jpg";
                        break;
                    case 5:
                        mALSEvent.mAction = "change_other_tab";
                        mALSEvent.mData = mContext.getString(R.string.google);
                        mALSEvent.mIconUrl = "http://navigation.cdn.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png";
                        break;
                    default:
                        mALSEvent.mAction = "change_other_tab";
                        break;
                }
                EventBus.getDefault().post(mALSEvent);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // Requests the first page.
        mViewPager.setCurrentItem(0);
    }

    public class SearchAdapter extends FragmentStatePagerAdapter
    {

        public SearchAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles and pages share the same index, so the two lists must stay the same length.
            return mSearchBeanList.get(position).getName();
        }
    }

}
