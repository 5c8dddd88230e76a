package a.dongfang.weather.theme.action;

import a.dongfang.weather.R;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.theme.GlobalThemeUtil;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.model.ThemeDataHandler;

import android.app.Activity;
import android.widget.Toast;

/**
 * Applies installed themes for a screen. By default the applied theme is saved in the settings and
 * widget themes check that a widget is on the home screen.
 */
public abstract class ActionHelper {

    public interface OnActionListener {
        void onApplyThemeDone(InstalledGoWeatherThemeBean installedThemeBean);
    }

    public Activity mActivity;
    public OnActionListener mOnActionListener;
    public ThemeDataHandler mThemeDataHandler;
    public boolean mSaveTheme = true;
    public boolean mNeedCheckSupportWidget = true;

    public ActionHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mThemeDataHandler = ThemeDataHandler.getInstance();
    }

    public void onDestory() {
        mOnActionListener = null;
        mThemeDataHandler = null;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public void changeActivity(Activity activity) {
        mActivity = activity;
    }

    public void setmSaveTheme(boolean saveTheme) {
        mSaveTheme = saveTheme;
    }

    public void setmNeedCheckSupportWidget(boolean needCheckSupportWidget) {
        mNeedCheckSupportWidget = needCheckSupportWidget;
    }

    public abstract void applyTheme(InstalledGoWeatherThemeBean installedThemeBean);

    /**
     * A paid theme is applied only for theme VIPs or when its purchase is recorded; otherwise the
     * user is told so and false is returned.
     */
    public boolean checkPurchased(InstalledGoWeatherThemeBean installedThemeBean) {
        if (!installedThemeBean.ismIsPaid() || ProductManager.getInstance().isThemeVipVersion()
                || GlobalThemeUtil.readThemePurchaseState(installedThemeBean.getmPackageName(), mActivity)) {
            return true;
        }
        Toast.makeText(mActivity, R.string.theme_not_purchased, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Marks the theme in use and tells the listener.
     */
    public void onApplied(InstalledGoWeatherThemeBean installedThemeBean) {
        mThemeDataHandler.setApplyTheme(installedThemeBean);
        if (mOnActionListener != null) {
            mOnActionListener.onApplyThemeDone(installedThemeBean);
        }
    }
}
