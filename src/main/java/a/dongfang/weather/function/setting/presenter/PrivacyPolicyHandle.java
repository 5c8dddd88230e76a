/*
 * Opens the privacy policy web page when its settings row is clicked. The base click handling runs
 * first, then a view intent for the page address is started through the application context.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打开隐私政策网页
 *
 */
public class PrivacyPolicyHandle extends SettingAbsHandle {
    public PrivacyPolicyHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        Intent privacyPolicyIntent = new Intent();
        privacyPolicyIntent.setData(Uri.parse("http://resource.cdn.example/privacy/privacy.html"));
        privacyPolicyIntent.setAction(Intent.ACTION_VIEW);
        // A start from the application context is outside any activity task, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here or the start fails.
        privacyPolicyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            WeatherAppState.getContext().startActivity(privacyPolicyIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
