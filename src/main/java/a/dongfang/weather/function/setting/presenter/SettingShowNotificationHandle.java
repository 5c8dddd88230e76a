/*
 * Binds the notification on/off switch to a checkbox row and, when a panel is attached, opens or
 * closes that panel with the switch. The caller must set the panel through setHandleView before
 * loading data for the panel to match the stored state. On pause, a changed checkbox state is
 * written back. handleDestroy drops the panel reference.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.VerticalStretchLayout;

import android.view.View;

/**
 * 点击后调用CheckBox点击对其进行监听
 *
 */
public class SettingShowNotificationHandle extends SettingAbsHandle {
    /**
     * Optional panel tied to the switch. When it is null, all panel steps are skipped.
     */
    public VerticalStretchLayout mHandleView;
    public SettingShowNotificationHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        // handleItemCheckView runs first, so the checkbox state read below is the one after the
        // click's handling.
        handleItemCheckView();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null && mHandleView != null) {
            // A checked box calls startOpen on the panel, and an unchecked box calls startClose.
            if (checkView.getCheckBox().isChecked()) {
                mHandleView.startOpen();
            } else {
                mHandleView.startClose();
            }
        }
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            checkView.getCheckBox().setChecked(mController.isShowNotification());
        }

        // Loading sets the panel with open and close, which differ from the startOpen and
        // startClose used on click.
        if (mHandleView != null) {
            if (mController.isShowNotification()) {
                mHandleView.open();
            } else {
                mHandleView.close();
            }
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            if (checkView.getCheckBox().isChecked() != mController.isShowNotification()) {
                // The stored switch updates only on pause, so the panel can move on click before
                // the setting is saved.
                mController.setShowNotificationSwitch(checkView.getCheckBox().isChecked());

            }
        }
    }

    @Override
    public void handleDestroy() {
        super.handleDestroy();
        // Clearing the reference means a later click or load after destroy skips the panel steps.
        mHandleView = null;
    }

    /**
     * The panel must be attached before handleLoadData so its first state matches the stored
     * switch.
     */
    public void setHandleView(VerticalStretchLayout handleView) {
        mHandleView = handleView;
    }
}
