package a.dongfang.weather.widgets;

import a.dongfang.weather.R;

import android.content.Context;

/**
 * Loads the theme a widget is set to and reports it to the listener. Widget themes installed as
 * separate packages are not read: every theme is drawn with the app's own widget layout.
 */
public class WidgetThemeLoader {

    public Context mContext;
    public WidgetThemeLoaderListener mWidgetThemeLoaderListener;

    public WidgetThemeLoader(Context context) {
        mContext = context;
    }

    public void setWidgetThemeLoaderListener(WidgetThemeLoaderListener listener) {
        mWidgetThemeLoaderListener = listener;
    }

    public void loadTheme(WidgetDataBean widgetDataBean) {
        if (mWidgetThemeLoaderListener != null) {
            mWidgetThemeLoaderListener.onLoadThemeFinish(widgetDataBean,
                    new WidgetRemoteViewsBean(R.layout.notify_weather_view));
        }
    }

    public interface WidgetThemeLoaderListener {
        void onLoadThemeFinish(WidgetDataBean widgetDataBean, WidgetRemoteViewsBean widgetRemoteViewsBean);
    }
}
