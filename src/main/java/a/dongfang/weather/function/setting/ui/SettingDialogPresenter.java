/*
 * Holds the state behind a single-choice or multi-choice settings dialog and acts as its
 * presenter. The caller fills mData, marks the current choice with one of the setSelected methods,
 * and then getDialog builds the dialog that matches mType with this object passed in. Taps reach
 * updateData, which keeps the isCheck flags and the selection fields in step. OK reaches
 * onDialogOkDismiss, which hands the single selection or the multi list to the registered
 * listener. Within this class, mMultiSelected is filled only by updateMultiSelected, from the
 * isCheck flags.
 */
package a.dongfang.weather.function.setting.ui;

import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.function.setting.bean.ChoiceItemData;
import a.dongfang.weather.ui.godialog.GoDialogStyle8;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  SettingDialog类接口即bean实现类, 这个类用于存储SettingDialog所有要传递的数据
 *  包含单选和多选的所有实体类,以及显示的位置和当前显示的数据文件
 */
public class SettingDialogPresenter implements SettingDialogInterface{

    /**
     * Either listener may stay null; onDialogOkDismiss skips a null listener.
     */
    public OnSingleDialogItemSelectedListener mSingleListener;
    public OnMultiDialogItemSelectedListener mMultiListener;

    //设置显示多少条数据的CONST常量
    public static final int MAX_SHOW = 4;

    /**
     * These are the values of mType. getDialog and every type-dependent branch compare against
     * them, so any other value yields no dialog and no type-specific handling.
     */
    public static final int DIALOG_TYPE_SINGLE  = 0;
    public static final int DIALOG_TYPE_MULTI  = 1;

    /**对话框类型--单选或多选**/
    public int mType = 0;
    /*** 设置显示的ListView数据--可见条目*/
    public int mVisibleItemCount = 0;

    //实际数据源--所有的数据源显示在ListView上
    public ArrayList<ChoiceItemData> mData = new ArrayList();
    //当前单选框选择的ChoiceItemData
    public ChoiceItemData mSingleSelected = null;
    /*** 多选框选择的对象 */
    public ArrayList<ChoiceItemData> mMultiSelected = new ArrayList();
    //设置Title--包含（单选和多选框）
    public CharSequence mTitle;

    /**
     * paramInt is expected to be DIALOG_TYPE_SINGLE or DIALOG_TYPE_MULTI.
     */
    public SettingDialogPresenter(int paramInt) {
        this.mType = paramInt;
    }

    /**
     * Null items are ignored. Unlike setData, appending does not update mVisibleItemCount.
     */
    public void addDatumAtLast(ChoiceItemData data) {
        if (data == null){
            return;
        }
        getData().add(data);
    }

    /**
     * 将显示的纯日期对象ChoiceItemData 转换成一个时间格式的对象ChoiceItemData 就是添加日期转换格式
     * */
    public void convertToDateFormat(){
        // Each item's current text is passed with the current time to DateFormatUtil.format and
        // replaced by the result. The text therefore acts as a format pattern, and the change is
        // made in place on the shared items.
        Iterator localIterator = this.mData.iterator();
        while (localIterator.hasNext()){
            ChoiceItemData conItemData = (ChoiceItemData) localIterator.next();
            long currentTime = System.currentTimeMillis();
            String str = DateFormatUtil.format(currentTime,conItemData.getText());
            conItemData.setText(str);
        }
    }
    /**获取数据接口***/
    public ArrayList<ChoiceItemData> getData() {
        return this.mData;
    }


    /**
     * 根据类型创建单选或多选dialog,类型未知时返回null
     * **/
    public GoDialogStyle8 getDialog(Activity activity) {
        // A multi dialog also has its cancel/OK line turned on, while a single dialog keeps its
        // default. Any other mType returns null.
        GoDialogStyle8 result = null;
        switch (this.mType){
            case DIALOG_TYPE_SINGLE:
                result = new SettingSingleChoiceDialog(activity,this);
                break;
            case DIALOG_TYPE_MULTI:
                result = new SettingMultiChoiceDialog(activity,this);
                result.setCancelOkLineVisible(true);
                break;
        }
        return result;
    }

    public CharSequence getDialogTitle() {
        return mTitle;
    }

    public ArrayList<ChoiceItemData> getMultiSelected() {
        return this.mMultiSelected;
    }


