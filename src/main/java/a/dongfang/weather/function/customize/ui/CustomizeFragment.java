/*
 * Drives a pager tab that previews two online widgets and two wallpapers and links to the theme
 * store. lazyFetchData asks CustomizePresenter for data. The presenter answers through the
 * CustomizeUIInterface methods, which either load the preview images with Glide or swap a
 * section's image container for its reload view. Each tap goes to a presenter navigation method
 * and is logged with a statistics event, and tapping a reload view requests the data again. The
 * first time the tab becomes visible, the add-widget guide dialog is shown once and a preference
 * flag records that.
 */
package a.dongfang.weather.function.customize.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.function.customize.presenter.CustomizePresenter;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.main.ui.WeatherViewPager;
import a.dongfang.weather.function.weather.ui.LinearReLoadView;
import a.dongfang.weather.initializer.VersionCircleMonitor;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.ui.viewinterface.BaseLazyFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * The view fields are bound in onCreateView and stay null until then; each mark view holds the
 * feature icon for the matching preview.
 */
public class CustomizeFragment extends BaseLazyFragment<CustomizeUIInterface, CustomizePresenter> implements
        WeatherViewPager.IPageFragment, View.OnClickListener, CustomizeUIInterface {

    public ImageView mWallPaperImageLeft;
    public ImageView mWallPaperImageRight;

    public ImageView mWidgetImageLeft;
    public ImageView mWidgetImageRight;

    public LinearReLoadView           mReloadViewWallpaper;
    public LinearReLoadView           mReloadViewWidget;
    public ScrollView                 mScrollView;

    public ImageView mWallPaperMarkLeft;
    public ImageView mWidgetMarkLeft;
    public ImageView mWallPaperMarkRight;
    public ImageView mWidgetMarkRight;

    public LinearLayout mWallPaperContainer;
    public LinearLayout mWidgetContainer;
    /**
     * Created in onCreate and reused by setUserVisibleHint, which builds a fresh instance instead
     * while this is still null.
     */
    public AddWidgetGuideDialog mDialog;
    public LinearLayout mVipLayout;

    @Override
    public CustomizePresenter createPresenter() {
        return new CustomizePresenter();
    }

    @Override
    public void initBackHandledInterface() {

    }

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public BackgroundEvent getEnterBackgroundEvent() {
        return null;
    }

    @Override
    public void lazyFetchData() {
        // Requests the previews; results come back through showWidgetImage, showWallpaperImage or
        // showloadFailView, and the two refresh clicks call the same requestData.
        mPresenter.requestData();
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

    @Override
    public int[] getEnterExitAnimation() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Returns true on every call, so each back press is reported as handled. Its only effect is a
     * PageEvent posted on the default EventBus with event id 1, WeatherMainFragment.sPageIdCurrent
     * as the position and smooth scrolling on.
     */
    @Override
    public boolean onBackPressed() {
        PageEvent pageEvent = new PageEvent();
        pageEvent.mEventId = 1;
        pageEvent.mPosition = WeatherMainFragment.sPageIdCurrent;
        pageEvent.mSmoothScroll = true;
        EventBus.getDefault().post(pageEvent);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each navigation tap also uploads a statistic whose last argument tells the source apart.
        // cus_tab_main uses 1 for widgets, 2 for wallpapers and 4 for local. cus_pic_cli and
        // cus_more_cli use 1 for widget targets and 2 for wallpaper targets, so both widget
        // previews log the same value.
        switch (v.getId()) {
            case R.id.weather_customize_widgets:
                mPresenter.navigate2ThemeStoreWidgetsOnline();
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_tab_main", "",
                        "1");
                break;
            case R.id.weather_customize_wallpapers:
                mPresenter.navigate2ThemeStoreWallpaperOnline();
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_tab_main", "",
                        "2");
                break;
            case R.id.weather_customize_local:
                /**
                 * 本地控件
                 */
                mPresenter.navigate2ThemeStoreWidgetLocal();
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_tab_main", "",
                        "4");
                break;
            case R.id.weather_customize_vip:
                /**
                 * VIP专题
                 */
                break;
            // Both refresh views reload the whole data set through requestData, but only the
            // tapped view starts its refresh animation.
            case R.id.weather_customize_widget_refresh:
                mPresenter.requestData();
                mReloadViewWidget.startRefreshAnim();
                break;
            case R.id.weather_customize_wallpaper_refresh:
                mPresenter.requestData();
                mReloadViewWallpaper.startRefreshAnim();
                break;
            case R.id.weather_customize_widget_img1:
                // PositionId tells the presenter which of the four preview slots was tapped.
                mPresenter.navigate2GooglePlay(CustomizePresenter.PositionId.WIDGET_LEFT);
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_pic_cli", "", "1");
                break;
            case R.id.weather_customize_widget_img2:
                mPresenter.navigate2GooglePlay(CustomizePresenter.PositionId.WIDGET_RIGHT);
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_pic_cli", "", "1");
                break;
            case R.id.weather_customize_wallpaper_img1:
                mPresenter.navigate2GooglePlay(CustomizePresenter.PositionId.WALLPAPER_LEFT);
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_pic_cli", "", "2");
                break;
            case R.id.weather_customize_wallpaper_img2:
                mPresenter.navigate2GooglePlay(CustomizePresenter.PositionId.WALLPAPER_RIGHT);
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_pic_cli", "", "2");
                break;
            // The card areas open the same online store screens as the top tab buttons but log
            // under cus_more_cli instead of cus_tab_main.
            case R.id.weather_customize_card_widget:
                mPresenter.navigate2ThemeStoreWidgetsOnline();
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_more_cli", "", "1");
                break;
            case R.id.weather_customize_card_wallpaper:
                mPresenter.navigate2ThemeStoreWallpaperOnline();
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "cus_more_cli", "", "2");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so that one instance is reused across visibility changes; setUserVisibleHint
        // can be called before onCreate, which is why it checks for null.
        mDialog = new AddWidgetGuideDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.weather_customize,
                null);
        contentView.findViewById(R.id.weather_customize_widgets).setOnClickListener(this);
        contentView.findViewById(R.id.weather_customize_wallpapers).setOnClickListener(this);
        contentView.findViewById(R.id.weather_customize_local).setOnClickListener(this);

        mVipLayout = (LinearLayout) contentView.findViewById(R.id.weather_customize_vip);
        mVipLayout.setOnClickListener(this);

        // The VIP entry is hidden when either isOnlySvipVersion or isOnlyThemeVipVersion is true;
        // otherwise it keeps the visibility set in the layout.
        if (ProductManager.getInstance().isOnlySvipVersion() || ProductManager.getInstance().isOnlyThemeVipVersion()) {
            mVipLayout.setVisibility(View.GONE);
        }

        mWidgetImageLeft = (ImageView) contentView.findViewById(R.id.weather_customize_widget_1);
        mWidgetImageRight = (ImageView) contentView.findViewById(R.id.weather_customize_widget_2);
        mWallPaperImageLeft = (ImageView) contentView.findViewById(R.id.weather_customize_wallpaper_1);
        mWallPaperImageRight = (ImageView) contentView.findViewById(R.id.weather_customize_wallpaper_2);

        // The reload views act as both the failure placeholder and the retry button;
        // showloadFailView and showWidgetImage toggle them against the image containers.
        mReloadViewWidget = (LinearReLoadView) contentView.findViewById(R.id.weather_customize_widget_refresh);
        mReloadViewWidget.setOnClickListener(this);
        mReloadViewWallpaper = (LinearReLoadView) contentView.findViewById(R.id.weather_customize_wallpaper_refresh);
        mReloadViewWallpaper.setOnClickListener(this);

        mWallPaperContainer = (LinearLayout) contentView.findViewById(R.id.weather_customize_img_container);
        mWidgetContainer = (LinearLayout) contentView.findViewById(R.id.weather_customize_widget_container);

        mWidgetMarkLeft = (ImageView) contentView.findViewById(R.id.weather_customize_widget_1_mark);
        mWidgetMarkRight = (ImageView) contentView.findViewById(R.id.weather_customize_widget_2_mark);
        mWallPaperMarkLeft = (ImageView) contentView.findViewById(R.id.weather_customize_wallpaper_1_mark);
        mWallPaperMarkRight = (ImageView) contentView.findViewById(R.id.weather_customize_wallpaper_2_mark);

        // Clicks are registered on the img1 and img2 ids, which differ from the widget_1/widget_2
        // and wallpaper_1/wallpaper_2 image views that Glide loads into.
        contentView.findViewById(R.id.weather_customize_wallpaper_img1).setOnClickListener(this);
        contentView.findViewById(R.id.weather_customize_wallpaper_img2).setOnClickListener(this);
        contentView.findViewById(R.id.weather_customize_widget_img1).setOnClickListener(this);
        contentView.findViewById(R.id.weather_customize_widget_img2).setOnClickListener(this);

        contentView.findViewById(R.id.weather_customize_card_widget).setOnClickListener(this);
        contentView.findViewById(R.id.weather_customize_card_wallpaper).setOnClickListener(this);

        mScrollView = (ScrollView) contentView.findViewById(R.id.weather_customize_scrollview);
        return contentView;
    }

    @Override
    public void onPageHideAfterScrolled() {
        // The null check covers the pager hiding the page before onCreateView has run; scrolling
        // back to the top makes the tab open at its start on the next visit.
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onPageShowAfterScrolled() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint may arrive before the fragment is attached, so all the work below is
        // skipped while getActivity is null, including the tab-entry statistic.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                // The guide shows only while the stored flag is still true and
                // VersionCircleMonitor does not report an upgrade user. The flag is cleared right
                // after the dialog is shown, so the guide appears at most once; upgrade users
                // leave the flag untouched.
                if (isFirstTimeIn() && !VersionCircleMonitor.isUpgradeUser(getActivity())) {
                    if (mDialog != null) {
                        mDialog.show();
                    } else {
                        new AddWidgetGuideDialog(getActivity()).show();
                    }
                    WeatherPreference.getPreference().putBoolean("is_first_in_customize_tab", false)
                            .commit();
                }
                // Logged every time the tab becomes visible with an activity attached, not only on
                // the first entry.
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "ent_main_tab", "", "",
                        "4");
            }
        }
    }

    /**
     * Needs at least two entries: index 0 fills the left wallpaper preview and index 1 the right
     * one, and a shorter list throws IndexOutOfBoundsException. The reload views are restored by
     * showWidgetImage, not here.
     */
    @Override
    public void showWallpaperImage(List<CustomizePresenter.WidgetDataWrapper> data) {
        //左
        CustomizePresenter.WidgetDataWrapper w = data.get(0);

        ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                .load(w.mWidgetDataBean.getImageURL())
                .placeholder(R.drawable.weather_customize_place_holder))
                .into(mWallPaperImageLeft);

        // The mark is touched only for coupon-supporting items. A non-empty feature icon URL makes
        // it visible and loads the icon, while an empty or null URL hides it and keeps its space.
        // For other items the mark keeps whatever visibility it had.
        if (w.isSupportCoupons) {
            if (!TextUtils.isEmpty(w.appInfoBean.getFeatureIconURL())) {
                mWallPaperMarkLeft.setVisibility(View.VISIBLE);
                Glide.with(WeatherAppState.getContext())
                        .load(w.appInfoBean.getFeatureIconURL())
                        .into(mWallPaperMarkLeft);
            } else {
                mWallPaperMarkLeft.setVisibility(View.INVISIBLE);
            }
        }

        //右
        w = data.get(1);
        ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                .load(w.mWidgetDataBean.getImageURL())
                .placeholder(R.drawable.weather_customize_place_holder))
                .into(mWallPaperImageRight);

        if (w.isSupportCoupons) {
            if (!TextUtils.isEmpty(w.appInfoBean.getFeatureIconURL())) {
                mWallPaperMarkRight.setVisibility(View.VISIBLE);
                Glide.with(WeatherAppState.getContext())
                        .load(w.appInfoBean.getFeatureIconURL())
                        .into(mWallPaperMarkRight);
            } else {
                mWallPaperMarkRight.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void showWidgetImage(List<CustomizePresenter.WidgetDataWrapper> data) {
        // Leaves the failure state: any visible reload view, for widgets or wallpapers, is hidden
        // and its container shown again, so a successful widget load also restores the wallpaper
        // section.
        if (mReloadViewWidget.getVisibility() == View.VISIBLE) {
            mReloadViewWidget.setVisibility(View.GONE);
            mWidgetContainer.setVisibility(View.VISIBLE);
        }
        if (mReloadViewWallpaper.getVisibility() == View.VISIBLE) {
            mReloadViewWallpaper.setVisibility(View.GONE);
            mWallPaperContainer.setVisibility(View.VISIBLE);
        }

        //左
        CustomizePresenter.WidgetDataWrapper w = data.get(0);

        ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                .load(w.mWidgetDataBean.getImageURL())
                .placeholder(R.drawable.weather_customize_place_holder))
                .into(mWidgetImageLeft);

        // Same mark rule as for the wallpaper previews. For example, isSupportCoupons true with an
        // empty icon URL leaves mWidgetMarkLeft INVISIBLE.
        if (w.isSupportCoupons) {
            if (!TextUtils.isEmpty(w.appInfoBean.getFeatureIconURL())) {
                mWidgetMarkLeft.setVisibility(View.VISIBLE);
                Glide.with(WeatherAppState.getContext())
                        .load(w.appInfoBean.getFeatureIconURL())
                        .into(mWidgetMarkLeft);
            } else {
                mWidgetMarkLeft.setVisibility(View.INVISIBLE);
            }
        }

        //右
        w = data.get(1);
        ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                .load(w.mWidgetDataBean.getImageURL())
                .placeholder(R.drawable.weather_customize_place_holder))
                .into(mWidgetImageRight);
        
        if (w.isSupportCoupons) {
            if (!TextUtils.isEmpty(w.appInfoBean.getFeatureIconURL())) {
                mWidgetMarkRight.setVisibility(View.VISIBLE);
                Glide.with(WeatherAppState.getContext())
                        .load(w.appInfoBean.getFeatureIconURL())
                        .into(mWidgetMarkRight);
            } else {
                mWidgetMarkRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A widgetId of -1 swaps both sections to their reload views, 1 swaps only the widget section
     * and 3 only the wallpaper section; any other value changes nothing. For example,
     * showloadFailView(3) hides mWallPaperContainer and shows mReloadViewWallpaper.
     */
    @Override
    public void showloadFailView(int widgetId) {
        if (widgetId == -1) {
            mWallPaperContainer.setVisibility(View.GONE);
            mReloadViewWallpaper.setVisibility(View.VISIBLE);
            mWidgetContainer.setVisibility(View.GONE);
            mReloadViewWidget.setVisibility(View.VISIBLE);
        } else if (widgetId == 1) {
            mWidgetContainer.setVisibility(View.GONE);
            mReloadViewWidget.setVisibility(View.VISIBLE);
        } else if (widgetId == 3) {
            mWallPaperContainer.setVisibility(View.GONE);
            mReloadViewWallpaper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to true, so a missing key counts as a first visit; setUserVisibleHint writes false
     * once the guide has been shown.
     */
    private boolean isFirstTimeIn() {
        return WeatherPreference.getPreference().getBoolean("is_first_in_customize_tab", true);
    }
}
