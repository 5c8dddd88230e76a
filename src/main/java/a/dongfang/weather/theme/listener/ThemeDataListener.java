package a.dongfang.weather.theme.listener;

/**
 * Changes of the installed themes: packages added, removed or replaced, a theme applied, the
 * coupon state, or the whole registry reset.
 */
public interface ThemeDataListener {

    void onDataReset();

    void onThemePackageAdded(String packageName);

    void onThemePackageRemoved(String packageName);

    void onThemePackageReplaced(String packageName);

    void onThemeApply(String packageName, int themeType);

    void onCouponAvailableChange(boolean isCouponAvailable);
}
