/*
 * Pager adapter that shows one banner image per content item of a theme bean, loading each from
 * its banner URL into a recycled page view. With infinite looping on, it reports Integer.MAX_VALUE
 * pages and maps each page back onto the items by remainder, so the pager can keep swiping past
 * the last banner. The view holder can also rebuild a row of dot indicators and mark one of them
 * as current.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.clipviewpager.RecyclingPagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    public int mSize;
    public boolean mIsInfiniteLoop;
    public Context mContext;
    public List<ContentItemBean> mImageIdList;
    /**
     * Its length is fixed to the item count read in the constructor.
     */
    public ImageView[] mIndicators;

    public ImagePagerAdapter(Context context, ThemeBaseBean themeBaseBean) {
        this.mContext = context;
        this.mImageIdList = themeBaseBean.getContents();
        // getContents must return a non-null list here, or construction throws.
        mSize = themeBaseBean.getContents().size();
        mIndicators = new ImageView[mSize];
        mIsInfiniteLoop = false;
    }

    private int getPosition(int position) {
        // With four items, page 10 maps to 10 % 4 = 2; the size check avoids a remainder by zero
        // on an empty list.
        return mIsInfiniteLoop && mSize > 0 ? position % mSize : position;
    }

    @Override
    public int getCount() {
        return mIsInfiniteLoop ? Integer.MAX_VALUE : mImageIdList.size();
    }

    /**
     * The true item count, regardless of looping, unlike getCount.
     */
    public int getRealCount() {
        return mImageIdList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(mContext);
            view = LayoutInflater.from(mContext).inflate(R.layout.item_scroll_big_banner, container, false);
            holder.mImageView = (RemoteImageView) view.findViewById(R.id.cycle_image);
            holder.mIndicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        int realPosition = getPosition(position);
        // Positions past the list are skipped; a recycled page then keeps whatever image it last
        // showed.
        if (realPosition >= 0 && realPosition < mImageIdList.size()) {
            holder.mImageView.setScaleTypeDefault(ImageView.ScaleType.FIT_XY);
            holder.mImageView.setImageUrl(mImageIdList.get(realPosition).getBanner());
        }
        return view;
    }

    public boolean isInfiniteLoop() {
        return mIsInfiniteLoop;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.mIsInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * 自定义view holder
     */
    private static class ViewHolder {
        public RemoteImageView mImageView;
        public LinearLayout mIndicatorLayout;
        public Context mContext;

        public ViewHolder(Context context) {
            this.mContext = context;
        }

        /**
         * position must be below the array length, because getChildAt returns null for a child
         * that doesn't exist.
         */
        public void setSelected(ImageView[] imageViews, int position) {
            setIndicatorChild(imageViews);
            mIndicatorLayout.getChildAt(position).setBackgroundResource(R.mipmap.dot_current);
        }

        private void setIndicatorChild(ImageView[] imageViews) {
            // Clears and recreates every dot on each call, storing the new views in the caller's
            // array so the caller can reach them afterwards.
            mIndicatorLayout.removeAllViews();
            for (int index = 0; index < imageViews.length; index++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.mipmap.dot_pass);
                imageViews[index] = imageView;
                // Each dot is 7 dp square, with 4 dp of margin on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenSize.dp(7), ScreenSize.dp(7));
                params.leftMargin = params.rightMargin = ScreenSize.dp(4);
                imageViews[index].setLayoutParams(params);
                mIndicatorLayout.addView(imageViews[index]);
            }
        }
    }

}
