/*
 * Leaves clicks to the base class and, on each data load, hides its settings item.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;
import android.widget.RelativeLayout;

public class SettingVersionUpdateHandle extends SettingAbsHandle {

    public SettingVersionUpdateHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    @Override public void handleClick() {
        super.handleClick();
    }

    @Override public void handleLoadData() {
        super.handleLoadData();
        // Hide the version update setting item
        RelativeLayout relativeLayout = getItemBaseView();
        if (relativeLayout != null) {
            // GONE rather than INVISIBLE, so the row also takes no space in the layout; the null
            // check skips this when no base view is available.
            relativeLayout.setVisibility(View.GONE);
        }

    }
}
