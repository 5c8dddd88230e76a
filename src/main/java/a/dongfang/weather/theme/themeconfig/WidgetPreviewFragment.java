/*
 * Hosts a live preview of one home-screen widget on the theme configuration screen. Callers supply
 * the WidgetDataBean, the provider info and the go-widget flag through the setters.
 * onActivityCreated fills the bean and the provider info from saved state only if they are still
 * null, then builds and sizes a host view and hands the bean to a WidgetPreviewManager, which
 * reports new RemoteViews through onViewUpdate. Theme changes posted on the default EventBus reach
 * the manager through onHandleThemeConfigEvent. Both the subscription and the manager's listeners
 * end in onDestroyView.
 */
package a.dongfang.weather.theme.themeconfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.widgets.WidgetDataBean;
import a.dongfang.weather.widgets.WidgetRemoteViewsManager;
import a.dongfang.weather.widgets.gowidget.GoWidgetDataBean;
import a.dongfang.weather.widgets.gowidget.GoWidgetHostView;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

public class WidgetPreviewFragment extends BaseThemeFragment implements WidgetRemoteViewsManager.OnViewUpdateListener {
    public WidgetPreviewManager mWidgetPreviewManager;
    public FrameLayout mWidgetContainer;
    public AppWidgetHostView mWidgetView;
    public WidgetDataBean mWidgetDataBean;
    public AppWidgetProviderInfo mAppWidgetInfo;
    public boolean mIsGoWidget;
    public int mWidgetHeight;
    /**
     * Height of one grid row in dp; onActivityCreated converts it to pixels.
     */
    public int mGridHeight = 96;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Restored values are used only when the setters supplied nothing. A restored bean
            // gets its time manager, resources and context set again before use.
            if (savedInstanceState != null) {
                if (mWidgetDataBean == null) {
                    mWidgetDataBean = (WidgetDataBean) savedInstanceState.getParcelable("widgetDataBean");
                    mWidgetDataBean.setTimeManager(TimeManager.getInstance());
                    mWidgetDataBean.setResources(getResources());
                    mWidgetDataBean.setContext(mActivity);
                }
                if (mAppWidgetInfo == null)
                    mAppWidgetInfo = savedInstanceState.getParcelable("widgetInfoBean");
            }
        } catch (Exception e) {
        }

        mWidgetPreviewManager = new WidgetPreviewManager(getActivity());
        if (mWidgetDataBean instanceof GoWidgetDataBean) {
            mWidgetView = new GoWidgetHostView(getActivity());
        } else {
            mWidgetView = new AppWidgetHostView(getActivity());
        }
        // On API 24 and above, a go widget is bound with no provider info; every other case binds
        // mAppWidgetInfo.
        if (Build.VERSION.SDK_INT >= 24 && mIsGoWidget) {
            mWidgetView.setAppWidget(mWidgetDataBean.getWidgetId(), null);
        } else {
            mWidgetView.setAppWidget(mWidgetDataBean.getWidgetId(), mAppWidgetInfo);
        }

        // With density 2.0 the base is 96 * 2 = 192 px. Types 1 and 4 double it to 384 px and use
        // the _42 container height; types 2, 3 and 5 keep 192 px with the _41 height; other types
        // leave the container's height unchanged.
        mWidgetHeight = (int) (mGridHeight * getResources().getDisplayMetrics().density);
        switch (mWidgetDataBean.getWidgetType()) {
            case 1:
                mWidgetContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.theme_configure_widget_preview_layout_42);
                mWidgetHeight = mWidgetHeight * 2;
                break;
            case 2:
            case 3:
                mWidgetContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.theme_configure_widget_preview_layout_41);
                break;
            case 4:
                mWidgetContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.theme_configure_widget_preview_layout_42);
                mWidgetHeight = mWidgetHeight * 2;
                break;
            case 5:
                mWidgetContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.theme_configure_widget_preview_layout_41);
                break;
            default:
                break;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mWidgetHeight, Gravity.CENTER);
        mWidgetContainer.addView(mWidgetView, lp);
        // The listener is set first, because startListeningViewUpdate can run the load callbacks
        // at once, and those ask for a view update.
        mWidgetPreviewManager.setOnViewUpdateListener(this);
        mWidgetPreviewManager.startListeningViewUpdate(mWidgetDataBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mWidgetPreviewManager.onDestroy();
    }

    @Subscribe
    public void onHandleThemeConfigEvent(ThemeConfigMsgEvent event) {
        // Status 2 with a non-null extra carries an installed theme bean, whose package name
        // becomes the preview's theme.
        if (event.mStatus == 2
                && mWidgetPreviewManager != null && event.mExtra != null) {
            InstalledGoWeatherThemeBean themeBean = (InstalledGoWeatherThemeBean) event.mExtra;
            mWidgetPreviewManager.changeTheme(themeBean.getmPackageName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated fragment rebuild the preview in onActivityCreated even if the setters
        // are not called again.
        try {
            outState.putParcelable("widgetDataBean", mWidgetDataBean);
            outState.putParcelable("widgetInfoBean", mAppWidgetInfo);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so a recreated view hears theme events again.
        EventBus.getDefault().register(this);
        mWidgetContainer = (FrameLayout) findViewById(R.id.fragment_widget_preview);
    }

    @Override
    public int getContainerViewId() {
        return R.id.widget_preview_container;
    }

    public void setWidgetDataBean(WidgetDataBean widgetDataBean) {
        mWidgetDataBean = widgetDataBean;
    }

    @Override
    public void onViewUpdate(boolean changeTheme, RemoteViews remoteViews) {
        if (mWidgetView != null) {
            if (changeTheme) {
                // On a theme change, the host first shows the empty layout, so the new theme's
                // views go onto a blank host rather than over the old theme's views.
                mWidgetView.updateAppWidget(new RemoteViews("a.dongfang.weather", R.layout.widget_empty_view));
            }
            mWidgetView.updateAppWidget(remoteViews);
        }
    }

    public void setAppWidgetInfo(AppWidgetProviderInfo info) {
        mAppWidgetInfo = info;
    }

    public void setIsGoWidget(boolean isGoWidget) {
        mIsGoWidget = isGoWidget;
    }
}
