/*
 * Handles the about row by running the base click handling and then handleItemBaseView. Loading
 * data adds nothing beyond what the base class does.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

/**
 * 此类型为仅跳转另一个界面
 *
 */
public class SettingAboutHandle extends SettingAbsHandle {
    public SettingAboutHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        // The base click handling runs before this, so any shared click behaviour happens ahead of
        // the row's own view handling.
        handleItemBaseView();
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
    }
}
