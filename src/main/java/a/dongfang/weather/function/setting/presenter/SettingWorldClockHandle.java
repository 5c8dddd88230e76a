/*
 * Mirrors the world clock switch in a check item: loading sets the check box from the controller,
 * and pausing writes the box's state back only when it differs from the stored switch.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingWorldClockHandle extends SettingAbsHandle {

    public SettingWorldClockHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    /**
     * Unlike load and pause here, the click does not call the base method first and goes straight
     * to the check-item handling.
     */
    @Override public void handleClick() {
        handleItemCheckView();
    }

    @Override public void handleLoadData() {
        super.handleLoadData();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            checkView.getCheckBox().setChecked(mController.isWorldClockSwitch());
        }
    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // Comparing first keeps the setter from running when nothing changed.
            if (checkView.getCheckBox().isChecked() != mController.isWorldClockSwitch()) {
                mController.setWorldClockSwitch(checkView.getCheckBox().isChecked());
            }
        }
    }

}
