/*
 * Base for list adapters backed by one data list that is never null after construction. appendData
 * adds to the list and updateData replaces it, and each refreshes the attached view. getCount and
 * getItem read that list, and each item's id is simply its position.
 */
package a.dongfang.weather.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListDataPageAdapter<T> extends BaseAdapter {

    public LayoutInflater mInflater;

    public Context mContext;

    public List<T> mDataList;


    public BaseListDataPageAdapter(Context context, List<T> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (dataList == null) {
            mDataList = new ArrayList<T>();
        } else {
            // The caller's list is kept by reference, so later changes the caller makes to it show
            // up here.
            mDataList = dataList;
        }
    }

    public void appendData(List<T> dataList) {
        if (dataList != null) {
            // A null argument is ignored and no refresh is sent.
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void updateData(List<T> dataList) {
        if (dataList != null) {
            // A null argument leaves the old list in place.
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }
}
