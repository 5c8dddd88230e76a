/*
 * Lets the user pick several cities for prompt notifications through a multi-choice dialog row.
 * handleLoadData fills the dialog with one entry per known location and registers this object as
 * the multi-select listener. handleClick preselects the stored cities just before opening the
 * dialog. When the choice finishes, onFinishChoice collects the selected location keys and stores
 * and commits them only when their string form changed.
 */
package a.dongfang.weather.function.setting.presenter;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.bean.ChoiceItemData;
import a.dongfang.weather.function.setting.proxy.SettingAbsHandle;
import a.dongfang.weather.function.setting.ui.SettingDialogInterface;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;

import android.view.View;

import java.util.ArrayList;

public class SettingPromptCityHandle extends SettingAbsHandle implements SettingDialogInterface.OnMultiDialogItemSelectedListener {
    public SettingPromptCityHandle(BaseFragment controller, View baseView) {
        super(controller, baseView);
    }


    @Override
    public void handleClick() {
        super.handleClick();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            String[] cities = mController.getPromptNotificationCity();
            // At most 4 entries are shown at once in the dialog list.
            dialogView.getViewContentPresenter().setVisibleItemCount(4);
            // Preselection runs on each click, so the dialog opens with the currently stored
            // cities checked, even after an earlier cancelled choice.
            dialogView.getViewContentPresenter().setSelectedDataFromContent(cities);

        }
        handleItemDialogView();
    }

    @Override
    public void handleLoadData() {
        super.handleLoadData();
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // The dialog's entries come from the location manager's current list of saved
            // locations.
            ArrayList<LocationBean> locationBeans = LocationManager.getInstance().getLocations();


            int length = locationBeans.size();
            for (int i = 0; i < length; i++) {
                ChoiceItemData choiceItemData = new ChoiceItemData();
                choiceItemData.setText(locationBeans.get(i).getLocalizedName());
                // The location key goes into extra, and onFinishChoice casts it back to String.
                // Anything else stored here would fail that cast.
                choiceItemData.setExtra(locationBeans.get(i).getKey());
                dialogView.getViewContentPresenter().addDatumAtLast(choiceItemData);
            }
            // Registering here links the dialog's finish event to onFinishChoice, so
            // onFinishChoice only fires after handleLoadData has run.
            dialogView.getViewContentPresenter().setMultiListener(this);
        }
    }

    @Override
    public void onFinishChoice(ArrayList<ChoiceItemData> datas) {
        SettingItemDialogView dialogView = getDialogView();
        if (dialogView != null) {
            // The selection is read from the presenter's multi-selected list, and each entry's
            // extra gives one key in the new array.
            ArrayList<ChoiceItemData> multiSelectedDatums = dialogView.getViewContentPresenter().getMultiSelected();
            String[] selectedIDs = new String[multiSelectedDatums.size()];
            for (int i = 0; i < selectedIDs.length; i++) {
                selectedIDs[i] = (String) (multiSelectedDatums.get(i).getExtra());
            }

            // 想办法存储，并判断是否有变化
            String newSelectedCityIDs = mController.array2String(selectedIDs);
            // Both sides go through array2String, so the stored array and the new one are compared
            // in the same serialized form.
            String oldSelectedCityIDs = mController.array2String(mController.getPromptNotificationCity());
            if (!newSelectedCityIDs.equals(oldSelectedCityIDs)) {
                mController.setPromptNotificationCity(selectedIDs);
                // commit(true) follows the setter, so a changed city list is saved right away
                // rather than waiting for the pause handling other rows use.
                mController.commit(true);
            }

        }
    }
}
