/*
 * Stand-in for the pager adapter base of the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): a list of items, each page made by a ViewHolder whose view is the page object and
 * carries the holder as its tag.
 */
package dpsdk.internal.dp.impl.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<VH extends BasePagerAdapter.ViewHolder> extends PagerAdapter {

    public final Context mContext;
    public final List<Object> mData = new ArrayList<>();

    public BasePagerAdapter(Context context) {
        mContext = context;
    }

    public Object getData(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /** Replaces the items. */
    public void setData(List<Object> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends items. */
    public void addData(List<Object> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract VH createViewHolder(int viewType, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = createViewHolder(getItemViewType(position), position);
        View view = holder.createView(container);
        view.setTag(holder);
        container.addView(view);
        holder.bind(getData(position), position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are made again after a change of the items. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract static class ViewHolder {
        public abstract View createView(ViewGroup container);

        public abstract void bind(Object data, int position);
    }
}
