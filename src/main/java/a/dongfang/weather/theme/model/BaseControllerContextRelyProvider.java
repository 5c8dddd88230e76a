/*
 * Implements IControllerContextRelyProvider with every view and the installed-theme action
 * dispatcher returning null, and leaves getRelyContext to subclasses. A screen's provider supplies
 * its context and overrides only the pieces that screen has.
 */
package a.dongfang.weather.theme.model;

import a.dongfang.weather.theme.action.InstalledThemeActionDispatcher;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.listener.ILoadViewListener;

import android.content.Context;
import android.view.View;

/**
 * A provider that offers nothing but its context; screens override what they provide.
 */
public abstract class BaseControllerContextRelyProvider implements IControllerContextRelyProvider {

    @Override
    public View getDetailPreviewModelCustomView(Context context, LocalThemeBean themeBean) {
        return null;
    }

    @Override
    public View getDetailPromptView(Context context, LocalThemeBean themeBean, ILoadViewListener viewLoadListener) {
        return null;
    }

    /**
     * A subclass whose screen handles actions on installed themes overrides this to return its
     * dispatcher.
     */
    @Override
    public InstalledThemeActionDispatcher getInstalledThemeActionDispatcher() {
        return null;
    }

    @Override
    public View getTabViewPromptView(Context context, ILoadViewListener viewLoadListener) {
        return null;
    }
}
