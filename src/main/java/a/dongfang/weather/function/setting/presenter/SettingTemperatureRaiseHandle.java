/*
 * Keeps the temperature-rise threshold setting in step with its dialog item. On data load it picks
 * Celsius or Fahrenheit labels and values from app resources by the current temperature unit,
 * loads them into the dialog list, selects the stored rise value and shows its label as the item
 * text. On pause the selected value is read back and stored through the controller only when it
 * differs from the stored one. A click goes to the base class and then to its dialog-item
 * handling.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

public class SettingTemperatureRaiseHandle extends SettingAbsHandle {

    public SettingTemperatureRaiseHandle(BaseFragment fragment, View baseView) {
        super(fragment, baseView);
    }

    @Override public void handleClick() {
        super.handleClick();
        handleItemDialogView();
    }

    @Override public void handleLoadData() {
        super.handleLoadData();
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            int[] temperatureUnitValueArray;
            String[] temperatureUnitTextArray;
            // The unit comes from the controller singleton; the rise value uses the inherited
            // mController.
            int temperatureUnit = WeatherSettingController.getInstance().getTemperatureUnit();
            // 1 selects the Fahrenheit value set
            if (temperatureUnit == 1) {
                temperatureUnitTextArray = WeatherAppState.getContext().getResources().getStringArray(R.array.temperature_fahrenheit_array);
                temperatureUnitValueArray = WeatherAppState.getContext().getResources().getIntArray(R.array.temperature_fahrenheit_array_value);
            } else {
                temperatureUnitTextArray = WeatherAppState.getContext().getResources().getStringArray(R.array.temperature_celsius_array);
                temperatureUnitValueArray = WeatherAppState.getContext().getResources().getIntArray(R.array.temperature_celsius_array_value);
            }
            // The entries must be loaded before the selection, so the stored rise value is matched
            // against the list for the unit now in effect.
            itemDialogView.getViewContentPresenter().setData(temperatureUnitTextArray, temperatureUnitValueArray);
            itemDialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getTemperatureRiseValue());
            // Reading the label after the selection keeps the item text in line with the stored
            // value.
            itemDialogView.setContentText(itemDialogView.getViewContentPresenter().getSelectedDatumText());
        }

    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            // The selection is narrowed to int so it can be compared with the stored int value.
            int temperatureRiseValue = (int) itemDialogView.getViewContentPresenter().getSelectedDatumValue();
            if (temperatureRiseValue != mController.getTemperatureRiseValue()) {
                mController.setTemperatureRiseValue(temperatureRiseValue);
            }
        }
    }

}
