/*
 * View contract implemented by CustomizeFragment: two methods deliver preview lists, and
 * showloadFailView takes a code the fragment reads as -1, 1 or 3.
 */
package a.dongfang.weather.function.customize.ui;

import a.dongfang.weather.function.customize.presenter.CustomizePresenter;

import java.util.List;

public interface CustomizeUIInterface {
    void showWallpaperImage(List<CustomizePresenter.WidgetDataWrapper> data);

    void showWidgetImage(List<CustomizePresenter.WidgetDataWrapper> data);

    void showloadFailView(int widgetId);
}
