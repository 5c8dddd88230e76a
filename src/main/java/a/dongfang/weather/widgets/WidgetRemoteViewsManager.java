package a.dongfang.weather.widgets;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Keeps one widget's views up to date: a subclass follows the widget's data and theme, and each
 * change draws the views again for the listener.
 */
public abstract class WidgetRemoteViewsManager<T extends WidgetDataBean> {

    public Context mContext;
    public T mWidgetDataBean;
    public WidgetRemoteViewsBean mWidgetRemoteViewsBean;
    public OnViewUpdateListener mOnViewUpdateListener;

    public WidgetRemoteViewsManager(Context context) {
        mContext = context;
    }

    /**
     * Starts following the data of the widget.
     */
    public abstract void startListeningViewUpdate(T widgetDataBean);

    public abstract void onDestroy();

    public void setOnViewUpdateListener(OnViewUpdateListener listener) {
        mOnViewUpdateListener = listener;
    }

    public void notifyViewUpdateThemeChange() {
        notifyViewUpdate(true);
    }

    public void notifyViewUpdateNotThemeChange() {
        notifyViewUpdate(false);
    }

    /**
     * Nothing is drawn before a theme is loaded.
     */
    private void notifyViewUpdate(boolean changeTheme) {
        if (mOnViewUpdateListener != null && mWidgetRemoteViewsBean != null && mWidgetDataBean != null) {
            mOnViewUpdateListener.onViewUpdate(changeTheme, mWidgetRemoteViewsBean.createRemoteViews(mContext, mWidgetDataBean));
        }
    }

    public interface OnViewUpdateListener {
        void onViewUpdate(boolean changeTheme, RemoteViews remoteViews);
    }
}
