/*
 * Drives the weather warning tip switch as a check item with a confirmation step. Loading sets the
 * check box from the controller, and pausing stores the box's state back when it differs. On
 * click, an unchecked box goes straight to the base check-item handling, while a checked box first
 * opens a dialog with a title and a warning-close message. The check-item handling then runs only
 * if the user taps OK.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.godialog.GoDialogStyle3;

import android.view.View;

public class SettingWeatherForewarnTipHandle extends SettingAbsHandle {

    public SettingWeatherForewarnTipHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    @Override public void handleClick() {
        super.handleClick();
        // The check view is taken from mBaseView only when it is a SettingItemCheckView; its box
        // state picks which path the click takes.
        SettingItemCheckView mItemCheckView = null;
        if (mBaseView instanceof SettingItemCheckView) {
            mItemCheckView = (SettingItemCheckView) mBaseView;
        }
        if (!mItemCheckView.getCheckBox().isChecked()) {
            handleItemCheckView();
        } else {
            // Declared final so the two anonymous listeners below can capture the dialog and
            // dismiss it.
            final GoDialogStyle3 dialogStyle3 = new GoDialogStyle3(WeatherAppState.getMainActivity());
            dialogStyle3.setContentTitleVisible(true);
            dialogStyle3.setContentTitle(R.string.use_widget_tip_title);
            dialogStyle3.setContentDescriptionVisible(true);
            dialogStyle3.setAdMaskVisible(false);
            dialogStyle3.setContentDescription(R.string.weather_warning_close_remind);
            dialogStyle3.setOkButtonClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The check-item handling runs before dismissal; cancel only dismisses, so the
                    // box keeps its checked state.
                    handleItemCheckView();
                    dialogStyle3.dismiss();
                }
            });
            dialogStyle3.setCancelButtonClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialogStyle3.dismiss();
                }
            });
            dialogStyle3.show();
        }
    }

    @Override public void handleLoadData() {
        super.handleLoadData();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // The box is reset from the stored switch on each data load.
            checkView.getCheckBox().setChecked(mController.isWeatherForeWarnTipSwitch());
        }
    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // The setter runs only when the box state no longer matches the stored switch.
            if (checkView.getCheckBox().isChecked() != mController.isWeatherForeWarnTipSwitch()) {
                mController.setWeatherForewarnTipSwitch(checkView.getCheckBox().isChecked());
            }
        }
    }

}
