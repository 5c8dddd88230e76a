/*
 * Shows online themes as grid cells whose banners and feature icons are loaded by URL with Glide,
 * followed by one extra "more themes" cell. getDataCount reports the list size plus one, and
 * getConvertView treats its last position as that extra cell, showing the MineViewBean resource
 * instead of a list item. The owning view feeds coupon availability in through
 * setIsCouponAvailable, which decides whether coupon-capable items show the local coupon icon.
 * Each image set from a resource is preceded by a Glide clear so a pending load for a recycled
 * view cannot replace it afterwards.
 */
package a.dongfang.weather.theme.themestore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.MineViewBean;
import a.dongfang.weather.theme.ui.ProportionFrameLayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class ThemeListOnlineAdapter extends BaseNumColumnAdapter2<ListDataBean> {

    /**
     * Applied to a ProportionFrameLayout cell only when it is first inflated.
     */
    public float mProportion = 1.16f;

    /**
     * Read on every bind of a coupon-capable item; after changing it, notifyDataSetChanged is
     * needed for bound cells to reflect it.
     */
    public boolean mIsCouponAvailable = false;
    
    /**
     * Top padding given to the first position in updateConvertViewContainerSpace.
     */
    public int mListTopPaddiong = mContext.getResources().getDimensionPixelSize(R.dimen.theme_store_theme_grid_top_padding);
    
    /**
     * Read once at construction. If it is null, the more cell's banner is not set and may keep the
     * image of the recycled view.
     */
    public MineViewBean mMineViewBean = ThemeStoreManager.getWeatherController().getMineViewBean();

    public ThemeListOnlineAdapter(final Context context, final List<ListDataBean> dataList, final ListView listView) {
        super(context, dataList, listView);
    }
    
    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.goplay_appinfo_adapter_layout, parent, false);
            view.setBackgroundColor(0x00000000);
            if (view instanceof ProportionFrameLayout) {
                ((ProportionFrameLayout) view).setProportion(mProportion);
            }
            holder.mBannerView = (ImageView) view.findViewById(R.id.appinfo_adapter_banner);
            holder.mFeatureView = (ImageView) view.findViewById(R.id.appinfo_adapter_feature);
            
            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();
        // The last position is the extra "more themes" cell added by getDataCount, not a list
        // item.
        if (position == getDataCount() - 1) {
            holder.mFeatureView.setVisibility(View.INVISIBLE);
            // Cancels any URL load still pending for this recycled view, which would otherwise
            // overwrite the resource set next.
            Glide.with(WeatherAppState.getContext()).clear(holder.mBannerView);
            if (mMineViewBean != null) {
                holder.mBannerView.setImageResource(mMineViewBean.getMoreThemeRes());
            }
        } else {
            ListDataBean listDataBean = mDataList.get(position);
            if (listDataBean != null) {
                ((RequestBuilder) Glide.with(WeatherAppState.getContext()).load(listDataBean.getImageURL())
                        .placeholder(R.drawable.goplay_default_banner)).into(holder.mBannerView);
                // Feature icon choice: a coupon-capable item shows the local coupon icon when
                // coupons are available; otherwise any item with a feature icon URL loads it; with
                // neither, the icon is hidden and emptied.
                AppInfoBean appInfoBean = listDataBean.getAppInfoBean();
                // With a declared type of AppInfoBean this test is false only for null, so it
                // serves as the null check.
                if (appInfoBean instanceof AppInfoBean) {
                    if (appInfoBean.isSupportCoupons()) {
                        if (mIsCouponAvailable) {
                            holder.mFeatureView.setVisibility(View.VISIBLE);
                            // Cancels a pending feature-icon URL load so it cannot replace the
                            // coupon icon.
                            Glide.with(WeatherAppState.getContext()).clear(holder.mFeatureView);
                            holder.mFeatureView.setImageResource(R.mipmap.goplay_coupons_icon);
                        } else if (!TextUtils.isEmpty(appInfoBean.getFeatureIconURL())) {
                            holder.mFeatureView.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                                    .load(appInfoBean.getFeatureIconURL())
                                    .placeholder(R.mipmap.goplay_coupons_icon)).into(holder.mFeatureView);
                        } else {
                            holder.mFeatureView.setVisibility(View.INVISIBLE);
                            // Resource id 0 empties the image, so a recycled view does not keep an
                            // old icon while hidden.
                            holder.mFeatureView.setImageResource(0);
                        }                        
                    } else {
                        if (!TextUtils.isEmpty(appInfoBean.getFeatureIconURL())) {
                            holder.mFeatureView.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                                    .load(appInfoBean.getFeatureIconURL())
                                    .placeholder(R.mipmap.goplay_coupons_icon)).into(holder.mFeatureView);
                        } else {
                            holder.mFeatureView.setVisibility(View.INVISIBLE);
                            holder.mFeatureView.setImageResource(0);
                        }                         
                    }
                } else {
                    holder.mFeatureView.setVisibility(View.INVISIBLE);
                    holder.mFeatureView.setImageResource(0);
                }
            } else {
                // A null item resets the banner to the default image and hides the feature icon.
                holder.mFeatureView.setVisibility(View.INVISIBLE);
                Glide.with(WeatherAppState.getContext()).clear(holder.mBannerView);
                holder.mBannerView.setImageResource(R.drawable.goplay_default_banner);
            }
        }

        return view;
    }
    
    /**
     * Adds the "more themes" cell only when there is data: 5 items give 6, with position 5 as the
     * extra cell, while 0 items give 0 so an empty list shows no lone extra cell.
     */
    @Override
    public int getDataCount() {
        if (super.getDataCount() == 0) {
            return 0;
        } else {
            return super.getDataCount() + 1;
        }
    }

    /**
     * Takes effect on the next bind; callers follow it with notifyDataSetChanged.
     */
    public void setIsCouponAvailable(boolean isCouponAvailable) {
        mIsCouponAvailable = isCouponAvailable;
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
    }

    /**
     * Same padding rule as the local list: top grid padding on position 0, and bottom padding
     * equal to the vertical spacing on the last position by the adapter's getCount().
     */
    @Override
    public void updateConvertViewContainerSpace(FrameLayout container, final LinearLayout.LayoutParams params, final int position, final int getCount) {
        super.updateConvertViewContainerSpace(container, params, position, getCount);
        if (position == 0) {
            container.setPadding(container.getPaddingLeft(), mListTopPaddiong, container.getPaddingRight(), container.getPaddingBottom());
        }
        if (position == getCount() - 1) {
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container
                    .getPaddingRight(), getVerticalSpacing());
        }
    }

    /**
     * Views found once at inflation and stored as the cell's tag.
     */
    static class ViewHolder {
        public ImageView mBannerView;

        public ImageView mFeatureView;
    }

}
