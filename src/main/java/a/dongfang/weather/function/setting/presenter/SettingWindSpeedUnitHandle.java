/*
 * Syncs the wind speed unit between the controller and its dialog item. Loading selects the stored
 * unit, sets how many list items are visible and shows the selected label as the item text.
 * Pausing reads the selection back and stores it unless it is -1 or equal to the stored unit.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingWindSpeedUnitHandle extends SettingAbsHandle {

    public SettingWindSpeedUnitHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    @Override public void handleClick() {
        super.handleClick();
        handleItemDialogView();
    }

    @Override public void handleLoadData() {
        super.handleLoadData();
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            // No list data is set here; the stored unit is selected among the entries the dialog
            // view already holds.
            itemDialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getWindSpeedUnit());
            // The visible item count is set after selecting and before the item text is read.
            itemDialogView.getViewContentPresenter().setVisibleItemCount(4);
            itemDialogView.setContentText(itemDialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            int weatherWindSpeedUnitValue = (int) itemDialogView.getViewContentPresenter().getSelectedDatumValue();
            // A value of -1 is skipped, leaving the stored unit as it was; e.g. stored 2 and
            // selected 3 writes 3, while selected -1 or 2 writes nothing.
            if (weatherWindSpeedUnitValue != -1) {
                if (weatherWindSpeedUnitValue != mController.getWindSpeedUnit()) {
                    mController.setWindSpeedUnit(weatherWindSpeedUnitValue);
                }
            }
        }
    }

}
