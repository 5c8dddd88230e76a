/*
 * Pager adapter for locally held previews, one page per BitmapBean. Each page shows the bean's
 * in-memory bitmap if it has one, and otherwise loads the bean's URL with Glide. Built pages are
 * cached in mViewList by position, instantiateItem fills the cache and destroyItem clears it. A
 * tap on a page reports its position through the listener from the base class.
 */
package a.dongfang.weather.theme.adapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.ui.ProportionFrameLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LocalDetailPreViewAdapter extends DetailPreviewBaseAdapter implements View.OnClickListener {

    public Context mContext;

    public LayoutInflater mLayoutInflater;

    /**
     * One slot per bean, null until the page is built or after it is destroyed.
     */
    public List<View> mViewList = new ArrayList<View>();

    public List<BitmapBean> mBitmapBeanList;

    /**
     * A null list becomes an empty one, which gives zero pages.
     */
    public LocalDetailPreViewAdapter(Context context, List<BitmapBean> bitmapBeanList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        if (bitmapBeanList == null) {
            mBitmapBeanList = new ArrayList<BitmapBean>();
        } else {
            mBitmapBeanList = bitmapBeanList;
        }

        // The slot count is fixed here, while getCount reads the bean list live. Positions past
        // the size at construction therefore have no slot.
        for (int i = 0; i < mBitmapBeanList.size(); i++) {
            mViewList.add(null);
        }
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object data) {
        // Clearing the slot makes the next instantiateItem for this position build a fresh view.
        View view = mViewList.get(position);

        if (view != null) {
            view.setOnClickListener(null);
            parent.removeView(view);

            mViewList.set(position, null);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect paging.
     */
    public List<BitmapBean> getBitmapBeanList() {
        return mBitmapBeanList;
    }

    @Override
    public int getCount() {
        return mBitmapBeanList.size();
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        // A cached view is reused and only attached again.
        View view = mViewList.get(position);
        if (view == null) {
            FrameLayout layout = (FrameLayout) mLayoutInflater.inflate(R.layout.goplay_theme_detail_preview_item_view, null);
            view = layout;
            final ProportionFrameLayout containerView = (ProportionFrameLayout) layout.findViewById(R.id.detail_preview_item_layout);
            // Without proportion, the container fills its parent instead of keeping a ratio.
            if (!mEnableProportion) {
                containerView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // The position stored here is read back in onClick.
            containerView.setTag(position);
            containerView.setOnClickListener(this);
            containerView.setWidthStandard(false);
            containerView.setEnableProportion(mEnableProportion);
            containerView.setProportion(1.77f);

            final ImageView imageView = (ImageView) containerView.findViewById(R.id.detail_preview_item_image);
            final TextView title = (TextView) containerView.findViewById(R.id.detail_preview_item_text);
            BitmapBean bitmapBean = mBitmapBeanList.get(position);

            // A null bean leaves the image empty and the title visible.
            if (bitmapBean != null) {
                Bitmap bitmap = bitmapBean.getBitmap();
                // An in-memory bitmap is shown at once with no network load, and the title is
                // hidden straight away.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    title.setVisibility(View.GONE);
                } else {
                    // Without a bitmap, the URL is loaded and the default banner shows in the
                    // meantime.
                    RequestBuilder<Drawable> request = Glide.with(WeatherAppState.getContext())
                            .load(bitmapBean.getBitmapURL())
                            .placeholder(R.drawable.goplay_default_banner);
                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The title is hidden only after a successful load. Returning false
                            // lets Glide put the image into the view itself.
                            title.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                    request.into(imageView);

                }
            }

            // remember the page so destroyItem can remove it again
            mViewList.set(position, view);
        }
        // The view is attached again on every call, whether it is new or taken from the cache.
        parent.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object data) {
        // Each page's key object is its view, so matching is by identity.
        return view == data;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is always an Integer position, because it is set on each container in
            // instantiateItem.
            int position = (Integer) v.getTag();
            mListener.previewImageClick(position);
        }
    }
}
