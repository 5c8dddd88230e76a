/*
 * Shows an app rating row until it is used once. handleLoadData shows or hides the row from a
 * preference flag that defaults to true. A click opens this app's store details page, clears the
 * flag with a synchronous commit, and hides the row right away. A missing store app results only
 * in a toast.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.pref.WeatherPreference;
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
public class SettingSoftwareRateHandle extends SettingAbsHandle {
    public SettingSoftwareRateHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    private void doSoftwareRate() {
        // The package name comes from the application context, so the details page is for this
        // installed app.
        gotoMarketDetail("market://details?id=" + WeatherAppState.getContext().getPackageName());
        // 点击后记录，隐藏评分入口
        WeatherPreference pref = WeatherPreference.getPreference();
        // The flag is cleared whether or not the store opened, so the row stays hidden after any
        // click.
        pref.putBoolean("key_about_rate_go_weather_ex_new", false);
        pref.commit();
        // Hiding the row here matches what handleLoadData will do next time, since the flag is now
        // false.
        mBaseView.setVisibility(View.GONE);
    }

    private void gotoMarketDetail(String url) {
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Restricting the intent to one package means a device without that app throws
            // ActivityNotFoundException and gets the toast, rather than opening the link
            // elsewhere.
            intent.setPackage("com.android.vending");
            mBaseFragment.startActivity(intent);
        } catch (ActivityNotFoundException activit) {
            Toast.makeText(WeatherAppState.getContext(), R.string.no_rate_activity, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void handleClick() {
        super.handleClick();
        doSoftwareRate();
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
        // An absent flag reads as true, so the row shows on first use until a click stores false.
        if (WeatherPreference.getPreference().getBoolean("key_about_rate_go_weather_ex_new", true)) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }
}
