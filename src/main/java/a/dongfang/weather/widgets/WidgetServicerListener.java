/*
 * A callback contract with no implementation here; it fixes only the events and their arguments.
 * Its theme and widget-info callbacks have the same signatures as those of
 * WidgetThemeLoaderListener and WidgetDataManagerListener, so one implementer can take results
 * from both and pass them on.
 */
package a.dongfang.weather.widgets;

import a.dongfang.weather.function.setting.bean.SettingBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;

import java.util.ArrayList;

/**
 * A module's widget side, told by its WidgetServicer about data, theme, time and screen changes and
 * about the actions tapped on its widgets.
 */
public interface WidgetServicerListener {

    void onStartLoadWeatherBean();

    void onLoadWeatherBeanDone(ArrayList<WeatherBean> beans);

    void onLoadSettingBeanDone(int type, SettingBean settingBean);

    /**
     * Same signature as WidgetThemeLoader's listener, so a loaded theme can be passed straight
     * through.
     */
    void onLoadThemeFinish(WidgetDataBean widgetDataBean, WidgetRemoteViewsBean widgetRemoteViewsBean);

    /**
     * Same signature as WidgetDataManager's listener.
     */
    void onQueryWidgetInfo(WidgetInfoBean widgetInfoBean);

    void onStartLocatingInitializeCity();

    void onNewThemeFlagChanged(boolean newThemeFlag);

    void onTimeChange();

    void onScreenOn();

    void onScreenOff();

    void onActionOpenWidgetConfig(int widgetType, int widgetIndex);

    void onActionOpenThemeStore(int widgetType, int widgetIndex);

    void onWidgetThemeChanged(int widgetType, String themeName);

    void onActionNextCity(int widgetIndex);

    void onActionOpenWeatherDetail(int widgetIndex);

    void onActionOpenWeatherForecast(int widgetIndex);

    /**
     * Forecast paging is identified by the widget sub id, the forecast page number and the city
     * id, not by widget type and index.
     */
    void onActionDaysNextPage(int widgetSubId, int forecastPageNum, String cityId);

    void onActionDaysPreviousPage(int widgetSubId, int forecastPageNum, String cityId);

    void onActionOpenClock(int index);

    void onActionOpenCalendar(int index);
}
