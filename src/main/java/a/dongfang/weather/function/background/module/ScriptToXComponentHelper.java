package a.dongfang.weather.function.background.module;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.mars.XComponent;

import android.content.Context;

/**
 * Builds the animation component of a background script, on the calling thread or on a worker.
 */
public class ScriptToXComponentHelper {
    public Context mContext;
    public OnBuildXComponentListener mListener;
    /**
     * Number of the newest asynchronous request; an older build finishing later is dropped.
     */
    public volatile int mRequestId;

    public ScriptToXComponentHelper(Context context) {
        mContext = context;
    }

    public void setOnBuildXComponentListener(OnBuildXComponentListener listener) {
        mListener = listener;
    }

    public XComponent loadComponent(ScriptBean scriptBean, int width, int height) {
        return new BeanToComponents(mContext, scriptBean, width, height, false).buildPanel(scriptBean.getThemePackageName());
    }

    /**
     * Builds on a worker thread, then hands the component to the listener on the main thread. A
     * result that is no longer the newest request, or has no listener left, is released.
     */
    public void startLoadComponent(final ScriptBean scriptBean, final int width, final int height) {
        final int requestId = ++mRequestId;
        RemoteModuleInitializer.execute(new Runnable() {
            @Override
            public void run() {
                final XComponent component = loadComponent(scriptBean, width, height);
                RemoteModuleInitializer.post(new Runnable() {
                    @Override
                    public void run() {
                        OnBuildXComponentListener listener = mListener;
                        if (requestId == mRequestId && listener != null) {
                            listener.onBuildXComponentFinish(component, scriptBean, scriptBean.getWeatherType(), scriptBean.getTimeType());
                        } else {
                            component.release();
                        }
                    }
                });
            }
        });
    }

    public interface OnBuildXComponentListener {
        void onBuildXComponentFinish(XComponent component, ScriptBean scriptBean, int weatherType, int timeType);
    }
}
