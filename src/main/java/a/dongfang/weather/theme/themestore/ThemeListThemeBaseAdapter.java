/*
 * Shows the content items of a theme-base category as grid cells, each with a preview banner and a
 * superscript icon loaded with Glide, followed by one extra "more themes" cell. getDataCount
 * reports the item count plus one when there are items, and getConvertView binds that last
 * position from MineViewBean instead of the list. Top and bottom padding for the first and last
 * positions come from updateConvertViewContainerSpace.
 */
package a.dongfang.weather.theme.themestore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.MineViewBean;
import a.dongfang.weather.theme.ui.ProportionFrameLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class ThemeListThemeBaseAdapter extends BaseNumColumnAdapter2<ContentItemBean> {

	/**
	 * Applied to a ProportionFrameLayout cell only when it is first inflated.
	 */
	public float mProportion = 1.16f;

	public boolean mIsCouponAvailable = false;

	public int mListTopPaddiong = mContext.getResources().getDimensionPixelSize(
			R.dimen.theme_store_theme_grid_top_padding);

	/**
	 * Read once at construction; if null, the more cell's banner is left as the recycled view had
	 * it.
	 */
	public MineViewBean mMineViewBean = ThemeStoreManager.getWeatherController().getMineViewBean();

	public ThemeListThemeBaseAdapter(final Context context, final List<ContentItemBean> dataList,
			final ListView listView) {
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
		// The last position is the extra "more themes" cell; any pending banner load is cleared
		// first so it cannot overwrite the resource.
		if (position == getDataCount() - 1) {
			holder.mFeatureView.setVisibility(View.INVISIBLE);
			Glide.with(WeatherAppState.getContext()).clear(holder.mBannerView);
			if (mMineViewBean != null) {
				holder.mBannerView.setImageResource(mMineViewBean.getMoreThemeRes());
			}
		} else {
			// Every content cell shows the superscript icon, with the locker image as placeholder
			// until the URL loads.
			holder.mFeatureView.setVisibility(View.VISIBLE);
			ContentItemBean listDataBean = mDataList.get(position);
			// A null item leaves both images as the recycled view last showed them.
			if (listDataBean != null) {
				((RequestBuilder) Glide.with(WeatherAppState.getContext())
						.load(listDataBean.getContentInfo().getPreview())
						.placeholder(R.drawable.goplay_default_banner)).into(holder.mBannerView);
				((RequestBuilder) Glide.with(WeatherAppState.getContext())
						.load(listDataBean.getSuperscriptUrl())
						.placeholder(R.drawable.locker)).into(holder.mFeatureView);
			}
		}

		return view;
	}

	/**
	 * Adds the "more themes" cell only when there is data: 3 items give 4, 0 items give 0.
	 */
	@Override
	public int getDataCount() {
		if (super.getDataCount() == 0) {
			return 0;
		} else {
			return super.getDataCount() + 1;
		}
	}

	public void setIsCouponAvailable(boolean isCouponAvailable) {
		mIsCouponAvailable = isCouponAvailable;
	}

	public void setProportion(float proportion) {
		mProportion = proportion;
	}

	/**
	 * Top grid padding on position 0 and bottom padding equal to the vertical spacing on the last
	 * position by the adapter's getCount().
	 */
	@Override
	public void updateConvertViewContainerSpace(FrameLayout container,
			final LinearLayout.LayoutParams params, final int position, final int getCount) {
		super.updateConvertViewContainerSpace(container, params, position, getCount);
		if (position == 0) {
			container.setPadding(container.getPaddingLeft(), mListTopPaddiong,
					container.getPaddingRight(), container.getPaddingBottom());
		}
		if (position == getCount() - 1) {
			container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
					container.getPaddingRight(), getVerticalSpacing());
		}
	}

	static class ViewHolder {
		public ImageView mBannerView;

		public ImageView mFeatureView;
	}

}
