/*
 * Syncs the visibility unit between the controller and its dialog item. Loading selects the stored
 * unit and shows its label as the item text; pausing reads the selection back and stores it unless
 * it is -1 or unchanged.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingVisibilityUnitHandle extends SettingAbsHandle {

    public SettingVisibilityUnitHandle(BaseFragment fragment, View baseView) {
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
            // Only the selection is set here; the list entries are whatever the dialog view
            // already holds.
            itemDialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getVisibilityUnit());
            itemDialogView.setContentText(itemDialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            int weatherVisibilityUnitValue = (int) itemDialogView.getViewContentPresenter().getSelectedDatumValue();

            // A selected value of -1 is never stored, so the unit keeps its old value; otherwise
            // it is stored only when it differs, e.g. stored 0 and selected 1 writes 1, selected
            // -1 writes nothing.
            if (weatherVisibilityUnitValue != -1) {
                if (weatherVisibilityUnitValue != mController.getVisibilityUnit()) {
                    mController.setVisibilityUnit(weatherVisibilityUnitValue);
                }
            }
        }
    }

}
