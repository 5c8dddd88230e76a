/*
 * Shows a horizontally scrolling row of city tiles with an edit button, for picking and deleting
 * cities. A tap on the edit button or a long press toggles edit mode on the container and the
 * button. In edit mode, a tapped tile shrinks away and is then removed, and the item listener is
 * told. Outside edit mode, a tap reports the tile as selected. The view registers with
 * LocationManager when inflated and unregisters on detach; of its callbacks only removal does
 * anything, and it starts the same animated delete.
 */
package a.dongfang.weather.function.sidebar.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.sidebar.ui.LocationItem.EditLocationBean;
import a.dongfang.weather.ui.AnimationListenerAdapter;
import a.dongfang.weather.ui.ExpandableButton;
import a.dongfang.weather.utils.QuickClickGuard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class EditCityScrollComponent extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, LocationManager.OnLocationChangeListener {
    public ExpandableButton mEditButton;
    public boolean mIsDeleting;
    public LocationLinearLayout mLocationContainer;
    /**
     * A no-op default means taps and deletes can call the listener before
     * setLocationItemEventListener has been called.
     */
    public OnLocationItemEventListener mLocItemEventListener = new OnLocationItemEventListener() {
        public void onLocationSelected(LocationItem item) {

        }

        public void onLocationDelete(LocationItem item) {

        }
    };
    /**
     * Debounces repeated clicks, keyed by this view's hashCode, so one guard covers both the edit
     * button and the tiles.
     */
    public QuickClickGuard mQuickClickGuard = new QuickClickGuard();
    public HorizontalScrollView mScrollView;
    /**
     * Template for the delete animation: it scales from 1 to 0 in both axes around the tile's own
     * center (pivot type 1 with 0.5). deleteCity copies its duration and interpolator into a fresh
     * animation for each tile.
     */
    public ScaleAnimation mScaleDismissAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);

    public interface OnLocationItemEventListener {
        void onLocationDelete(LocationItem locationItem);

        void onLocationSelected(LocationItem locationItem);
    }

    public EditCityScrollComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScaleDismissAnimation.setDuration(300);
        this.mScaleDismissAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private LocationItem createCityItem(EditLocationBean bean) {
        LocationItem item = new LocationItem(getContext());
        item.setOnLongClickListener(this);
        item.config(bean);
        return item;
    }

    /**
     * Each call gets its own animation, so tiles deleted at the same time do not share animation
     * state. The real removal is posted to the tile's queue after the animation ends, which moves
     * it out of the animation callback.
     */
    private void deleteCity(final LocationItem city) {
        ScaleAnimation dismissAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        dismissAnimation.setDuration(this.mScaleDismissAnimation.getDuration());
        dismissAnimation.setInterpolator(this.mScaleDismissAnimation.getInterpolator());
        dismissAnimation.setAnimationListener(new AnimationListenerAdapter() {
            public void onAnimationStart(Animation animation) {
                EditCityScrollComponent.this.mIsDeleting = true;
            }

            public void onAnimationEnd(Animation animation) {
                city.post(new Runnable() {
                    public void run() {
                        EditCityScrollComponent.this.performDeleteCityAction(city);
                    }
                });
            }
        });
        city.startAnimation(dismissAnimation);
    }

    /**
     * At least one tile must remain. With a single tile, a delete tap shows a toast instead of
     * deleting.
     */
    private boolean isAllowDelete() {
        return this.mLocationContainer.getLocationCount() > 1;
    }

    private void performDeleteCityAction(LocationItem city) {
        this.mLocationContainer.deleteLocationItem(city);
        this.mLocItemEventListener.onLocationDelete(city);
        this.mIsDeleting = false;
    }

    private void showToast(int solution) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(getContext(), solution, 0).show();
    }

    /**
     * Adds a tile when the container has none matching the bean, otherwise updates. Auto-located
     * beans go through the container's auto slot. After an add, with itemIndex = count + 1, the
     * row scrolls to the left edge of item itemIndex - 3 once itemIndex passes 3. For example,
     * after adding the 4th tile, itemIndex is 5 and the row scrolls to item 2. The offset is read
     * now and the scroll runs 50 ms later.
     */
    public void addOrUpdateLocation(final EditLocationBean bean) {
        LocationItem item = this.mLocationContainer.getLocationItem(bean);
        if (item == null) {
            item = createCityItem(bean);
            if (bean.isAuto()) {
                this.mLocationContainer.addAutoLocationItem(item);
            } else {
                this.mLocationContainer.addLocationItem(item);
            }
            int itemIndex = this.mLocationContainer.getLocationCount() + 1;
            if (itemIndex > 3) {
                final int scrollTo = this.mLocationContainer.getLocationItem(itemIndex - 3).getLeft();
                this.mScrollView.postDelayed(new Runnable() {
                    public void run() {
                        EditCityScrollComponent.this.mScrollView.smoothScrollTo(scrollTo, 0);
                    }
                }, 50);
                return;
            }
            return;
        }
        LocationItem autoLocItem;
        int tempIndex;
        // When a tile was found and the bean is auto, the container's auto tile is reconfigured
        // rather than the tile that was found. If there is no auto tile, one is created and the
        // same scroll rule applies.
        if (bean.isAuto()) {
            autoLocItem = this.mLocationContainer.getAutoLocationItem();
            if (autoLocItem != null) {
                autoLocItem.config(bean);
            } else {
                autoLocItem = createCityItem(bean);
                this.mLocationContainer.addAutoLocationItem(autoLocItem);
                tempIndex = this.mLocationContainer.getLocationCount() + 1;
                if (tempIndex > 3) {
                    final int tempScrollWidth = this.mLocationContainer.getLocationItem(tempIndex - 3).getLeft();
                    this.mScrollView.postDelayed(new Runnable() {
                        public void run() {
                            EditCityScrollComponent.this.mScrollView.smoothScrollTo(tempScrollWidth, 0);
                        }
                    }, 50);
                    return;
                }
                return;
            }
            return;
        }
        // For a non-auto bean, the tile that was found is refreshed in place.
        item.config(bean);
    }

    /**
     * Returns the first tile whose key matches LocationManager's current auto location, or null if
     * there is none.
     */
    public LocationItem getLocationCityItem() {
        for (LocationItem item : this.mLocationContainer.getLocationItems()) {
            if (item.isLocationCity()) {
                return item;
            }
        }
        return null;
    }

    public void onClick(View v) {
        // Clicks are dropped while the view is disabled or when they repeat too quickly.
        if (isEnabled() && !this.mQuickClickGuard.isQuickClick(hashCode())) {
            if (v.equals(this.mEditButton)) {
                if (this.mLocationContainer.isEditMode()) {
                    setEditMode(false);
                } else {
                    setEditMode(true);
                }
            } else if (v instanceof LocationItem) {
                // Tile taps are ignored while a delete animation is running. This flag is set at
                // animation start and cleared once the removal finishes.
                if (this.mIsDeleting) {
                    return;
                }
                LocationItem item = (LocationItem) v;
                if (this.mLocationContainer.isEditMode()) {
                    if (isAllowDelete()) {
                        deleteCity(item);
                        return;
                    } else {
                        showToast(R.string.edit_city_detele_info_one_at_least);
                        return;
                    }
                }
                this.mLocItemEventListener.onLocationSelected(item);
            }
        }
    }

    /**
     * Pairs the removal with the registration in onFinishInflate, and drops the item listener when
     * the view leaves the window.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocationManager.getInstance().removeOnLocationChangedListener(this);
        if (this.mLocItemEventListener != null) {
            this.mLocItemEventListener = null;
        }
    }

    /**
     * Looks up the scroll view, the container and the edit button from the inflated layout. This
     * component handles tile clicks and button clicks itself.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        this.mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        this.mLocationContainer = (LocationLinearLayout) findViewById(R.id.city_container);
        this.mLocationContainer.setOnItemClickListener(this);
        this.mEditButton = (ExpandableButton) findViewById(R.id.edit);
        this.mEditButton.setOnClickListener(this);
        LocationManager.getInstance().addOnLocationChangedListener(this);
    }

    /**
     * Add, update, key and failure events from LocationManager are ignored here; tiles are added
     * through addOrUpdateLocation instead.
     */
    public void onLocationAdded(LocationBean bean) {
    }

    public void onLocationUpdated(LocationBean bean) {
    }

    public void onAutoLocationChanged(LocationBean bean) {
    }

    public void onLocationKeyUpdated(String oldKey, String newKey) {
    }

    public void onLocationKeyFailed(String oldKey, double latitude, double longitude) {
    }

    public void onLocationFailed() {
    }

    /**
     * Starts an animated delete for each tile whose key equals the removed location's key. The
     * actual removal happens after the animation, so the count and indices do not shift during
     * this loop. This path does not apply the keep-one-tile rule that taps use.
     */
    public void onLocationRemoved(LocationBean bean) {
        for (int i = 0; i < this.mLocationContainer.getLocationCount(); i++) {
            if (this.mLocationContainer.getLocationItem(i) != null) {
                LocationItem item = this.mLocationContainer.getLocationItem(i);
                if (bean.getKey().equals(item.getEditLocationBean().getLocationKey())) {
                    deleteCity(item);
                }
            }
        }
    }

    /**
     * Returning true consumes the long press, so no click is also delivered for it.
     */
    public boolean onLongClick(View v) {
        setEditMode(!this.mLocationContainer.isEditMode());
        return true;
    }

    /**
     * Leaves edit mode if it is on and jumps back to the start of the row without animating.
     */
    public void reset() {
        if (this.mLocationContainer.isEditMode()) {
            setEditMode(false);
        }
        this.mScrollView.scrollTo(0, 0);
    }

    public void setEditMode(boolean editMode) {
        // Does nothing when the mode already matches, so the button's expand or shrink is not
        // replayed.
        if (this.mLocationContainer.isEditMode() != editMode) {
            if (editMode) {
                this.mEditButton.extendButton();
            } else {
                this.mEditButton.shrinkButton();
            }
            this.mLocationContainer.setEditMode(editMode);
        }
    }

    public void setLocationItemEventListener(OnLocationItemEventListener locationItemEventListener) {
        this.mLocItemEventListener = locationItemEventListener;
    }

    /**
     * Refreshes only the temperature text of a matching tile; beans without a tile are ignored.
     */
    public void updateLocationTemperature(EditLocationBean bean) {
        LocationItem item = this.mLocationContainer.getLocationItem(bean);
        if (item != null) {
            item.invalidateTemperature();
        }
    }
}
