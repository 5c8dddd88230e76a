/*
 * Pools the views of destroyed pages and offers the most recently pooled one to the next page
 * created.
 */
package a.dongfang.weather.theme.clipviewpager;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that hands the views of removed pages back to getView for reuse, like a list
 * adapter's convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    public final List<View> mRecycledViews = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end of the pool, or null when it is empty; a reused view may have shown
        // any position, so getView must rebind all of it.
        View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
