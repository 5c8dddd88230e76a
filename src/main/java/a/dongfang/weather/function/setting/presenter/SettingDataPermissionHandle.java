/*
 * Handles the data permission row. A click first runs the base handling, then reports a statistics
 * event, then calls handleItemBaseView.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.statistics.Seq103OperationStatistic;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

/**
 * 此类型为仅跳转另一个界面
 *
 */
public class SettingDataPermissionHandle extends SettingAbsHandle {
    public SettingDataPermissionHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        // The event is tagged "setting_data" with an empty extra field. It is sent before the
        // row's view handling runs, so it is recorded on every click.
        Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "setting_data", "");
        handleItemBaseView();
    }
}
