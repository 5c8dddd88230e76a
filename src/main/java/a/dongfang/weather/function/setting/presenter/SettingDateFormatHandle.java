/*
 * Binds the date format setting to a dialog-style row. handleLoadData selects the entry matching
 * the stored format and converts the entries to date text before showing the selection.
 * handlePause writes the chosen format back only when it differs from the stored one.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingDateFormatHandle extends SettingAbsHandle {
    public SettingDateFormatHandle(BaseFragment controller, View baseView) {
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
            dialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getDateFormat());
            // The conversion runs after the selection is set and before the text is read. The row
            // therefore shows the converted date form of the chosen entry.
            dialogView.getViewContentPresenter().convertToDateFormat();
            dialogView.setContentText(dialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // The untyped datum value is cast to int to compare with the stored format code.
            int dateFormat = (int) dialogView.getViewContentPresenter().getSelectedDatumValue();
            if (dateFormat != mController.getDateFormat()) {
                mController.setDateFormat(dateFormat);
            }
        }
    }
}
