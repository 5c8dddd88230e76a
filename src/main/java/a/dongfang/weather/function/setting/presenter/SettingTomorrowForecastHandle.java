/*
 * Mirrors the tomorrow-forecast switch in a check item: loading sets the check box from the
 * controller, and pausing writes the box's state back only if it no longer matches. A click goes
 * to the base class and then to its check-item handling.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingTomorrowForecastHandle extends SettingAbsHandle {

    public SettingTomorrowForecastHandle(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    @Override public void handleClick() {
        super.handleClick();
        handleItemCheckView();
    }

    @Override public void handleLoadData() {
        super.handleLoadData();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // The box reflects the stored switch each time data loads, overriding any unsaved
            // state.
            checkView.getCheckBox().setChecked(mController.isTomorrowWeatherForecastSwitch());
        }

    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // Comparing first keeps the setter from running when the box was left as it was.
            if (checkView.getCheckBox().isChecked() != mController.isTomorrowWeatherForecastSwitch()) {
                mController.setTomorrowWeatherForecastSwitch(checkView.getCheckBox().isChecked());
            }
        }
    }

}
