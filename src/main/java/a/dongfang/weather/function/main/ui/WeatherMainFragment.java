/*
 * Hosts the two-page weather pager (current conditions and 15-day forecast) under a custom tab
 * bar, with a location header and a fading status toast. The page list is built in the
 * constructor, and the page fragments are created from it in onCreateView. Input arrives through
 * EventBus subscriptions (refresh results, app-bar state, page requests, ad clicks) and
 * LocationManager callbacks. Output goes out as reused BackgroundEvent, PageEvent,
 * TranslationYEvent and OnInterceptEvent posts. Both listener registrations happen in
 * onActivityCreated and are undone in onDestroy. The location permission request in onCreate leads
 * into handleOnLocation, which may open the add-location screen.
 */
package a.dongfang.weather.function.main.ui;

import com.airbnb.lottie.LottieComposition;

import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.event.ShowAdEvent;
import a.dongfang.weather.function.background.ui.MainTabFragment;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.location.ui.AddLocationFragment;
import a.dongfang.weather.function.location.ui.LocationPopupWindow;
import a.dongfang.weather.function.main.OnInterceptEvent;
import a.dongfang.weather.function.main.TranslationYEvent;
import a.dongfang.weather.function.main.ui.model.ToastBean;
import a.dongfang.weather.function.weather.module.event.RefreshFailedEvent;
import a.dongfang.weather.function.weather.module.event.RefreshNetworkErrorEvent;
import a.dongfang.weather.function.weather.module.event.RefreshSuccessEvent;
import a.dongfang.weather.function.weather.module.event.RefreshedInOneMinEvent;
import a.dongfang.weather.function.weather.module.event.RefreshedInTenMinEvent;
import a.dongfang.weather.function.weather.ui.CurrentWeatherInfoFragment;
import a.dongfang.weather.function.weather.ui.ForecastFragment;
import a.dongfang.weather.function.weather.ui.widget.AppBarStateChangeListener;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.sdk.CrashReport;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.SidebarIcon;
import a.dongfang.weather.unLockFullscreen.dialog.VideoUnLockDialog;
import a.dongfang.weather.utils.WeatherSpUtils;
import app.update.MainHandler;
import common.library.base.thread.RemoteModuleInitializer;
import common.ui.system.StatusBarHelper;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主天气列表页 Tab 容器 Fragement
 */
