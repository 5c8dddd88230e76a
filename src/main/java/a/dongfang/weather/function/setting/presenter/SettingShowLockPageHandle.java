/*
 * Binds the lock screen page switch to a checkbox row. On load, the checkbox mirrors the stored
 * switch. A click records a preference flag and then defers to handleItemCheckView. On pause, a
 * changed checkbox state is stored in the settings controller and also passed to
 * WeatherEXLockerAPI, so both stay in step.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

/**
 * 点击后调用CheckBox点击对其进行监听
 *
 */
public class SettingShowLockPageHandle extends SettingAbsHandle {
    public SettingShowLockPageHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // The flag is written from the inverse of the checkbox state as read before
            // handleItemCheckView runs. apply() saves it asynchronously.
            WeatherPreference.getPreference().putBoolean("show_lock_screen_from_setting",
                    !checkView.getCheckBox().isChecked()).apply();
        }
        handleItemCheckView();
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            checkView.getCheckBox().setChecked(mController.isShowLockPageSwitch());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemCheckView checkView = getCheckView();
        if (checkView != null) {
            // Both the setting and the locker's custom setting update only on a real change. With
            // stored false and checkbox false, neither is touched.
            if (checkView.getCheckBox().isChecked() != mController.isShowLockPageSwitch()) {
                mController.setShowLockPageSwitch(checkView.getCheckBox().isChecked());
                WeatherEXLockerAPI.setCustomSetting(checkView.getCheckBox().isChecked());
            }
        }
    }
}
