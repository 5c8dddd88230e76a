package a.dongfang.weather.theme.model;

import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.bean.MineViewBean;
import a.dongfang.weather.theme.bean.TabBean;
import a.dongfang.weather.theme.listener.ILoadViewListener;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme store's controller for one client app (its client id): which themes are installed and
 * applied, what the store screens show, and what taps do.
 */
public abstract class BaseController {

    public int mClientId;
    public int mEntranceId;

    /**
     * Applies a theme of another app; a controller without such themes applies nothing.
     */
    public boolean applyOtherThemes(Context context, String themeId, String themePackageName) {
        return false;
    }

    /**
     * Downloads a store theme through the controller's own route. Returns false when it has none,
     * and the store then downloads it as a plain app.
     */
    public boolean downloadTheme(Context context, LocalThemeBean localThemeBean) {
        return false;
    }

    public int getClientId() {
        return mClientId;
    }

    public int getEntranceId() {
        return mEntranceId;
    }

    /**
     * Opens a screen of the controller's own; a controller without one opens nothing.
     */
    public boolean jumpActivity(Context context, int type) {
        return false;
    }

    /**
     * The first preview picture of a local theme, or null when it has none.
     */
    public BitmapBean getThumbImage(Context context, LocalThemeBean localThemeBean) {
        List<BitmapBean> previews = getPreviewImage(context, localThemeBean);
        return previews == null || previews.isEmpty() ? null : previews.get(0);
    }

    /**
     * Raw resource with the guess-you-like themes shown when the store gives none; 0 for none.
     */
    public int getLocalDetailGuessDataRes() {
        return 0;
    }

    public abstract boolean applyTheme(Context context, LocalThemeBean localThemeBean);

    public abstract String getApplyedTheme(Context context, int type);

    public abstract View getDetailPreviewModelCustomView(Context context, LocalThemeBean localBean);

    public abstract View getDetailPromptView(Context context, LocalThemeBean data, ILoadViewListener listener);

    public abstract int getFirstLevelTabId();

    public abstract int getSecondLevelTabId();

    public abstract ArrayList<LocalThemeBean> getInstalledThemes(Context context, int type);

    public abstract MineViewBean getMineViewBean();

    public abstract ArrayList<BitmapBean> getPreviewImage(Context context, LocalThemeBean localThemeBean);

    public abstract ArrayList<TabBean> getTabBeanList(Context context);

    public abstract String getTabListData(Context context, TabBean tabBean);

    public abstract void gotoApplyThemeGuide(Context context, LocalThemeBean localThemeBean);

    public abstract boolean isApplyedTheme(Context context, LocalThemeBean localThemeBean);

    public abstract boolean isApplyedTheme(Context context, ContentItemBean bean);

    public abstract boolean isCouponAvailable(Context context);

    public abstract boolean isNeedUpdateToApplyedTheme(Context context, LocalThemeBean localThemeBean);

    public abstract boolean isNeedUpdateToApplyedTheme(Context context, ContentItemBean bean);

    public abstract boolean isVip(Context context);

    public abstract boolean isWidgetTheme(Context context, LocalThemeBean localThemeBean);

    public abstract void jumpMoreTheme(Context context, int type);

    public abstract void onItemClick(Context context, ListDataBean listData);

    public abstract void onLocalItemClick(Context context, LocalThemeBean localThemeBean);

    public abstract void paymentAfterDownload(Context context, int productId, LocalThemeBean localThemeBean,
            IPayCallback run);

    public abstract void shareTheme(Context context, LocalThemeBean localThemeBean);

    public abstract String getAdvertisingId();

    public abstract int getTitleTextColor();

    public abstract int getTitleBackgroud();

    public abstract int getTitleBarBackRes();

    public abstract int getTabStripTitleLightColor();

    public abstract int getTabStripIndicatorColor();

    public abstract int getThemesIcon();

    public abstract int getTabViewToKittyPlayTitleColor();

    public abstract int getDetailViewIndicatorDefaultRes();

    public abstract int getDetailViewIndicatorLightRes();

    public abstract int getDetailViewDownloadBackgroud();

    public abstract int getDetailViewDownloadDivider();

    public abstract int getAppClickSelector();

    public abstract int getAppLoadingRes();

    public abstract int getListViewThemeEmptyImageRes();

    public abstract int getListViewThemeEmptyTextRes();

    public abstract View getDetailAdmobView(Context context, ILoadViewListener listener);
}
