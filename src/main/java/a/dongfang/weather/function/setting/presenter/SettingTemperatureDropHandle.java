/*
 * Keeps the temperature-drop threshold setting in step with its dialog item. On data load it fills
 * the dialog's list with either Celsius or Fahrenheit labels and values from app resources, chosen
 * by the current temperature unit. It then selects the stored drop value and shows that entry's
 * label as the item text. On pause it reads the selected value back and stores it through the
 * controller only if it differs. A click passes to the base class and then to its dialog-item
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

public class SettingTemperatureDropHandle extends SettingAbsHandle {

    public SettingTemperatureDropHandle(BaseFragment fragment, View baseView) {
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
            int[] temperatureDropUnitValueArray;
            String[] temperatureDropUnitTextArray;
            // The unit is read from the controller singleton, while the drop value itself is read
            // and written through the inherited mController.
            int temperatureUnit = WeatherSettingController.getInstance().getTemperatureUnit();
            // 1 selects the Fahrenheit value set
            if (temperatureUnit == 1) {
                temperatureDropUnitTextArray = WeatherAppState.getContext().getResources().getStringArray(R.array.temperature_fahrenheit_array);
                temperatureDropUnitValueArray = WeatherAppState.getContext().getResources().getIntArray(R.array.temperature_fahrenheit_array_value);
            } else {
                temperatureDropUnitTextArray = WeatherAppState.getContext().getResources().getStringArray(R.array.temperature_celsius_array);
                temperatureDropUnitValueArray = WeatherAppState.getContext().getResources().getIntArray(R.array.temperature_celsius_array_value);
            }
            // The list is replaced before selecting, so the stored value is looked up among the
            // entries for the current unit; labels and values are passed as a pair, matched by
            // index.
            itemDialogView.getViewContentPresenter().setData(temperatureDropUnitTextArray, temperatureDropUnitValueArray);
            itemDialogView.getViewContentPresenter().setSelectedDatumForValue(mController.getTemperatureDropValue());
            // The item text is read from the presenter after selection, so it shows the label for
            // the stored value.
            itemDialogView.setContentText(itemDialogView.getViewContentPresenter().getSelectedDatumText());
        }

    }

    @Override public void handlePause() {
        super.handlePause();
        SettingItemDialogView itemDialogView = getDialogView();
        if (itemDialogView != null) {
            // The selected value is narrowed to int before it is compared with the stored one.
            int weatherTempUnitValue = (int) itemDialogView.getViewContentPresenter().getSelectedDatumValue();
            // Comparing first means the setter runs only when the user actually changed the
            // selection.
            if (weatherTempUnitValue != mController.getTemperatureDropValue()) {
                mController.setTemperatureDropValue(weatherTempUnitValue);
            }
        }
    }

}
