/*
 * Lays out a horizontal row of city items, each followed by a thin spacer view, and ends the row
 * with an "add city" button inflated in onFinishInflate. The list mLocationItems and the child
 * views are kept in step, so child order is always item, divider, item, divider, and so on, then
 * the add button. The row holds at most MAX_LOCATION_COUNT cities. Edit mode and the city cap both
 * decide whether the last divider and the add button are shown. Clicks on the add button open
 * AddLocationFragment; clicks on any city item go to the listener set from outside.
 */
package a.dongfang.weather.function.sidebar.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.ui.AddLocationFragment;
import a.dongfang.weather.ui.BaseFragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class LocationLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * When the count reaches this cap, the add button and the last city's divider are hidden, and
     * addLocationItem ignores further calls.
     */
    public static final int MAX_LOCATION_COUNT = 8;

    /**
     * Cities in display order, matching the child views once dividers and the add button are left
     * out; getLocationItems returns this same list.
     */
    public ArrayList<LocationItem> mLocationItems = new ArrayList<>();

    /**
     * Each divider is stored under the hashCode of the item it follows, so that deletion and the
     * visibility changes on the last divider can find it.
     */
    public SparseArray<View> mDividers = new SparseArray<>();

    public LinearLayout.LayoutParams mCityLayoutParams;

    public LinearLayout.LayoutParams mDividerLayoutParams;

    /**
     * Read by deleteLocationItem as well, so the add button stays hidden when a city is removed
     * during editing.
     */
    public boolean mIsEditMode;

    public View mAddLocationItem;

    public View.OnClickListener mOnItemClickListener;

    /**
     * Field initializers run after super(context, attrs), so getContext() already returns the
     * context given to the constructor.
     */
    public LayoutInflater mInflater = LayoutInflater.from(getContext());

    public LocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null on an empty list; both callers check for that before they read a divider.
     */
    private LocationItem getLastLocationItem() {
        final int size = mLocationItems.size();
        return size == 0 ? null : mLocationItems.get(size - 1);
    }

    private void setLastDividerVisibility(int visibility) {
        final LocationItem last = getLastLocationItem();
        final View divider = last == null ? null : mDividers.get(last.hashCode());
        if (divider != null) {
            divider.setVisibility(visibility);
        }
    }

    private boolean isReachMaxCity() {
        return getLocationCount() >= MAX_LOCATION_COUNT;
    }

    /**
     * 新增加城市
     */
    public void addLocationItem(LocationItem item) {
        // Relies on onFinishInflate having run, because the insert index assumes the add button is
        // the last child.
        if (isReachMaxCity()) {
            return;
        }

        final int childCount = getChildCount();
        // Example: with children [A, divA, add], childCount is 3, so B goes to index 2 and pushes
        // add to 3; the divider then goes to index 3, which gives [A, divA, B, divB, add].
        addView(item, childCount - 1, mCityLayoutParams);
        item.setOnClickListener(this);
        mLocationItems.add(item);

        View divider = createDividerItem(item);
        addView(divider, childCount, mDividerLayoutParams);
        // Once this item fills the last slot, its divider and the add button are hidden so the row
        // ends on the item.
        if (isReachMaxCity()) {
            divider.setVisibility(View.GONE);
            mAddLocationItem.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            mAddLocationItem.setVisibility(View.VISIBLE);
        }
    }

    public void addAutoLocationItem(LocationItem item) {
        // The auto-located city goes first in both the views and the list, and its divider goes at
        // index 1, directly after it.
        addView(item, 0, mCityLayoutParams);
        item.setOnClickListener(this);
        mLocationItems.add(0, item);

        View divider = createDividerItem(item);
        addView(divider, 1, mDividerLayoutParams);
        // The new divider sits between two cities, so it stays visible; the last city's divider is
        // hidden in its place.
        if (isReachMaxCity()) {
            divider.setVisibility(View.VISIBLE);
            setLastDividerVisibility(View.GONE);
            mAddLocationItem.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            mAddLocationItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除城市
     */
    public void deleteLocationItem(LocationItem item) {
        if (item != null) {
            mLocationItems.remove(item);
            removeView(item);

            View divider = mDividers.get(item.hashCode());
            if (divider != null) {
                removeView(divider);
            }

            // After a removal the count is normally below the cap, so this branch mostly follows
            // edit mode; otherwise the new last city gets its divider back next to the add button.
            if (isReachMaxCity() || mIsEditMode) {
                mAddLocationItem.setVisibility(View.GONE);
            } else {
                setLastDividerVisibility(View.VISIBLE);
                mAddLocationItem.setVisibility(View.VISIBLE);
            }
        }
    }

    public void invalidateLocations() {
        for (LocationItem item : mLocationItems) {
            item.invalidateCityInfo();
        }
    }

    public LocationItem getAutoLocationItem() {
        if (mLocationItems.isEmpty()) {
            return null;
        }
        for (LocationItem item : mLocationItems) {
            // Returns the first item whose bean reports auto; null if there is none.
            if (item.getEditLocationBean().isAuto()) {
                return item;
            }
        }
        return null;
    }

    public LocationItem getLocationItem(LocationItem.EditLocationBean location) {
        if (mLocationItems.isEmpty()) {
            return null;
        }
        for (LocationItem item : mLocationItems) {
            // Matches by reference, not by equals, so the caller must pass the same bean instance
            // the item holds.
            if (item.getEditLocationBean() == location) {
                return item;
            }
        }
        return null;
    }

    public LocationItem getLocationItem(int position) {
        if (mLocationItems.isEmpty()) {
            return null;
        }
        // Only an empty list is guarded; a position out of range still throws from ArrayList.get.
        return mLocationItems.get(position);
    }

    /**
     * @return 所有城市
     */
    public ArrayList<LocationItem> getLocationItems() {
        return mLocationItems;
    }

    /**
     * @return 城市数
     */
    public int getLocationCount() {
        return mLocationItems.size();
    }

    private View createAddCityItem() {
        // Inflated with no parent, so the layout params come from the addView call in
        // onFinishInflate.
        return mInflater.inflate(R.layout.sidebar_edit_location_add, null, false);
    }

    private View createDividerItem(View itemView) {
        View divider = new View(getContext());
        mDividers.put(itemView.hashCode(), divider);
        return divider;
    }

    private LinearLayout.LayoutParams initLocationItemLayoutParams() {
        final Resources resources = getResources();
        // Uses the shorter screen side, so item widths stay the same when the device is rotated.
        final int screenWidth = Math.min(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        final int padding = resources.getDimensionPixelOffset(R.dimen.edit_city_margin_left_right);
        final int margin = resources.getDimensionPixelOffset(R.dimen.edit_city_item_padding);
        final int count = resources.getInteger(R.integer.edit_city_display_count);
        // Fits count items and the dividers between them across the screen; for example, a 1080 px
        // side, padding 40, margin 20 and count 3 give (1080 - 80 - 40) / 3 = 320 px.
        int width = (screenWidth - padding * 2 - ((count - 1) * margin)) / count;
        return new LinearLayout.LayoutParams(width, -1);
    }

    private LinearLayout.LayoutParams initDividerLayoutParams() {
        final int padding = getResources().getDimensionPixelOffset(R.dimen.edit_city_item_padding);
        // The divider width is the same dimension used as the gap in the item-width formula; -1 is
        // MATCH_PARENT.
        return new LinearLayout.LayoutParams(padding, -1);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both param objects and the add button must exist before any city is added, since the add
        // methods use all three.
        mCityLayoutParams = initLocationItemLayoutParams();
        mDividerLayoutParams = initDividerLayoutParams();
        mAddLocationItem = createAddCityItem();
        mAddLocationItem.setOnClickListener(this);
        addView(mAddLocationItem, mCityLayoutParams);
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void setEditMode(boolean mode) {
        // Repeated calls with the same mode do nothing, including the per-item loop.
        if (mIsEditMode != mode) {
            mIsEditMode = mode;

            final LocationItem lastLocationItem = getLastLocationItem();
            final View lastDivider = lastLocationItem == null ? null : mDividers.get(lastLocationItem.hashCode());
            if (mIsEditMode) {
                // 编辑模式，隐藏分割线和“添加城市”按钮
                if (lastDivider != null) {
                    lastDivider.setVisibility(View.GONE);
                }
                mAddLocationItem.setVisibility(View.GONE);
            } else {
                // 非编辑模式，显示分割线和“添加城市”按钮
                if (!isReachMaxCity()) {
                    if (lastDivider != null) {
                        lastDivider.setVisibility(View.VISIBLE);
                    }
                    mAddLocationItem.setVisibility(View.VISIBLE);
                }
            }

            for (LocationItem locationItem : mLocationItems) {
                locationItem.setEditMode(mIsEditMode);
            }
        }
    }

    public void setOnItemClickListener(OnClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v == mAddLocationItem) {
            BaseFragment topFragment = WeatherAppState.getTopFragment();
            if (null != topFragment && topFragment.isAttached()) {
                Bundle bundle = new Bundle();
                bundle.putString("entrance", "2");
                // Only opens the page when a top fragment exists and is attached; otherwise the
                // tap does nothing.
                topFragment.switchFragment(AddLocationFragment.class, bundle, true);
            }
        } else {
            if (mOnItemClickListener != null) {
                // City item clicks are forwarded with the item view itself, so the listener must
                // tell cities apart by view.
                mOnItemClickListener.onClick(v);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

}
