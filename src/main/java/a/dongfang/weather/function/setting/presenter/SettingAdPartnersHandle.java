/*
 * Sends the user to an external ad choices page when the row is clicked. The click runs the base
 * handling and then builds a view intent for that page. It starts the intent from the hosting
 * fragment and shows a toast when no browser can take it.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 此类型为仅跳转另一个界面
 *
 */
public class SettingAdPartnersHandle extends SettingAbsHandle {

    public SettingAdPartnersHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    private void startAdChoiceIntent() {
        Uri adChoiceUri = Uri.parse("https://m.facebook.com/ads/ad_choices");
        final Intent adIntent = new Intent(Intent.ACTION_VIEW, adChoiceUri);
        try {
            // The intent starts through the fragment, so it joins the activity's task and needs no
            // new-task flag.
            mBaseFragment.startActivity(adIntent);
        } catch (ActivityNotFoundException activit) {
            // The application context shows the toast, so it does not depend on the fragment still
            // being attached.
            Toast.makeText(WeatherAppState.getContext(), R.string.no_browser, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void handleClick() {
        super.handleClick();
        startAdChoiceIntent();
    }
}