    /**获取当前选择显示的内容--在弹出框显示上次点击的单选框文字内容*/
    public String getSelectedDatumText() {
        // Returns an empty string rather than null when there is no single selection.
        String str = "";
        if (this.mSingleSelected != null){
            str = this.mSingleSelected.getText();
        }
        return str;
    }

    /***获取当前单选的值,未选择时取第一项的值 */
    public Object getSelectedDatumValue() {
        // With no selection it falls back to the first item, so mData must then hold at least one
        // item. The value is the item's extra, for example the Integer stored by setData(titles,
        // extras).
        ChoiceItemData data = mSingleSelected;
        if (mSingleSelected == null){
            data = this.mData.get(0);
        }
        return data.getExtra();
    }


    public int getVisibleItemCount() {
        return this.mVisibleItemCount;
    }

    /**
     * 点击确定按钮时处理方法--回调执行setText,设置对应左边item显示
     *
     * **/
    public void onDialogOkDismiss() {
        // A single dialog reports only when an item has been selected; a multi dialog reports its
        // list even when it is empty. Only the listener that matches mType is called, even if both
        // are set.
        if (mSingleListener != null && mSingleSelected != null && mType == DIALOG_TYPE_SINGLE){
            mSingleListener.onFinishChoice(mSingleSelected);
        }
        if (mMultiListener != null && mType == DIALOG_TYPE_MULTI){
            mMultiListener.onFinishChoice(mMultiSelected);
        }
    }

    /**
     * 重置Data
     * @param datum
     */
    public void setData(ArrayList<ChoiceItemData> datum){
        // A null list leaves the current data untouched. The new items replace the old ones inside
        // the same list object, so a reference obtained from getData stays valid. The visible
        // count becomes the item count capped at MAX_SHOW.
        if (datum == null){
            return;
        }
        if (!this.mData.isEmpty()){
            this.mData.clear();
        }
        this.mData.addAll(datum);
        //更新最大显示条目
        setVisibleItemCount(this.mData.size());
    }

    /**
     * 设置要显示的Title信息
     * @param title
     */
    public void setDialogTitle(CharSequence title) {
        this.mTitle = title;
    }

