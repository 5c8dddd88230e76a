/*
 * Describes what a choice dialog needs from its data holder: the item list, the title, how many
 * rows to show, the list sizing, the handling of a tapped position and the OK action. The two
 * nested listener types receive the outcome: one chosen item for single choice, or the list of
 * checked items for multi choice.
 */
package a.dongfang.weather.function.setting.ui;

import a.dongfang.weather.function.setting.bean.ChoiceItemData;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * SettingDialog Interface --包含SingleDialog 和 MultiDialog
 */
public interface SettingDialogInterface {

    public interface OnSingleDialogItemSelectedListener {
        void onFinishChoice(ChoiceItemData data);
    }

    public interface OnMultiDialogItemSelectedListener {
        void onFinishChoice(ArrayList<ChoiceItemData> dataList);
    }

    /**
     * @return Dialog 上显示的ArrayList<ChoiceItemData> 数据源
     */
    ArrayList<ChoiceItemData> getData();

    CharSequence getDialogTitle();

    int getVisibleItemCount();

    /** 点击确定按钮时处理方法*/
    void onDialogOkDismiss();

    /** 根据可见条目数设置ListView的高度 **/
    void setListViewVisibleItem(ListView lv);


    /** 更新数据
     *  更新当前点击item的ChoiceItemData,当前是单选还是多选,设置Dialog保存当前其他的一些变量数据
    * **/
    void updateData(int posi);
}
