/*
 * Binds the message notification sound switch to a checkbox row. On load, the checkbox mirrors the
 * stored switch. A click defers to handleItemCheckView. On pause, the checkbox state is written
 * back only when it differs from storage, so toggles are saved when the screen pauses.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

/**
 * 点击后调用CheckBox点击对其进行监听
 *
 */
public class SettingMessageSoundHandle extends SettingAbsHandle {
    public SettingMessageSoundHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        handleItemCheckView();
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // This runs only when the row is a check view; other row types leave the checkbox
            // untouched.
            checkView.getCheckBox().setChecked(mController.isMessageNotificationSoundSwitch());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // Comparing before writing avoids a store when the user toggled and then toggled back.
            // For example, stored true and checkbox true means no write.
            if (checkView.getCheckBox().isChecked() != mController.isMessageNotificationSoundSwitch()) {
                mController.setMessageNotificationSoundSwitch(checkView.getCheckBox().isChecked());

            }
        }
    }
}
