/*
 * Hosts three tabs under a bottom navigation bar: the weather main fragment, plus two fragments
 * taken from content widgets built through DPHolder. All three are held in baseFragments in menu
 * order. Selecting a tab maps the menu id to an index and switches by hiding the previous fragment
 * and showing the new one, adding it on first use; lastIndex tracks the current tab. App bar state
 * events received through EventBus collapse the bar to zero height or animate it back to its
 * measured height. onCreateView also sizes a status bar spacer and applies a tab preselected in
 * preferences.
 */
package a.dongfang.weather.function.background.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.sidebar.ui.SidebarFragment;
import a.dongfang.weather.function.weather.ui.widget.AppBarStateChangeListener;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.utils.DPHolder;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import common.data.local.prefs.PreferenceHelper;
import common.ui.system.StatusBarHelper;

public class MainTabFragment extends BaseFragment {
    public View view;

    /**
     * Index 0 is the weather fragment, 1 the video widget fragment and 2 the news widget fragment;
     * menu ids are mapped onto these indexes.
     */
    public List<Fragment> baseFragments = new ArrayList<>();
    /**
     * Index of the tab currently shown; 0 is the weather tab.
     */
    public int lastIndex=0;
    public FragmentTransaction transaction;
    public BottomNavigationView bottomNavigationView;

    /**
     * Set by a COLLAPSED event, so only the first later state change restores the bar.
     */
    public boolean isCollapsed;
    public ValueAnimator objectAnimator;
    /**
     * Bar height captured after the first layout; the expand animation targets it.
     */
    public int bottomNavigationViewHeight;
    public IDPWidget mNewsIdpWidget;
    public IDPWidget mVideoIDPWidget;

