/*
 * Binds the notification weather type setting to a dialog-style row. On load, the entry matching
 * the stored type is selected and its text shown. On pause, the chosen entry's value is cast to
 * int and saved only if it differs from the stored type, so a repeated pause with no change writes
 * nothing.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingShowWeatherTypeHandle extends SettingAbsHandle {
    public SettingShowWeatherTypeHandle(BaseFragment controller, View baseView) {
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
            // The selection is set by value, so the row text reflects the saved type.
            dialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getShowNotificationWeatherType());
            dialogView.setContentText(dialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // The untyped datum value is cast to int, the same type getShowNotificationWeatherType
            // returns.
            int type = (int) dialogView.getViewContentPresenter().getSelectedDatumValue();
            if (type != mController.getShowNotificationWeatherType()) {
                mController.setShowNotificationWeatherType(type);
            }
        }
    }
}
