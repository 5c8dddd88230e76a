/*
 * Shows a popup over a blurred background that lists the saved locations, with one extra action
 * row at the end. The constructor inflates the layout, sets a fade-in, attaches the adapter and
 * then loads the location list from the presenter; the adapter reads that list for its count and
 * rows, so the list must be loaded before the first layout pass. EventBus registration starts in
 * showAtLocation and ends in dismiss, and in between a background event with id 5 triggers a
 * redraw of the blurred content. Tapping a row other than the first stores it as the selected
 * location through the presenter and posts SelectedLocationEvent.
 */
package a.dongfang.weather.function.location.ui;

import common.library.base.thread.RemoteModuleInitializer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.event.SelectedLocationEvent;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.presenter.LocationPresenter;
import a.dongfang.weather.function.sidebar.ui.SidebarFragment;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.LocalizedTextView;
import a.dongfang.weather.ui.WeatherPopupWindow;
import a.dongfang.weather.ui.blur.BlurLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.List;

public class LocationPopupWindow extends WeatherPopupWindow{
    public Context mContext;

    public BlurLayout mContentView;
    public RecyclerView mRecyclerView;
    public LocationPresenter mLocationPresenter;
    /**
     * Filled once in the constructor and never refreshed here, so locations changed after
     * construction do not show until a new popup is built.
     */
    public List<LocationBean> mLocationBeanList;

    public LocationPopupWindow(Context mContext) {
        this.mContext = mContext;
        mLocationPresenter = new LocationPresenter(mContext);
        init();
        initLocationCityData();
    }

    private void init() {
        mContentView = (BlurLayout) LayoutInflater.from(mContext).inflate(R.layout.location_popup, null);
        setContentView(mContentView);

        // Fades from fully transparent to fully opaque over 100 ms when the popup appears.
        AlphaAnimation animationIn = new AlphaAnimation(0, 1);
        animationIn.setDuration(100);
        setEnterAnimation(animationIn);

        mRecyclerView = mContentView.findViewById(R.id.recycler_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new SelectCityAdapter());
    }

    private void initLocationCityData() {
        mLocationBeanList = mLocationPresenter.getLocationBeanList();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Ends the subscription that showAtLocation started, so a dismissed popup no longer
        // receives background events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackgroundEvent(BackgroundEvent event) {
        // Redraw the blurred content on the main thread
        if (event.mEventId == 5) {
            RemoteModuleInitializer.post(new Runnable() {
                @Override
                public void run() {
                    // The redraw is deferred through RemoteModuleInitializer.post, so the content
                    // view is checked again when the runnable actually runs.
                    if (mContentView != null) {
                        mContentView.invalidate();
                    }
                }
            });
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int offset) {
        super.showAtLocation(parent, gravity, offset);
        // The guard allows showAtLocation to be called again without a dismiss in between, because
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Positions 0 to size-1 map one-to-one onto mLocationBeanList, and position size is the action
     * row. For example, 3 locations give 4 items, with the action row at position 3.
     */
    private class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.MyViewHolder> {

        @Override
        public SelectCityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.location_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SelectCityAdapter.MyViewHolder holder, final int position) {
            int pos = position;
            // The last row opens the add screen, or the manage screen once 8 locations exist
            if (pos == getItemCount() - 1) {
                holder.mImgAuto.setVisibility(View.VISIBLE);
                holder.mImgArrow.setVisibility(View.GONE);
                holder.mBottomView.setVisibility(View.VISIBLE);
                holder.mTxtCityName.setTextColor(holder.mDefaultTextColor);
                // With fewer than 8 locations the last position is below 8 and offers to add one.
                // With 8 locations the last position is 8, so it switches to managing them.
                if (pos >= 8) {
                    holder.mTxtCityName.setLocalizedText(R.string.manage_location);
                    holder.mImgAuto.setImageResource(R.mipmap.sidebar_edit_city_setting);
                } else {
                    holder.mTxtCityName.setLocalizedText(R.string.location_add_location);
                    holder.mImgAuto.setImageResource(R.mipmap.location_add);

                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= 8) {
                            // When there is no top fragment, or it is not attached, nothing is
                            // opened and the popup is only dismissed below.
                            BaseFragment current = WeatherAppState.getTopFragment();
                            if (current != null && current.isAttached()) {
                                Bundle argument = new Bundle();
                                argument.putString("mode", "edit_mode");
                                current.switchFragment(SidebarFragment.class, argument, true);
                            }
                        } else {
                            BaseFragment current = WeatherAppState.getTopFragment();
                            if (current != null && current.isAttached()) {
                                Bundle argument = new Bundle();
                                argument.putString("entrance", "1");
                                current.switchFragment(AddLocationFragment.class, argument, true);
                            }
                        }
                        // Runs on every tap of the action row, whether or not a screen was opened.
                        LocationPopupWindow.this.dismiss();
                    }
                });

            } else {
                // Position 0 is the current location. It keeps the default text colour, shows the
                // arrow rotated 180 degrees, and tapping it only closes the popup.
                final LocationBean locationBean = mLocationBeanList.get(position);
                holder.mImgAuto.setVisibility(locationBean.isAuto() ? View.VISIBLE : View.INVISIBLE);
                holder.mImgAuto.setImageResource(R.mipmap.auto_location);
                holder.mImgArrow.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.mImgArrow.setRotation(180);
                holder.mBottomView.setVisibility(View.GONE);
                holder.mTxtCityName.setText(locationBean.getLocalizedName());
                holder.mTxtCityName.setTextColor(holder.mDefaultTextColor);
                if (position > 0) {
                    // Rows after the first are drawn in semi-transparent white. Recycled holders
                    // are reset to mDefaultTextColor above, so a dimmed row cannot carry its
                    // colour into position 0.
                    holder.mTxtCityName.setTextColor(Color.parseColor("#66ffffff"));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selection is stored before the event is posted, so it is already
                            // saved when the event goes out.
                            mLocationPresenter.setSelectedLocation(locationBean);
                            EventBus.getDefault().post(new SelectedLocationEvent());
                            LocationPopupWindow.this.dismiss();
                        }
                    });
                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationPopupWindow.this.dismiss();
                        }
                    });
                }

            }
        }

        @Override
        public int getItemCount() {
            // The +1 is the action row. An empty list still yields one row, the add-location entry
            // at position 0.
            return mLocationBeanList.size() + 1;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImgAuto;
            public ImageView mImgArrow;
            public LocalizedTextView mTxtCityName;
            public View mBottomView;
            public ColorStateList mDefaultTextColor;

            public MyViewHolder(View itemView) {
                super(itemView);
                mImgAuto = itemView.findViewById(R.id.img_auto_location);
                mImgArrow = itemView.findViewById(R.id.img_arrow);
                mTxtCityName = (LocalizedTextView) itemView.findViewById(R.id.txt_city_name);
                mBottomView = itemView.findViewById(R.id.view_bottom_view);
                // Captures the layout's original colours once per holder so rebinding can undo the
                // dimming applied to non-first rows.
                mDefaultTextColor = mTxtCityName.getTextColors();
            }

        }
    }


}
