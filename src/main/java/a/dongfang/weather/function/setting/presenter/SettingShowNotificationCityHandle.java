/*
 * Lets the user pick which single city the notification shows through a dialog row. handleLoadData
 * lists every saved location, labels the automatically located one with a suffix, and selects the
 * stored city key. If no key is stored, or it starts with "go", the currently selected location is
 * used instead. handlePause stores the selected key when it differs from the saved one.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.bean.ChoiceItemData;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public class SettingShowNotificationCityHandle extends SettingAbsHandle {
    public SettingShowNotificationCityHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }

    @Override
    public void handleClick() {
        super.handleClick();
        handleItemDialogView();
    }


    @Override
    public void handleLoadData() {
        super.handleLoadData();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            ArrayList<LocationBean> locationBeans = LocationManager.getInstance().getLocations();
            int length = locationBeans.size();
            for (int i = 0; i < length; i++) {
                boolean isAuto = locationBeans.get(i).isAuto();

                ChoiceItemData choiceItemData = new ChoiceItemData();
                // An automatically located entry gets the my_location string appended to its
                // localized name. Other entries show the name alone.
                choiceItemData.setText(locationBeans.get(i).getLocalizedName() + (isAuto ? WeatherAppState.getContext().getString(R.string.my_location) : ""));
                // The location key is kept as the entry's extra. handlePause reads it back through
                // the selected datum value and compares it with the stored key.
                choiceItemData.setExtra(locationBeans.get(i).getKey());
                dialogView.getViewContentPresenter().addDatumAtLast(choiceItemData);
            }
            // The visible count equals the number of locations, so every city fits in the list
            // without a limit like the multi-city dialog's 4.
            dialogView.getViewContentPresenter().setVisibleItemCount(locationBeans.size());

            String currentShowInNotificationCityKey = mController.getShowNotificationCity();
            // Both an empty key and a key beginning with "go" fall back to the selected location's
            // key, so the dialog always preselects a real entry when a location is selected.
            if (TextUtils.isEmpty(currentShowInNotificationCityKey) || currentShowInNotificationCityKey.startsWith("go")) {
                currentShowInNotificationCityKey = LocationManager.getInstance().getSelectedLocationBean().getKey();

            }
            // Selection here is by content key, unlike the value-based selection used in the other
            // dialog rows.
            dialogView.getViewContentPresenter().setSelectedDatumForContent(currentShowInNotificationCityKey);


            dialogView.setContentText(dialogView.getViewContentPresenter().getSelectedDatumText());
        }
    }

    @Override
    public void handlePause() {
        super.handlePause();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // String.valueOf turns the untyped value into the key string compared against the
            // stored city key.
            String cityKey = String.valueOf(dialogView.getViewContentPresenter().getSelectedDatumValue());
            if (!cityKey.equals(mController.getShowNotificationCity())) {
                mController.setShowNotification(cityKey);

            }
        }
    }
}
