package a.dongfang.weather.theme.model;

import a.dongfang.weather.theme.action.InstalledThemeActionDispatcher;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.listener.ILoadViewListener;

import android.content.Context;
import android.view.View;

/**
 * What a controller needs from the screen it works for: the screen's context and the views and
 * actions that depend on it.
 */
public interface IControllerContextRelyProvider {

    Context getRelyContext();

    View getDetailPreviewModelCustomView(Context context, LocalThemeBean themeBean);

    View getDetailPromptView(Context context, LocalThemeBean themeBean, ILoadViewListener viewLoadListener);

    InstalledThemeActionDispatcher getInstalledThemeActionDispatcher();

    View getTabViewPromptView(Context context, ILoadViewListener viewLoadListener);
}
