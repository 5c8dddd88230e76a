package a.dongfang.weather.widgets;

/**
 * What a module's WidgetDataManager found out about one of its widgets, handed on to the
 * servicer's listeners.
 */
public class WidgetInfoBean {
}