    /**
     * 设置显示Listview 显示的条目
     * @param listView
     */
    public void setListViewVisibleItem(ListView listView) {
        if (listView == null){
            return;
        }
        ListAdapter adpter = listView.getAdapter();
        if (adpter == null){
            return;
        }
        // A negative count leaves the height unchanged. Zero sets the height to 0, because no rows
        // are measured and there are no dividers.
        if (this.mVisibleItemCount < 0) {
            return;
        }
        int height = 0;
        // Measures up to mVisibleItemCount rows with unspecified constraints and sums their
        // natural heights.
        for (int pos = 0; (pos < adpter.getCount()) && (pos < this.mVisibleItemCount); pos++) {
            View childView = adpter.getView(pos, null, listView);
            childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Dividers sit only between rows, hence rows - 1. Example: 6 items, visible count 4, rows
        // of 48px and a 1px divider give 4*48 + 3*1 = 195px, so four rows show and the rest
        // scroll.
        int rows = Math.min(adpter.getCount(), this.mVisibleItemCount);
        layoutParams.height = (height + listView.getDividerHeight() * Math.max(rows - 1, 0));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /*** 设置监听器，多选框的监听器 */
    public void setMultiListener(OnMultiDialogItemSelectedListener listener) {
        this.mMultiListener = listener;
    }

    /** 多选时根据传入的内容设置各项的勾选状态 */
    public void setSelectedDataFromContent(String[] datum) {
        //仅多选类型处理
        if (mType == DIALOG_TYPE_MULTI){
            Iterator localIterator = this.mData.iterator();
            while (localIterator.hasNext()){
                ChoiceItemData itemData = (ChoiceItemData) localIterator.next();
                //设置数据源的CheckBox 是否勾选--只要有一个存在就算ok
                boolean contain = false;
                // An item ends checked if its extra equals any entry in datum and unchecked
                // otherwise, so unlisted items are cleared before mMultiSelected is rebuilt.
                // Single dialogs ignore this call.
                int length = datum.length;
                for (int i = 0; i < length; i++){
                    Object extraDatum = itemData.getExtra();
                    if (extraDatum.equals(datum[i])){
                        contain = true;
                        break;
                    }
                }
                itemData.setIsCheck(contain);
            }
            updateMultiSelected();
        }
    }

    /**根据用户所选择设置所选择的数据*/
    public void setSelectedDatumForContent(String content) {
        // For a single dialog, the first matching item is checked and selected and the loop stops,
        // while other items keep their flags. For a multi dialog, every match is checked, nothing
        // is cleared, and the selection list is rebuilt afterwards.
        Iterator localIterator = this.mData.iterator();
        while(true) {
            if (!localIterator.hasNext()){
                break;
            }
            ChoiceItemData itemData = (ChoiceItemData)localIterator.next();
            Object extraDatum = itemData.getExtra();
            if (extraDatum.equals(content)) {
                itemData.setIsCheck(true);
                if (mType == DIALOG_TYPE_SINGLE){
                    mSingleSelected = itemData;
                    break;
                }
            }
        }
        if (mType == DIALOG_TYPE_MULTI){
            updateMultiSelected();
        }
    }

    //根据值设置选中的数据,单选时找到后直接跳出循环
    public void setSelectedDatumForValue(int value) {
        Iterator localIterator = this.mData.iterator();
        while (true){
            if (!localIterator.hasNext()){
                break;
            }
            ChoiceItemData itemData = (ChoiceItemData)localIterator.next();
            // Every extra is cast to Integer, which matches the data built by setData(titles,
            // extras). Otherwise it mirrors setSelectedDatumForContent.
            int val = ((Integer)itemData.getExtra()).intValue();
            if (val == value){
                itemData.setIsCheck(true);
                if (mType == DIALOG_TYPE_SINGLE){
                    mSingleSelected = itemData;
                    break;
                }
            }
        }
        if (mType == DIALOG_TYPE_MULTI){
            updateMultiSelected();
        }
    }

    /**
     * 设置单选框监听器
     * @param listener 外部输进来的单选框监听器
     */
    public void setSingleListener(OnSingleDialogItemSelectedListener listener) {
        this.mSingleListener = listener;
    }

    public void setVisibleItemCount(int count) {
        // Caps the count at MAX_SHOW: 6 gives 4, and 2 gives 2.
        this.mVisibleItemCount = Math.min(count,MAX_SHOW);
    }

    public void updateData(int position) {
        // Single choice makes the tapped position the only checked item. With three items and
        // position 2, items 0 and 1 are cleared, and item 2 is checked and stored in
        // mSingleSelected. A position outside the list clears every flag but leaves
        // mSingleSelected as it was.
        if (mType == DIALOG_TYPE_SINGLE){
            //遍历所有item
            int dataCount = getData().size();
            int index = 0;
            while (index < dataCount){
                if (index == position){
                    getData().get(index).setIsCheck(true);
                    //更新当前所选择保存处理
                    mSingleSelected = getData().get(index);
                }else {
                    getData().get(index).setIsCheck(false);
                }
                index ++;
            }
        }else if (mType == DIALOG_TYPE_MULTI){
            // Multi choice flips only the tapped item and rebuilds mMultiSelected, so tapping the
            // same row twice restores it.
            ChoiceItemData itemData = getData().get(position);
            //当点击一个item如果前一状态为true则更改为false
            boolean selected = itemData.isIsCheck();
            itemData.setIsCheck(!selected);
            updateMultiSelected();

        }
    }

    public void updateMultiSelected() {
        // The rebuilt list follows the order of mData, not the order in which items were checked.
        if (!this.mMultiSelected.isEmpty()){
            this.mMultiSelected.clear();
        }
        Iterator itemDatumIter = this.mData.iterator();
        while (itemDatumIter.hasNext()){
            ChoiceItemData conItemData = (ChoiceItemData) itemDatumIter.next();
            //根据isCheck是否选中--添加到一个集合中
            if (conItemData.isIsCheck()){
                this.mMultiSelected.add(conItemData);
            }
        }
    }

    public void setData(CharSequence[] titles, int[] extras) {
        // If either array is null, the current data stays unchanged.
        if ((titles == null) || (extras == null)){
            return;
        }
        ArrayList<ChoiceItemData> choiceItemDatum = new ArrayList();
        //整个数组的大小
        int asize = titles.length;
        int bsize = extras.length;
        // Pairs titles and extras by index up to the shorter array, so 3 titles and 2 extras give
        // 2 items. Each title is cast to String, and each int extra is boxed to Integer, which
        // setSelectedDatumForValue relies on.
        for (int index = 0; (index < asize) && (index < bsize); index ++) {
            ChoiceItemData conItemData = new ChoiceItemData();
            conItemData.setText((String) titles[index]);
            conItemData.setExtra(extras[index]);
            choiceItemDatum.add(conItemData);
        }
        setData(choiceItemDatum);
    }
}
