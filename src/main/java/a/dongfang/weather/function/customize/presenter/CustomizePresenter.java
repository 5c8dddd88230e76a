/*
 * Presenter for a customize screen that shows two widget entries and two wallpaper entries from
 * the theme store and opens store pages. requestData either uses online data that has already
 * loaded or starts a query, whose result arrives through the listener registered in attachView.
 * handleDataLoaded then builds two-item lists for types 1 and 3 and hands them to the view, or
 * reports a load failure for that type. navigate2GooglePlay later indexes those stored lists with
 * LEFT and RIGHT, so it relies on the matching list having been built. The other navigation
 * methods open theme activities for the selected location.
 */
package a.dongfang.weather.function.customize.presenter;

import a.dongfang.weather.IntentInvoker;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.customize.ui.CustomizeUIInterface;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.theme.ThemeLocalActivity;
import a.dongfang.weather.theme.ThemeSettingActivity;
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class CustomizePresenter extends BasePresenter<CustomizeUIInterface> {

    /**
     * The first two entries for type 1; null until data loads, and set to null when fewer than two
     * entries exist.
     */
    public List<WidgetDataWrapper> mWidgetInfoList;
    public List<WidgetDataWrapper> mWallPaperInfoList;
    /**
     * LEFT and RIGHT are indices into the two-element lists.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public CustomizePresenter() {
        // Makes sure the store singleton exists before any other ThemeStoreManager call in this
        // presenter.
        if (!ThemeStoreManager.isInitSingleton()) {
            ThemeStoreManager.initSingleton();
        }
    }

    @Override
    public void attachView(CustomizeUIInterface uiInterface) {
        super.attachView(uiInterface);
        // The listener is registered while a view is attached and removed in detachView, because
        // its callback calls getView().
        ThemeStoreManager.registerOnThemeStoreEventListener(mOnThemeStoreEventListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        ThemeStoreManager.unregisterOnThemeStoreEventListener(mOnThemeStoreEventListener);
    }


    public void requestData() {
        // When data is already loaded, the view is filled synchronously; otherwise it is filled
        // later through onQueryOnlineDataFinish.
        if (ThemeStoreManager.isOnlineDataLoadDone()) {
            handleDataLoaded();
        } else {
            ThemeStoreManager.queryOnlineData();
        }
    }

    /**
     * Maps the clicked slot to a list and an index; the matching list must already hold its two
     * entries.
     */
    public void navigate2GooglePlay(PositionId positionId) {
        switch (positionId) {
            case WALLPAPER_LEFT:
                handleImageClick(LEFT, mWallPaperInfoList);
                break;
            case WALLPAPER_RIGHT:
                handleImageClick(RIGHT, mWallPaperInfoList);
                break;
            case WIDGET_LEFT:
                handleImageClick(LEFT, mWidgetInfoList);
                break;
            case WIDGET_RIGHT:
                handleImageClick(RIGHT, mWidgetInfoList);
                break;
            default:
                break;
        }
    }

    private void handleImageClick(int position, List<WidgetDataWrapper> wallPaperInfoList) {
        ListDataBean listDataBean = wallPaperInfoList.get(position).mWidgetDataBean;
        // Entrance value 2 is set on the bean before it is passed to the store jump.
        listDataBean.setEntrance(2);
        ClassificationItemBean classificationItemBean = wallPaperInfoList.get(position).mClassificationItemBean;
        if (listDataBean != null && classificationItemBean != null) {
            //跳转到对应的商店入口，在商店显示对应的商店的内容
            ThemeStoreManager.getPlayManager().listDataBeanJump(WeatherAppState.getContext(),listDataBean,
                    classificationItemBean.getTypeID());

            // For ATC types 2 and 3 that carry app info, this stores an "entrance" preference of
            // "2_" followed by the app's package name.
            if (listDataBean.getAtcType() == 2 || listDataBean.getAtcType() == 3) {
                if (listDataBean.getAppInfoBean() != null) {
                    WeatherPreference.getPreference().putString("entrance",2 + "_"+listDataBean.getAppInfoBean().getPackageName())
                    .commit();
                }
            }
        }
    }

    //一键下载，实际上还是商店跳转的逻辑，进入的时候要默认选中当前的城市
    public void navigate2ThemeStoreWidgetsOnline() {
        // Without a selected location, nothing is opened.
        LocationBean currentLocationBean = LocationManager.getInstance().getSelectedLocationBean();
        if (currentLocationBean == null) {
            return;
        }
        // The location key becomes a string by concatenating it with "".
        Intent intent = ThemeSettingActivity.createToActivityIntent(WeatherAppState.getContext(),
                38, 40, 40,
                "" + currentLocationBean.getKey());
        // CLEAR_TOP brings an existing instance of the target activity forward and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentInvoker.startActivity(WeatherAppState.getContext(), intent, 1);
    }

    public void navigate2ThemeStoreWidgetLocal() {
        LocationBean currentLocationBean = LocationManager.getInstance().getSelectedLocationBean();
        if (currentLocationBean == null) {
            return;
        }
        // Opens the local theme activity rather than the setting activity, with its own numeric
        // arguments.
        Intent intent = ThemeLocalActivity.createToActivityIntent(WeatherAppState.getContext(),
                340, 41,
                41, "" + currentLocationBean.getKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentInvoker.startActivity(WeatherAppState.getContext(), intent, 1);
    }

    /**
     * Follows the same path as navigate2ThemeStoreWidgetsOnline with different numeric arguments.
     */
    public void navigate2ThemeStoreWallpaperOnline() {
        LocationBean currentLocationBean = LocationManager.getInstance().getSelectedLocationBean();
        if (currentLocationBean == null) {
            return;
        }
        Intent intent = ThemeSettingActivity.createToActivityIntent(WeatherAppState.getContext(),
                39, 41, 41,
                "" + currentLocationBean.getKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentInvoker.startActivity(WeatherAppState.getContext(), intent, 1);
    }

    public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener =
            new ThemeStoreManager.AbsOnThemeStoreEventListener() {

        @Override
        public void onQueryOnlineDataFinish(PageDataBean pageDataBean) {
            // A null page reports failure with -1 instead of a specific type such as 1 or 3.
            if (pageDataBean == null) {
                getView().showloadFailView(-1);
            } else {
                handleDataLoaded();
            }
        }
    };

    /**
     * Each type is handled on its own, so a failure for widgets still lets wallpapers load, and
     * the reverse.
     */
    private void handleDataLoaded() {
        mWidgetInfoList = handleDataLoaded(1);
        if (mWidgetInfoList != null) {
            getView().showWidgetImage(mWidgetInfoList);
        }
        mWallPaperInfoList = handleDataLoaded(3);
        if (mWallPaperInfoList != null) {
            getView().showWallpaperImage(mWallPaperInfoList);
        }
    }

    /**
     * Keeps only the first two entries of the classification for the given type; a list with zero
     * or one entry reports a failure for that type and returns null.
     */
    private List<WidgetDataWrapper> handleDataLoaded(int type) {
        ClassificationItemBean best = ThemeStoreManager.getClassificationItemBean(type);
        List<ListDataBean> widgetListDataBean = ThemeStoreManager.getWidgetListDataBean(1, best);
        if (widgetListDataBean.isEmpty()) {
            getView().showloadFailView(type);
            return null;
        }
        if (widgetListDataBean.size() < 2) {
            getView().showloadFailView(type);
            return null;
        }

        List<WidgetDataWrapper> widgetInfoList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            WidgetDataWrapper wrapper = new WidgetDataWrapper();
            ListDataBean listDataBean = widgetListDataBean.get(i);
            wrapper.mWidgetDataBean = listDataBean;
            AppInfoBean appInfoBean = listDataBean.getAppInfoBean();
            // The instanceof test also rejects null, so a wrapper without app info keeps
            // isSupportCoupons false.
            if (appInfoBean instanceof AppInfoBean) {
                wrapper.appInfoBean = appInfoBean;
                wrapper.isSupportCoupons = appInfoBean.isSupportCoupons();
            }
            wrapper.mClassificationItemBean = best;
            widgetInfoList.add(wrapper);
        }
        return widgetInfoList;
    }

    /**
     * Groups one store entry with its classification and app info for one image slot.
     */
    public static class WidgetDataWrapper {
        public ClassificationItemBean mClassificationItemBean;
        public ListDataBean mWidgetDataBean;
        public boolean isSupportCoupons;
        public ThemeBaseBean themeBaseBean;
        public AppInfoBean appInfoBean;
    }

    //打开应用商店页面的时候的跳转入口
    public enum PositionId {
        WIDGET_LEFT, WIDGET_RIGHT, WALLPAPER_LEFT, WALLPAPER_RIGHT
    }
}
