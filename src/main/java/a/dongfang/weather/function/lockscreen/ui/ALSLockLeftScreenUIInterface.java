/*
 * Callbacks that the left lock-screen fragment implements: the frequently used app list, popular
 * widget data, and a signal to hide the widget section.
 */
package a.dongfang.weather.function.lockscreen.ui;

import a.dongfang.weather.function.customize.presenter.CustomizePresenter;
import a.dongfang.weather.info.AppInfo;

import java.util.List;

public interface ALSLockLeftScreenUIInterface {

    void afterLoadUsedFrequentlyApps(List<AppInfo> appInfos);

    void showWidgetImage(List<CustomizePresenter.WidgetDataWrapper> dataList);

    void showloadFailView();

}
