/*
 * Handles the display and reminder row by running the base click handling and then
 * handleItemBaseView.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

/**
 * 仅跳转
 *
 */
public class SettingDisplayAndRemindHandle extends SettingAbsHandle {
    public SettingDisplayAndRemindHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        handleItemBaseView();
    }
}
