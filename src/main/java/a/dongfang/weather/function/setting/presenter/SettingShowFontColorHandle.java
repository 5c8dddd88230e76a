/*
 * Binds the notification font color setting to a dialog-style row. On load, the entry whose value
 * equals the stored color is selected and its text is shown. On pause, the selected entry's value
 * is cast to int and stored only if it differs from the current setting.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingShowFontColorHandle extends SettingAbsHandle {
    public SettingShowFontColorHandle(BaseFragment controller, View baseView) {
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
            // The selection is by value, so the shown text follows the stored color code rather
            // than a list index.
            dialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getShowNotificationFontColor());
            dialogView.setContentText(dialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // The datum value is untyped and is cast to int here, the same type
            // getShowNotificationFontColor returns.
            int color = (int) dialogView.getViewContentPresenter().getSelectedDatumValue();
            if (color != mController.getShowNotificationFontColor()) {
                mController.setShowNotificationFontColor(color);
            }
        }
    }
}