    /**
     * Builds, without starting, a 150 ms decelerating animation that writes each intermediate
     * value into the view's layout height. Animating from 0 to h resizes the view on every frame
     * until it is h tall.
     */
    private ValueAnimator getObjectAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = value;
            view.setLayoutParams(layoutParams);
        });
        return animator;
    }

    /**
     * 获取通知栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension. If the resource is not found, the
        // identifier is 0 and the height stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Creates the two widgets whose fragments serve as the video and news tabs; their listener
     * callbacks do nothing. Each call builds new widgets and replaces both fields.
     */
    private void initDP() {
        mVideoIDPWidget = DPHolder.getInstance().buildDrawWidget(DPWidgetDrawParams.obtain().adCodeId("YOUR_DRAW_AD_CODE_ID").adOffset(49).hideClose(true, null).listener(new IDPDrawListener() {
            @Override
            public void onDPRefreshFinish() {

            }

            @Override
            public void onDPVideoCompletion(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {

            }

            @Override
            public void onDPPageChange(int i) {

            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {

            }

            @Override
            public void onDPClose() {

            }
        }));
        mNewsIdpWidget = DPHolder.getInstance().buildNewsTabsWidget(DPWidgetNewsParams.obtain().adNewsListCodeId("YOUR_NEWS_LIST_AD_CODE_ID").adNewsFirstCodeId("YOUR_NEWS_FIRST_AD_CODE_ID").adNewsSecondCodeId("YOUR_NEWS_SECOND_AD_CODE_ID").adVideoFirstCodeId("YOUR_VIDEO_FIRST_AD_CODE_ID").adVideoSecondCodeId("YOUR_VIDEO_SECOND_AD_CODE_ID").adRelatedCodeId("YOUR_RELATED_AD_CODE_ID").listener(new IDPNewsListener() {
            @Override
            public void onDPNewsItemClick(Map<String, Object> map) {

            }

            @Override
            public void onDPRefreshFinish() {

            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {

            }

            @Override
            public void onDPNewsDetailEnter(Map<String, Object> map) {

            }

            @Override
            public void onDPNewsDetailExit(Map<String, Object> map) {

            }
        }));
    }

    private void resetToDefaultIcon() {
        // Expects the menu to hold at least three items, in the order weather, video, news.
        Menu menu = bottomNavigationView.getMenu();
        menu.getItem(0).setIcon(R.drawable.ic_home_n);
        menu.getItem(1).setIcon(R.drawable.ic_video_n);
        menu.getItem(2).setIcon(R.drawable.ic_toutiao_n);
    }

    private void selectedTab() {
        getActivity().getIntent().getIntExtra("tab", 0);
        // A stored value of 1 selects the video tab and 2 selects the news tab; any other value
        // leaves the selection unchanged.
        int isNews = PreferenceHelper.getInstance().getInt("tab", 0);
        if (isNews == 1) {
            bottomNavigationView.setSelectedItemId(R.id.main_video);
        } else if (isNews == 2) {
            bottomNavigationView.setSelectedItemId(R.id.main_news);
        }
    }

    private void switchFragment(int lastIndex, int index) {
        // Hiding instead of removing keeps each tab's fragment and its state alive.
        // commitAllowingStateLoss avoids the exception a plain commit throws after the host state
        // has been saved.
        transaction = getChildFragmentManager().beginTransaction();
        //隐藏上一个fragment
        Fragment last = baseFragments.get(lastIndex);
        transaction.hide(last);
        //显示当前fragment
        Fragment fragment = baseFragments.get(index);
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Must run before any tab switch, because switchFragment indexes into baseFragments. Only the
     * weather fragment is added in the caller's transaction.
     */
    public void initFragments(FragmentTransaction transaction) {
        baseFragments.clear();
        BaseFragment weatherMainFragment = mFragmentFactory.getFragment(WeatherMainFragment.class);
        transaction.add(weatherMainFragment.getContainerViewId(), weatherMainFragment);
        baseFragments.add(weatherMainFragment);
        // The video and news tabs, in the order of the bottom navigation menu; added on first show.
        initDP();
        baseFragments.add(mVideoIDPWidget.getFragment());
        baseFragments.add(mNewsIdpWidget.getFragment());
        lastIndex=0;
    }

    /**
     * Also reports hidden when the list is empty and reading index 0 throws.
     */
    public boolean isHide() {
        try {
            if (baseFragments.get(0).isHidden()) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public void jumpToSidebarFragment() {
        switchFragment(SidebarFragment.class, true);
    }

    @Override
    public boolean onBackPressed() {
        // On the video or news tab, selecting the weather item fires the navigation listener,
        // which switches back; the press is then consumed. On the weather tab, the weather
        // fragment decides.
        if (lastIndex != 0) {
            bottomNavigationView.setSelectedItemId(R.id.main_weather);
        } else {
            Fragment fragment = baseFragments.get(0);
            if (fragment instanceof WeatherMainFragment) {
                return ((WeatherMainFragment) fragment).onBackPressed();
            }
        }
        return true;
    }

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        this.view = view.findViewById(R.id.status);
        this.view.setVisibility(View.GONE);
        bottomNavigationView = view.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // Video maps to 1, news to 2 and every other item to weather, 0. Reselecting the
            // current tab does nothing.
            int index = item.getItemId() == R.id.main_video ? 1 : (item.getItemId() == R.id.main_news ? 2 : 0);
            if (index != lastIndex) {
                switchFragment(lastIndex, index);
                lastIndex = index;
            }
            return true;
        });
        // The full height is known only after layout; the bar animates back to it on expand.
        bottomNavigationView.post(() -> bottomNavigationViewHeight = bottomNavigationView.getMeasuredHeight());
        // baseFragments is filled here, before the preference check below, because selecting an
        // item triggers switchFragment.
        transaction = getChildFragmentManager().beginTransaction();
        initFragments(transaction);
        transaction.commit();
        // One-shot preselection: 1 opens the video tab and 2 the news tab. The stored value is
        // then reset to 0, so the next creation starts on the weather tab.
        int isNews = PreferenceHelper.getInstance().getInt("isNews");
        if (isNews == 1) {
            bottomNavigationView.setSelectedItemId(R.id.main_video);
            PreferenceHelper.getInstance().putInt("isNews", 0);
        } else if (isNews == 2) {
            bottomNavigationView.setSelectedItemId(R.id.main_news);
            PreferenceHelper.getInstance().putInt("isNews", 0);
        }
        // The spacer stays hidden but is still sized to the status bar height.
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        this.view.setLayoutParams(layoutParams);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            StatusBarHelper.setTranslucent(activity);
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running expand animation so its listener stops writing layout params after
        // destruction.
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment becomes visible again while the weather tab is current, the weather
        // fragment resets its background blur.
        if (!hidden) {
            if (lastIndex == 0) {
                Fragment fragment = baseFragments.get(0);
                if (fragment instanceof WeatherMainFragment) {
                    ((WeatherMainFragment) fragment).resetBgBlur();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, which the layout changes below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(AppBarStateChangeListener.State state) {
        // A collapse hides the bar at once by setting its height to 0. Expansion is animated from
        // 0 back to bottomNavigationViewHeight, and further non-collapsed states are ignored until
        // the next collapse.
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            isCollapsed = true;
            ViewGroup.LayoutParams layoutParams = bottomNavigationView.getLayoutParams();
            layoutParams.height = 0;
            bottomNavigationView.setLayoutParams(layoutParams);
        } else if (isCollapsed) {
            isCollapsed = false;
            objectAnimator = getObjectAnimator(bottomNavigationView, 0, bottomNavigationViewHeight);
            objectAnimator.start();
        }
    }

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public boolean needSelected() {
        return true;
    }
}
