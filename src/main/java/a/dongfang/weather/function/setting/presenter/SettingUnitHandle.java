/*
 * Handles a plain settings item with no stored value of its own: a click passes to the base class
 * and then to its base-view handling, and load and pause are left to the base class.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingUnitHandle extends SettingAbsHandle {

    public SettingUnitHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    @Override public void handleClick() {
        super.handleClick();
        handleItemBaseView();
    }
}
