package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingCopyRightHandle extends SettingAbsHandle {
    public SettingCopyRightHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    /**
     * A click runs the base click handling and then startCopyrightIntent.
     */
    @Override
    public void handleClick() {
        super.handleClick();
        startCopyrightIntent();
    }

    private void startCopyrightIntent() {
    }
}
