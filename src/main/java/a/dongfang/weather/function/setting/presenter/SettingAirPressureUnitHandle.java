/*
 * Binds the air pressure unit setting to a dialog-style row. handleLoadData selects the dialog
 * entry whose value matches the stored unit and shows that entry's text. handlePause reads the
 * chosen entry's value back and stores it only if it changed, so the saved unit reaches storage
 * when the screen pauses, not on each choice.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingAirPressureUnitHandle extends SettingAbsHandle {
    public SettingAirPressureUnitHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        handleItemDialogView();
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // Selection is by stored value, so the row text below reflects the saved unit rather
            // than the list position.
            dialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getAirPressureUnit());
            dialogView.setContentText(dialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // The datum value comes back untyped and is cast to int. This is the same kind of
            // value that getAirPressureUnit returns.
            int unit = (int) dialogView.getViewContentPresenter().getSelectedDatumValue();
            // Skipping the setter when the value matches avoids a write on every pause. For
            // example, with stored unit 1 and selection 1, nothing is written.
            if (unit != mController.getAirPressureUnit()) {
                mController.setAirPressureUnit(unit);
            }
        }
    }
}