public class WeatherMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        LocationManager.OnLocationChangeListener {
    public static final String TAG = WeatherMainFragment.class.getSimpleName();
    /**
     * Page index of the current-weather page, used both as the mBeans/pager index and to pick the
     * background event id; static, so shared by every instance.
     */
    public static           int      sPageIdCurrent  = 0;
    /**
     * Evaluated once at class initialisation (0 + 1 = 1), so later changes to sPageIdCurrent do
     * not move it.
     */
    public static           int      sPageIdForecast = sPageIdCurrent + 1;
    /**
     * Static flag, so only the first onResume of any instance in the process scrolls the tab bar
     * back to its origin.
     */
    public static           boolean  mIsFirstIn = true;
    /**
     * Filled by the constructor in page order; position in this list is the pager position.
     */
    public                  ArrayList<PageConfigBean> mBeans;
    public TabLayout                     mTabBar;
    public         WeatherViewPager      mViewPager;
    /**
     * Single reused instance: mEventId is 1 while the current-weather page is shown and 0
     * otherwise, and the same object is reposted on each change.
     */
    public         BackgroundEvent       mBgEvent        = new BackgroundEvent();
    /**
     * Posted by this fragment with mEventId 0; onPageEvent only acts on id 1, so its own posts do
     * not feed back into the pager.
     */
    public         PageEvent             mPageEvent      = new PageEvent();
    public         WeatherViewPager.PagerAdapter mAdapter;
    public         boolean               isOutSide       = true;
    public TextView                      mTvToast;
    public         ValueAnimator         objectAnimator;
    /**
     * Loaded from the "is_need_check_location" preference each time handleOnLocation runs.
     */
    public boolean mNeedCheckLocation = true;
    public boolean mRefuseCheckLocation = false;
    public TextView                  mTxtLocation;
    public ViewGroup                 mLocationMenu;
    public ImageView                 mImgAuto;
    public LocationPopupWindow       mLocationPopupWindow;
    /**
     * Measured tab-bar height, 0 until the post in onCreateView runs after layout; used as the
     * target when re-expanding the bar and as the translation sent on collapse.
     */
    public int                       mTabBarHeight   = 0;
    /**
     * Reused TranslationYEvent posted each time the app bar reports COLLAPSED.
     */
    public TranslationYEvent         event           = new TranslationYEvent();
    /**
     * While false, set15dayHintVisibility shows the lav_bg hint on the forecast tab.
     */
    public boolean                   hasClick15dayTab = false;
    /**
     * True from showToast until hideToast starts the fade-out; any showToast call in that window
     * is dropped.
     */
    public boolean                   mIsShowing;
    public View newsTitleBar;
    /**
     * Records that the bar was collapsed, so the re-expand animation runs only on a
     * collapsed-to-other transition and not on every non-collapsed state.
     */
    public boolean isCollapsed;
    public VideoUnLockDialog        unLockDialog;
    /**
     * Page that last received onPageShowAfterScrolled; compared on each idle scroll to decide
     * whether a hide callback is due.
     */
    public                  WeatherViewPager.IPageFragment                             mCurrentFragment;
    /**
     * Read from the "has_first_click_video" preference in onCreateView; setLock writes that
     * preference when an ad click arrives.
     */
    public         boolean             mIsUnLock;
    public         SidebarIcon mBtnSidebar;
    public View rootView;
    public static final String USER_AB_TYPE     = "old_ab_user";
    /**
     * Kept as one instance so autoHide can remove a pending copy before posting again.
     */
    public Runnable mAutoHideRunnable = () -> hideToast();
    /**
     * Removing before posting means repeated calls restart a single 1000 ms delay instead of
     * queueing several hides.
     */
    private void autoHide() {
        MainHandler.getHandler().removeCallbacks(mAutoHideRunnable);
        MainHandler.getHandler().postDelayed(mAutoHideRunnable, 1000);
    }
    /**
     * Building the page configs here guarantees mBeans is populated before onCreateView reads it.
     */
    public WeatherMainFragment() {
        initPageConfigBeans();
    }

