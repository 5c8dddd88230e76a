/*
 * Backs a settings list of LockMenuItem entries, each drawn as a text with a radio button, with
 * rows reused through a ViewHolder tag. setSelectedIndex keeps a single item checked and refreshes
 * the list. When a ListView has been set through setListView, each refresh also caps that list's
 * height at the measured height of five rows once there are more than five items.
 */
package a.dongfang.weather.function.lockscreen.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.lockscreen.bean.LockMenuItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

/*
设置中心自定义适配器的实现
 */
public class MyListViewAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given. Changes made to it outside appear after the next
     * notifyDataSetChanged.
     */
    public List<LockMenuItem> mList;
    public Context mContext;
    public ListView mListView;
    class ViewHolder {
        public TextView tvName;
        public RadioButton radioButton;
    }

    public MyListViewAdapter(Context context, List<LockMenuItem> list){
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public String getItemStringByPosition(int position){
        return this.mList.get(position).toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params from XML are not applied.
            convertView = mInflater.inflate(R.layout.lock_screen_setting_listview_item, null);

            viewHolder = new ViewHolder();
            viewHolder.radioButton = (RadioButton)convertView.findViewById(R.id.checkView);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.textCities);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        LockMenuItem mData = mList.get(position);
        viewHolder.tvName.setText(mData.getmContent());
        viewHolder.radioButton.setChecked(mData.ismIsCheck());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mListView == null) return;
        int wSpec = View.MeasureSpec.UNSPECIFIED;
        int hSpec = View.MeasureSpec.UNSPECIFIED;
        int line = 5;
        // Lists of five or fewer items return here, leaving any height set earlier unchanged.
        if (mList.size() <= line){
            return;
        }

        // 超过5项时，列表高度限制为5项的高度
        int viewH = 0;
        int count = 5;
        for (int i = 0; i < count; ++i) {
            // Builds fresh rows for the first five positions only to measure them. The ListView's
            // own rows are not used.
            View view = getView(i, null, mListView);
            if (view != null) {
                view.measure(hSpec, wSpec);
                viewH += view.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Five rows plus the four dividers between them. With 48px rows and 2px dividers, the
        // height is 5 × 48 + 4 × 2 = 248.
        viewH = viewH + mListView.getDividerHeight() * (count - 1);
        params.height = viewH;
        mListView.setLayoutParams(params);
        mListView.requestLayout();
        mListView.invalidate();
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Every item is unchecked before the index is used, so an out-of-range index throws after all
     * checks have already been cleared.
     */
    public void setSelectedIndex(int i) {
        for (LockMenuItem item : mList){
            item.setmIsCheck(false);
        }
        mList.get(i).setmIsCheck(true);
        notifyDataSetChanged();
    }

}
