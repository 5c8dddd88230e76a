package a.dongfang.weather.function.setting.adapter;

import a.dongfang.weather.function.setting.bean.ChoiceItemData;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Common list adapter of the setting choice dialogs: one row per ChoiceItemData, rows are built by
 * the subclasses.
 */
public abstract class DialogBaseAdapter extends BaseAdapter {

    public ArrayList<ChoiceItemData> mData;

    public DialogBaseAdapter(ArrayList<ChoiceItemData> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChoiceItemData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
