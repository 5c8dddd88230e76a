/*
 * Left lock-screen page that shows a search entry, the user's frequently used apps and two
 * promoted widgets. Once its view exists, it wires the click handlers and asks the presenter for
 * the app list and the widget data. afterLoadUsedFrequentlyApps and showWidgetImage build those
 * sections, and showloadFailView hides the widget section. Most clicks open something (theme
 * settings, an app, a store page, a widget target) and then finish the host activity. The search
 * entry instead posts an event and switches fragments.
 */
package a.dongfang.weather.function.lockscreen.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import lib.common.base.util.IntentUtils;
import common.base.util.log.Logger;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.ALSEvent;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.function.customize.presenter.CustomizePresenter;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;
import a.dongfang.weather.function.lockscreen.presenter.ALSLockLeftScreenPresenter;
import a.dongfang.weather.info.AppInfo;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.theme.ThemeSettingActivity;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.ui.MVPBaseFragment;
import a.dongfang.weather.utils.QuickClickGuard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ALSLockLeftFragment extends MVPBaseFragment<ALSLockLeftScreenUIInterface, ALSLockLeftScreenPresenter> implements ALSLockLeftScreenUIInterface {

    public LinearLayout mPopularWidgetContainer;
    public LinearLayout mUsedAppContainer;
    public QuickClickGuard mGuard;
    public FrameLayout mPopularWidgetTitle;
    /**
     * Application context taken from WeatherAppState, not the hosting activity.
     */
    public Context mContext;
    public TextView mMore;
    public LinearLayout mLinearSearchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = WeatherAppState.getContext();
        // With a null parent, the root's layout_* attributes from the XML are not applied.
        return inflater.inflate(R.layout.weather_lock_als_left_fragment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard comes from the ALSLockManager singleton rather than being created here, and
        // its limit is set to 1000 before any click can reach it.
        mGuard = ALSLockManager.getInstance().getClickGuard();
        mGuard.setLimitTime(1000);
        mMore = (TextView) findViewById(R.id.more);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_the_mor");
                // The lock activity finishes right after theme settings start, so pressing back
                // does not return to this lock screen.
                Intent intent = ThemeSettingActivity.createToActivityIntent(mActivity, 37, 1, 40);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
        mPopularWidgetContainer = (LinearLayout) findViewById(R.id.popular_widgets_container);
        mPopularWidgetTitle = (FrameLayout) findViewById(R.id.popular_widgets_title);
        mLinearSearchLayout = (LinearLayout) findViewById(R.id.linear_search_layout);
        mLinearSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicking flag is raised before the quick-click check, so it is set even for
                // a click the guard drops.
                ALSLockManager.getInstance().setClicking(true);
                if (mGuard.isQuickClick(view)) {
                    Logger.d("LeftScreen", "isQuickClick");
                    return;
                }
                // This action string matches the state value that makes ALSLockActivityContentView
                // stop intercepting drags.
                ALSEvent alsEvent = new ALSEvent();
                alsEvent.mAction = "change_to_search";
                EventBus.getDefault().post(alsEvent);
                // Unlike the other click handlers, this one does not finish the activity.
                switchFragment(ALSSearchFragment.class, true);
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sc_a000","", "1");
            }
        });
        mUsedAppContainer = (LinearLayout) findViewById(R.id.frequently_used_container);
        // Neither presenter call's return value is used here; the views are built in the callbacks
        // further down.
        initUsedAppContainer();
        mPresenter.requestWidgetData();
        mPresenter.loadSearchForMain();
    }


    private void initPopularWidgets() {
        List<ALSLockLeftScreenPresenter.PopularWidget> widgets = mPresenter.getPopularWidgets();
        if (!widgets.isEmpty()) {
            mPopularWidgetContainer.setVisibility(View.VISIBLE);
            mPopularWidgetTitle.setVisibility(View.VISIBLE);
            int popularWidgetCount = Math.min(2, widgets.size());
            for (int i = 0; i < popularWidgetCount; i ++) {
                final ALSLockLeftScreenPresenter.PopularWidget widget = widgets.get(i);
                ImageView imageView;
                if (i == 0) {
                    imageView = (ImageView) findViewById(R.id.img_popular_widget1);
                } else {
                    imageView = (ImageView) findViewById(R.id.img_popular_widget2);
                }
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(widget.getDrawableResId());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sc_a000","", "3", widget.getPkgName());
                        IntentUtils.openUrl(getActivity().getApplicationContext(), "market://details?id=" + widget.getPkgName());
                        mActivity.finish();
                    }
                });
            }
        } else {
            mPopularWidgetContainer.setVisibility(View.GONE);
            mPopularWidgetTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 加载经常使用应用
     */
    private void initUsedAppContainer() {
        // The return value is not used; afterLoadUsedFrequentlyApps builds the app views.
        mPresenter.getUsedFrequentlyAppInfos();
    }

    @Override
    public void afterLoadUsedFrequentlyApps(List<AppInfo> appInfos) {
        final PackageManager pm = WeatherAppState.getApplication().getPackageManager();
        for (int i = 0; i < appInfos.size(); i++) {
            final AppInfo info = appInfos.get(i);
            View itemView = View.inflate(getActivity(), R.layout.item_layout_used_frequently_app_list, null);
            // Weight 1 with MATCH_PARENT width, so in a horizontal container the items share the
            // width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER;
            itemView.setLayoutParams(params);
            ImageView imageView = (UsedFrequentlyImageView) itemView.findViewById(R.id.icon);
            ApplicationInfo applicationInfo;
            try {
                // A package that is no longer installed throws NameNotFoundException and is
                // skipped, because addView sits inside the try.
                applicationInfo = pm.getApplicationInfo(info.getAppPackageName(), 0);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(applicationInfo.loadIcon(pm));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An app with no launch entry gives a null intent, and the click then does
                        // nothing and leaves the lock screen open.
                        Intent intent = pm.getLaunchIntentForPackage(info.getAppPackageName());
                        if (intent == null) {
                            return;
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through an
                        // application context, not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WeatherAppState.getContext().startActivity(intent);
                        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sc_a000","", "2", info.getAppPackageName());
                        mActivity.finish();
                    }
                });
                mUsedAppContainer.addView(itemView);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ALSLockLeftScreenPresenter createPresenter() {
        // The presenter receives the application context, not the activity.
        return new ALSLockLeftScreenPresenter(getActivity().getApplicationContext());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

    @Override
    public BackgroundEvent getEnterBackgroundEvent() {
        return null;
    }

    /**
     * Uses only the first two entries. There must be two, both must support coupons and both must
     * have a feature icon URL; otherwise the section is hidden.
     */
    @Override
    public void showWidgetImage(List<CustomizePresenter.WidgetDataWrapper> dataList) {
        // Fewer than two entries hide the section, the same as a failed check below.
        if (dataList.size() < 2) {
            showloadFailView();
            return;
        }
        ImageView widget1 = (ImageView) findViewById(R.id.img_popular_widget1);
        ImageView widget2 = (ImageView) findViewById(R.id.img_popular_widget2);
        // Both images are made visible now, but their container stays hidden until one of the
        // loads below succeeds.
        widget1.setVisibility(View.VISIBLE);
        widget2.setVisibility(View.VISIBLE);

        final CustomizePresenter.WidgetDataWrapper wrapper1 = dataList.get(0);
        final CustomizePresenter.WidgetDataWrapper wrapper2 = dataList.get(1);

        //是否支持优惠券，只有全部支持优惠券才显示
        if (wrapper1.isSupportCoupons && wrapper2.isSupportCoupons) {
            if (!TextUtils.isEmpty(wrapper1.appInfoBean.getFeatureIconURL()) && !TextUtils.isEmpty(wrapper2.appInfoBean.getFeatureIconURL())) {

            } else {
                showloadFailView();
                return;
            }
        } else {
            showloadFailView();
            return;
        }

        // The section is hidden before loading starts. Either onResourceReady shows the container
        // and title, so one successful image reveals both slots; if both loads fail, it stays
        // hidden.
        mPopularWidgetContainer.setVisibility(View.GONE);
        mPopularWidgetTitle.setVisibility(View.GONE);
        Logger.d("LeftScreen", "getFeatureIconURL-->" + wrapper1.appInfoBean.getFeatureIconURL());
        Logger.d("LeftScreen", "getFeatureIconURL2-->" + wrapper2.appInfoBean.getFeatureIconURL());
        final ClassificationItemBean mClassificationItemBean1 = dataList.get(0).mClassificationItemBean;
        widget1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records entrance 5 on the bean and stores "5_" plus the widget's package name
                // under the "entrance" preference, then jumps using the item's type ID.
                wrapper1.mWidgetDataBean.setEntrance(5);
                WeatherPreference.getPreference().putString("entrance", "5_" + wrapper1.mWidgetDataBean.getAppInfoBean().getPackageName()).commit();
                ThemeStoreManager.getPlayManager().listDataBeanJump(WeatherAppState.getContext(), wrapper1.mWidgetDataBean, mClassificationItemBean1.getTypeID());
                mActivity.finish();
            }
        });
        // Loads the widget's image URL with a placeholder; the listener returns false, so Glide
        // still puts the result into widget1.
        RequestBuilder<Drawable> requestBuilder1 = Glide.with(WeatherAppState.getContext()).load(wrapper1.mWidgetDataBean.getImageURL()).placeholder(R.drawable.weather_customize_place_holder);
        requestBuilder1.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                mPopularWidgetContainer.setVisibility(View.VISIBLE);
                mPopularWidgetTitle.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }
        });
        requestBuilder1.into(widget1);

        final ClassificationItemBean mClassificationItemBean2 = dataList.get(1).mClassificationItemBean;
        widget2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as for widget1, using the second entry.
                wrapper2.mWidgetDataBean.setEntrance(5);
                WeatherPreference.getPreference().putString("entrance", "5_" + wrapper2.mWidgetDataBean.getAppInfoBean().getPackageName()).commit();
                ThemeStoreManager.getPlayManager().listDataBeanJump(WeatherAppState.getContext(), wrapper2.mWidgetDataBean, mClassificationItemBean2.getTypeID());
                mActivity.finish();
            }
        });
        RequestBuilder<Drawable> requestBuilder2 = Glide.with(WeatherAppState.getContext()).load(wrapper2.mWidgetDataBean.getImageURL()).placeholder(R.drawable.weather_customize_place_holder);
        requestBuilder2.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                mPopularWidgetContainer.setVisibility(View.VISIBLE);
                mPopularWidgetTitle.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }
        });
        requestBuilder2.into(widget2);
    }

    @Override
    public void showloadFailView() {
        // Hides the title and the container; the image views keep their own visibility.
        mPopularWidgetContainer.setVisibility(View.GONE);
        mPopularWidgetTitle.setVisibility(View.GONE);
    }
}
