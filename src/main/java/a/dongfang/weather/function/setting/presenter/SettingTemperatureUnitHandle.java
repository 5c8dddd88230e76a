/*
 * Syncs the temperature unit between the controller and its dialog item: loading selects the
 * stored unit and shows its label, and pausing stores the selected unit back when it changed.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingTemperatureUnitHandle extends SettingAbsHandle {

    public SettingTemperatureUnitHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    /**
     * Unlike most of its sibling handlers, none of the three overrides here call the base-class
     * method, so any base behavior for click, load and pause is skipped for this item.
     */
    @Override public void handleClick() {
        handleItemDialogView();
    }

    @Override public void handleLoadData() {
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            // No list data is set here, so the selection works against whatever entries the dialog
            // view already holds.
            itemDialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getTemperatureUnit());
            itemDialogView.setContentText(itemDialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override public void handlePause() {
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            int weatherTempUnitValue = (int) itemDialogView.getViewContentPresenter().getSelectedDatumValue();
            // The setter runs only on change, so leaving the dialog untouched writes nothing.
            if (weatherTempUnitValue != mController.getTemperatureUnit()) {
                mController.setTemperatureUnit(weatherTempUnitValue);
            }
        }
    }

}
