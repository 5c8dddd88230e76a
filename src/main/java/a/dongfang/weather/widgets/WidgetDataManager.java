package a.dongfang.weather.widgets;

/**
 * A module's widget data; it reports what it finds out about its widgets to the listener.
 */
public class WidgetDataManager<T extends WidgetDataBean> {

    public WidgetDataManagerListener mWidgetDataManagerListener;

    public void setWidgetDataManagerListener(WidgetDataManagerListener listener) {
        mWidgetDataManagerListener = listener;
    }

    public interface WidgetDataManagerListener {
        void onQueryWidgetInfo(WidgetInfoBean widgetInfoBean);
    }
}