    /**
     * Reused intercept event, posted with intercept false after a collapse and after an unlock
     * click.
     */
    public OnInterceptEvent interceptEvent = new OnInterceptEvent();
    /**
     * Builds, without starting, a 150 ms decelerating animator that rewrites the view's layout
     * height each frame; for example 0 to mTabBarHeight grows a hidden tab bar back to full
     * height.
     */
    private ValueAnimator getObjectAnimator(final View view, int start, int end) {
        ValueAnimator answer = ValueAnimator.ofInt(start, end);
        answer.setInterpolator(new DecelerateInterpolator());
        answer.setDuration(150);
        answer.addUpdateListener(
                animation -> {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = value;
                    // Reassigning the params is what requests a new layout; changing lp.height
                    // alone would not resize the view.
                    view.setLayoutParams(lp);
                }
        );
        return answer;
    }
    /**
     * Does nothing unless a toast is showing and the view exists; fades the toast to transparent
     * over 1000 ms.
     */
    private void hideToast() {
        if (mIsShowing && mTvToast != null) {
            mIsShowing = false;
            // The listener is cleared before cancelling so the fade-in's end callback cannot call
            // autoHide again.
            mTvToast.animate()
                    .setListener(null)
                    .cancel();
            mTvToast.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .start();
        }
    }
    /**
     * add(index, ...) needs index 0 filled before index 1, otherwise adding at 1 into an empty
     * list throws IndexOutOfBoundsException, so the current page must be added first.
     */
    private void initPageConfigBeans() {
        if (mBeans == null) {
            mBeans = new ArrayList<>();
        }
        mBeans.add(sPageIdCurrent, new PageConfigBean(R.string.weather_info_tab_current, CurrentWeatherInfoFragment.class));
        mBeans.add(sPageIdForecast, new PageConfigBean(R.string.weather_info_tab_forecast_15_day, ForecastFragment.class));
    }
    /**
     * False when no location is selected; with one selected, TextUtils.equals also treats two null
     * keys as a match.
     */
    private boolean isSelectedLocationKey(String locationKey) {
        LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
        return bean != null && TextUtils.equals(locationKey, bean.getKey());
    }
    /**
     * Ignores updates before the header views exist and updates for unselected beans; the UI
     * change is run through runOnMainThread, and an empty localized name falls back to the state
     * name.
     */
    private void refreshSelectedLocation(final LocationBean bean) {
        if (mTxtLocation != null && bean.isSelected()) {
            RemoteModuleInitializer.runOnMainThread(() -> {
                mImgAuto.setVisibility(bean.isAuto() ? View.VISIBLE : View.INVISIBLE);
                if (TextUtils.isEmpty(bean.getLocalizedName())) {
                    mTxtLocation.setText(bean.getStateName());
                } else {
                    mTxtLocation.setText(bean.getLocalizedName());
                }
            });
        }
    }
    @Override
    public void onLocationAdded(LocationBean bean) {
    }
    @Override
    public void onLocationRemoved(LocationBean bean) {
    }
    @Override
    public void onLocationUpdated(LocationBean bean) {
        refreshSelectedLocation(bean);
    }
    @Override
    public void onAutoLocationChanged(LocationBean bean) {
        refreshSelectedLocation(bean);
    }
    @Override
    public void onLocationKeyUpdated(final String oldLocationKey, final String newLocationKey) {
    }
    @Override
    public void onLocationFailed() {
    }
    @Override
    public void onLocationKeyFailed(String key, double lat, double lon) {
    }
    /**
     * Reads the preference flag and, when it is set, decides the first-run location action.
     * firstLocation ends true when saved locations exist, false when the list is empty but an auto
     * location exists, and true when both are absent. If firstLocation is true and the last auto
     * location failed, the add-location screen opens with entrance "3". If it is true and auto
     * location succeeded, the located place is added. If it is false, nothing happens.
     */
    public void handleOnLocation() {
        mNeedCheckLocation = WeatherPreference.getPreference().getBoolean("is_need_check_location", true);
        if (mNeedCheckLocation) {
            ArrayList<LocationBean> arrayList = LocationManager.getInstance().getLocations();
            boolean firstLocation = true;
            if (!arrayList.isEmpty() || LocationManager.getInstance().getAutoLocationBean() != null) {
                firstLocation = false;
            }
            // This overrides the previous check, so a non-empty saved list always counts as a
            // first location.
            if(!arrayList.isEmpty()){
                firstLocation = true;
            }
            if (!firstLocation || !LocationManager.getInstance().isLastAutoLocationSuccess()) {
                if (firstLocation) {
                    Bundle args = new Bundle();
                    args.putString("entrance", "3");
                    switchFragment(AddLocationFragment.class, args, true);
                }
            } else {
                LocationManager.getInstance().addLocationAfterLocationSuccess();
            }
            // Written on every path through the check, so the whole block runs once until the
            // preference is reset.
            WeatherPreference.getPreference().putBoolean("is_need_check_location", false);
        }
    }
    /**
     * Both registrations are paired with removals in onDestroy, not onDestroyView, so events keep
     * arriving while only the view is torn down.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocationManager.getInstance().addOnLocationChangedListener(this);
        EventBus.getDefault().register(this);
    }
    /**
     * On the current-weather page the host activity is finished, with any exception swallowed. The
     * page's own onBackPressed is still called and its result returned, on either page.
     */
    @Override
    public boolean onBackPressed() {
        BaseFragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof CurrentWeatherInfoFragment) {
            try {
                getActivity().finish();
            } catch (Exception e) {
            }
        }
        return fragment.onBackPressed();
    }
    /**
     * Skipped once a refusal was stored. The rationale step continues straight away, and both the
     * granted and the denied branch run handleOnLocation. A denial also stores the refusal, so
     * later instances never reach handleOnLocation from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WeatherSpUtils.INSTANCE.getBoolean("is_refuse_location_permission", false)) {
            AndPermission.with(this).
                    runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale((rationaleContext, data, executor) -> {
                        executor.execute();
                    })
                    .onGranted((permissions) -> {
                        handleOnLocation();
                    })
                    .onDenied((permissions) -> {
                        handleOnLocation();
                        WeatherSpUtils.INSTANCE.putBoolean("is_refuse_location_permission", true);
                    })
                    .start();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_main, container, false);
        mBtnSidebar = (SidebarIcon) view.findViewById(R.id.sidebar_icon);
        newsTitleBar= view.findViewById(R.id.news_title_bar);
        newsTitleBar.setOnClickListener(this);
        rootView = view.findViewById(R.id.root);
        view.findViewById(R.id.news_back).setOnClickListener(v-> EventBus.getDefault().post(new ClickNewsBackEvent()));
        mBtnSidebar.setOnClickListener(this);
        mTabBar = (TabLayout) view.findViewById(R.id.weather_info_tab_bar);
        // Measuring inside post waits for the first layout pass; read synchronously the height
        // would still be 0.
        mTabBar.post(new Runnable() {
            @Override
            public void run() {
                mTabBarHeight = mTabBar.getMeasuredHeight();
            }
        });
        mViewPager = (WeatherViewPager) view.findViewById(R.id.weather_info_pager);
        mTvToast = (TextView) view.findViewById(R.id.tv_main_toast);
        mLocationMenu = (ViewGroup) view.findViewById(R.id.location_menu);
        mLocationMenu.setOnClickListener(this);
        mImgAuto = (ImageView) mLocationMenu.findViewById(R.id.img_auto_location);
        mTxtLocation = (TextView) mLocationMenu.findViewById(R.id.txt_city_name);
        // Initial header fill using the same auto-icon and name fallback as
        // refreshSelectedLocation.
        LocationBean bean = LocationManager.getInstance().getSelectedLocationBean();
        if (bean != null) {
            mImgAuto.setVisibility(bean.isAuto() ? View.VISIBLE : View.INVISIBLE);
            if (TextUtils.isEmpty(bean.getLocalizedName())) {
                mTxtLocation.setText(bean.getStateName());
            } else {
                mTxtLocation.setText(bean.getLocalizedName());
            }
        }
        // Pages are created by reflection from their classes; if one fails, the error is printed
        // and that page is left out of the adapter.
        ArrayList<WeatherViewPager.PageBean> beans = new ArrayList<>(mBeans.size());
        for (int i = 0; i < mBeans.size(); i++) {
            PageConfigBean config = mBeans.get(i);
            try {
                BaseFragment fragment = config.mFragmentClazz.newInstance();
                beans.add(new WeatherViewPager.PageBean(config.mTitleId, fragment));
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        mAdapter = new WeatherViewPager.PagerAdapter(mActivity.getApplicationContext(), getChildFragmentManager(), beans);
        // Limit equals the page count (2), so no page is destroyed when off screen.
        mViewPager.setOffscreenPageLimit(beans.size());
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setScroll(true);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views below
        // must be set after this call.
        mTabBar.setupWithViewPager(mViewPager);
        // Tabs show the "_new" title strings rather than the mTitleId stored in each
        // PageConfigBean.
        mTabBar.getTabAt(0).setCustomView(getTabView(getResources().getString(R.string.weather_info_tab_current_new)));
        mTabBar.getTabAt(1).setCustomView(getTabView(getResources().getString(R.string.weather_info_tab_forecast_15_day_new)));
        mIsUnLock = WeatherPreference.getPreference().getBoolean("has_first_click_video", false);
        mTabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                WeatherMainFragment.this.mViewPager.setCurrentItem(tab.getPosition());
                    // The size is re-applied after the style so both tab states keep a 16 sp label
                    // whatever the style sets.
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_name);
                    tv.setTextAppearance(getContext(), R.style.TextStyleSelected);
                    tv.setTextSize(16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_name);
                tv.setTextAppearance(getContext(), R.style.TextStyleNormal);
                tv.setTextSize(16);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is styled as selected by hand because the listener was added after the
        // initial selection had already happened.
        TextView tabRec = (TextView) mTabBar.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_name);
        TextView tabForecast = (TextView) mTabBar.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_name);
        tabRec.setTextSize(16);
        tabForecast.setTextSize(16);
        tabRec.setTextAppearance(getContext(), R.style.TextStyleSelected);
        mViewPager.setScroll(true);
        // Padding is given in raw pixels, not dp.
        tabForecast.setPadding(48, 0, 48, 0);
        mViewPager.setCurrentItem(sPageIdCurrent);
        // Announces the background for the current-weather page, which the line above just
        // selected.
        mBgEvent.mEventId = 1;
        EventBus.getDefault().post(mBgEvent);

        return view;
    }
    /**
     * Maps tab 0 and 1 to the older title strings; any other index leaves the tab unchanged.
     */
    private void setTabBarAUser(int index, TabLayout.Tab tab){
        if (index==0) tab.setCustomView(getTabView(getResources().getString(R.string.weather_info_tab_current)));
        else if (index==1) tab.setCustomView(getTabView(getResources().getString(R.string.weather_info_tab_forecast_15_day)));
    }
    /**
     * Same mapping as setTabBarAUser but with the "_new" title strings.
     */
    private void setTabBarBUser(int index, TabLayout.Tab tab){
        if (index==0) tab.setCustomView(getTabView(getResources().getString(R.string.weather_info_tab_current_new)));
        else if (index==1) tab.setCustomView(getTabView(getResources().getString(R.string.weather_info_tab_forecast_15_day_new)));
    }
    /**
     * Assumes the forecast tab already has its custom view from getTabView.
     */
    private void set15dayHintVisibility() {
        mTabBar.getTabAt(1).getCustomView().findViewById(R.id.lav_bg).setVisibility(hasClick15dayTab ? View.GONE : View.VISIBLE);
    }
    /**
     * The tab layout is inflated without a parent, so match-parent params and zero padding are set
     * explicitly.
     */
    public View getTabView(String tabName) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tips_tablayout, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_name);
        textView.setText(tabName);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setPadding(0, 0, 0, 0);
        return view;
    }
    @Override
    public int getContainerViewId() {
        return R.id.main_container;
    }
    /**
     * Returns null before the pager exists; otherwise updates the shared event to 1 for the
     * current-weather page and 0 for any other page.
     */
    @Override
    public BackgroundEvent getEnterBackgroundEvent() {
        if (mViewPager == null) {
            return null;
        }
        if (mViewPager.getCurrentItem() != sPageIdCurrent) {
            mBgEvent.mEventId = 0;
        } else {
            mBgEvent.mEventId = 1;
        }
        return mBgEvent;
    }
    @Override
    public int[] getEnterExitAnimation() {
        // Two animator resources followed by two zero entries.
        return new int[]{
                R.animator.main_fragment_enter,
                R.animator.sidebar_fragment_exit,
                0,
                0
        };
    }
    /**
     * The sidebar opens only when the parent is a MainTabFragment. The location menu builds a new
     * popup on each click and keeps it so onDestroyView can dismiss it. Clicks on newsTitleBar
     * match no case and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sidebar_icon:
                Fragment parent = getParentFragment();
                if (parent != null && parent instanceof MainTabFragment) {
                    ((MainTabFragment) parent).jumpToSidebarFragment();
                }
                break;
            case R.id.location_menu:
                mLocationPopupWindow = new LocationPopupWindow(getContext());
                mLocationPopupWindow.showAtLocation(mLocationMenu, 0, 0);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tab-bar height animator if it is still running.
        if (objectAnimator != null){
            if (objectAnimator.isRunning())   objectAnimator.cancel();
        }
        LocationManager.getInstance().removeOnLocationChangedListener(this);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the last popup so it does not stay on screen without its anchor view.
        if (mLocationPopupWindow != null) {
            mLocationPopupWindow.dismiss();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        return;
    }
    @Subscribe
    public void onPageEvent(PageEvent event) {
        // Only id 1 requests are honoured; id 0 is what setTabSelected posts.
        if (event.mEventId == 1) {
            mViewPager.setCurrentItem(event.mPosition, event.mSmoothScroll);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    /**
     * When scrolling settles, a changed page gets a hide callback first, then the current page
     * always gets a show callback, even if it was already shown. The cast requires every page
     * fragment to implement IPageFragment.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_IDLE == state) {
            WeatherViewPager.IPageFragment fragment = (WeatherViewPager.IPageFragment) mAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != mCurrentFragment) {
                if (mCurrentFragment != null) {
                    mCurrentFragment.onPageHideAfterScrolled();
                }
            }
            mCurrentFragment = fragment;
            mCurrentFragment.onPageShowAfterScrolled();
        }
    }
    @Override
    public void onPageSelected(int position) {
        setTabSelected(position);
    }
    /**
     * Posts two events on each page change: a background id (1 on page 0, 0 otherwise) and a
     * PageEvent with id 0 carrying the new position.
     */
    private void setTabSelected(int position) {
        if (position == sPageIdCurrent) {
            mBgEvent.mEventId = 1;
        } else {
            mBgEvent.mEventId = 0;
        }
        EventBus.getDefault().post(mBgEvent);
        mPageEvent.mEventId = 0;
        mPageEvent.mPosition = position;
        EventBus.getDefault().post(mPageEvent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSuccessEvent event) {
        // Only the selected location's refresh is announced; the message is refresh_success_2,
        // then the publish time, then detail_publish.
        if (isSelectedLocationKey(event.getLocationKey())) {
            String publishTime = event.getPublishTime();
            showToast(new ToastBean(R.drawable.refresh_success, getString(R.string.refresh_success_2) + publishTime + getString(R.string.detail_publish)));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFailedEvent(RefreshFailedEvent event) {
        if (isSelectedLocationKey(event.getLocationKey())) {
            showToast(new ToastBean(R.drawable.refresh_fail, getString(R.string.refresh_failed)));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInMinEvent(RefreshedInOneMinEvent event) {
        if(isSelectedLocationKey(event.getLocationKey())){
            showToast(new ToastBean(R.drawable.refresh_time, getString(R.string.refresh_in_one_min)));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInTenMinEvent(RefreshedInTenMinEvent event) {
        if (isSelectedLocationKey(event.getLocationKey())) {
            // getString here is wrapped, and any exception goes to CrashReport instead of
            // propagating into the EventBus delivery.
            try {
                showToast(new ToastBean(R.drawable.refresh_time, getString(R.string.refresh_in_one_min)));
            } catch (Exception e) {
                CrashReport.report(e);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNetworkErrorEvent(RefreshNetworkErrorEvent event) {
        if (isSelectedLocationKey(event.getLocationKey())) {
            showToast(new ToastBean(R.drawable.refresh_wifi,getString(R.string.refresh_network_error)));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs once per process because mIsFirstIn is static; resetBgBlur then reposts the
        // background for the visible page.
        if (mIsFirstIn) {
            mTabBar.scrollTo(0, 0);
            mIsFirstIn = false;
        }
        resetBgBlur();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(AppBarStateChangeListener.State state) {
        // Collapse hides the tab bar instantly by setting its height to 0. It shows the news title
        // bar on an opaque white background and switches the status bar to light mode. It then
        // posts an upward translation of mTabBarHeight and an intercept-off event.
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            isCollapsed = true;
            ViewGroup.LayoutParams lp = mTabBar.getLayoutParams();
            lp.height = 0;
            mTabBar.setLayoutParams(lp);
            newsTitleBar.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(0xFFFFFFFF);
            try {
                StatusBarHelper.setLightMode(getActivity());
            } catch (Exception e) {
            }
            event.setUp(true);
            event.setValue(mTabBarHeight);
            EventBus.getDefault().post(event);

            interceptEvent.setIntercept(false);
            EventBus.getDefault().post(interceptEvent);
        } else {
            // Any non-collapsed state reverses the collapse, but only when isCollapsed is set; if
            // mTabBarHeight is still 0 the animation runs 0 to 0 and the bar stays hidden.
            if (isCollapsed) {
                objectAnimator = getObjectAnimator(mTabBar, 0, mTabBarHeight);
                newsTitleBar.setVisibility(View.GONE);
                // Fully transparent background, undoing the white set on collapse.
                rootView.setBackgroundColor(0x00000000);
                try {
                    StatusBarHelper.setDarkMode(getActivity());
                } catch (Exception e) {
                }

                objectAnimator.start();
                isCollapsed = false;
            }
        }
    }
    /**
     * Skipped while hidden, and nothing is posted when getEnterBackgroundEvent returns null.
     */
    public           void  resetBgBlur() {
        if (!isHidden()) {
            BackgroundEvent event = getEnterBackgroundEvent();
            if (event != null) {
                EventBus.getDefault().post(event);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLock(ShowAdEvent showAdEvent) {
        // Non-click ad events are ignored. A click saves the flag synchronously via commit and
        // closes unLockDialog, which must already be assigned. It then enables paging, moves to
        // the forecast page, styles its tab and hides its lock_bg overlay.
        if (showAdEvent.isClick()) {
            WeatherPreference.getPreference().putBoolean("has_first_click_video", true).commit();
            isOutSide = false;

            // The cancel listener is removed first so the cancel call below does not run it.
            unLockDialog.setOnCancelListener(null);
            unLockDialog.cancel();
            mViewPager.setScroll(true);
            mViewPager.setCurrentItem(sPageIdForecast);
            TextView tabForecast = (TextView) mTabBar.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_name);
            tabForecast.setTextAppearance(getContext(), R.style.TextStyleSelected);
            tabForecast.setTextSize(16);
            tabForecast.setPadding(48, 0, 48, 0);
            mTabBar.getTabAt(1).getCustomView().findViewById(R.id.lock_bg).setVisibility(View.GONE);
            interceptEvent.setIntercept(false);
            EventBus.getDefault().post(interceptEvent);
        }
    }

    public LottieAnimationView lottieAnimationView;
    /**
     * A toast runs about 3 s: 1 s fade-in, 1 s wait from autoHide, then a 1 s fade-out from
     * hideToast. Calls made while one is showing are dropped, and new toasts are accepted again
     * once the fade-out starts.
     */
    public void showToast(ToastBean toastBean) {

        if (mIsShowing) return;
        mTvToast.setCompoundDrawablesWithIntrinsicBounds(toastBean.getDrawableResId(), 0, 0, 0);
        mTvToast.setText(toastBean.getMessage());
        mIsShowing = true;

        // Stops any fade still running, with its listener detached so it cannot trigger autoHide.
        mTvToast.animate().setListener(null).cancel();
        mTvToast.setAlpha(0);
        mTvToast.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        autoHide();
                    }
                }).start();
    }
    @Override
    public boolean needCacheInMemory() {
        // Tells BaseFragment's caching logic to keep this fragment in memory.
        return true;
    }
    /**
     * Loads "<assetName>.json" from assets synchronously, rewinds the view to progress 0 and plays
     * it. A missing asset or an unset lottieAnimationView ends in the catch block, which only
     * prints the error.
     */
    private void showLocalLottieEffects(final String assetName) {
        try {
            LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), assetName + ".json");
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setProgress(0);
            lottieAnimationView.setComposition(composition);
            lottieAnimationView.playAnimation();
            lottieAnimationView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pairs a tab title resource with a fragment class; the class needs an accessible no-argument
     * constructor for newInstance in onCreateView.
     */
    private static class PageConfigBean {
        public int mTitleId;
        public Class<? extends BaseFragment> mFragmentClazz;
        public PageConfigBean(int titleId, Class<? extends BaseFragment> fragmentClazz) {
            mTitleId = titleId;
            mFragmentClazz = fragmentClazz;
        }
    }
}
