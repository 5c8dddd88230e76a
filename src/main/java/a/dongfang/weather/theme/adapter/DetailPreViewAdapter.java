/*
 * Pager adapter for a theme's detail screen that shows one page for each preview image URL taken
 * from the app info. When mEnableSupportingThemes is on, it adds a final page that queries
 * matching themes by package name. Built pages are cached in mViewList by position,
 * instantiateItem fills the cache and destroyItem clears it. Each image page may show a feature
 * badge, chosen from coupon availability and the feature icon URL. onRefresh applies the badge
 * rules again to pages already built. A tap on an image page reports its position through the
 * listener from the base class.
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
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.model.BaseController;
import a.dongfang.weather.theme.presenter.PlayManager;
import a.dongfang.weather.theme.themestore.detail.ThemePreviewLastItemView;
import a.dongfang.weather.theme.ui.ProportionFrameLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DetailPreViewAdapter extends DetailPreviewBaseAdapter implements View.OnClickListener {

    public Context mContext;

    public LayoutInflater mLayoutInflater;

    /**
     * Holds one slot per possible page, and each slot stays null until its page is built or after
     * it is destroyed.
     */
    public List<View> mViewList = new ArrayList<View>();

    public ArrayList<String> mImageUrls;

    public AppInfoBean mAppInfoBean;

    /**
     * Passed with the package name when the supporting-themes page queries matching themes.
     */
    public int mClientId;

    //主控类
    public BaseController mBaseController;

    /**
     * The bean must carry app info, because URL parsing reads its images URL without a null check.
     */
    public DetailPreViewAdapter(Context context, ListDataBean listDataBean) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mClientId = PlayManager.getInstance().getClientId();
        mAppInfoBean = listDataBean.getAppInfoBean();
        mImageUrls = getImageUrlsByNewTag(listDataBean);

        // Allots one slot more than there are images so the themes page has a slot; for example, 3
        // URLs give 4 slots at positions 0 to 3.
        for (int i = 0; i < mImageUrls.size() + 1; i++) {
            mViewList.add(null);
        }
        // Asked on each build and refresh whether a coupon is available, which decides the badge.
        mBaseController = PlayManager.getInstance().getMainController();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot makes the next instantiateItem for this position build a fresh view.
        View view = mViewList.get(position);

        if (view != null) {
            view.setOnClickListener(null);
            container.removeView(view);

            mViewList.set(position, null);
        }
    }

    @Override
    public int getCount() {
        // For example, 3 images with the flag on give 4 pages, and the last one (index 3) is the
        // themes page; with the flag off they give 3 image pages.
        if (mEnableSupportingThemes) {
            return mImageUrls.size() + 1;
        } else {
            return mImageUrls.size();
        }
    }

    public ArrayList<String> getImageUrls() {
        // Always returns a list, creating an empty one if the field is null.
        if (mImageUrls == null) {
            mImageUrls = new ArrayList<String>();
        }
        return mImageUrls;
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused and only attached again, without reloading its image.
        View view = mViewList.get(position);
        if (view == null) {
            // The themes page is only the last position and only while the flag is on; with the
            // flag off, the last position is an ordinary image.
            if ((position == getCount() - 1) && mEnableSupportingThemes) {
                ThemePreviewLastItemView layout = (ThemePreviewLastItemView) mLayoutInflater.inflate(R.layout.goplay_detail_preview_item_last_view, null);
                view = layout;
                // The matching-themes query runs only when a non-empty package name is known.
                if (mAppInfoBean != null && !TextUtils.isEmpty(mAppInfoBean.getPackageName())) {
                    layout.queryMatchedThems(mAppInfoBean.getPackageName(), mClientId);
                }
            } else {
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
                final ImageView featureView = (ImageView) containerView.findViewById(R.id.detail_preview_item_feature);
                final TextView title = (TextView) containerView.findViewById(R.id.detail_preview_item_text);

                // The load uses the application context and shows the default banner until the
                // image arrives.
                RequestBuilder<Drawable> request = Glide.with(WeatherAppState.getContext())
                        .load(mImageUrls.get(position))
                        .placeholder(R.drawable.goplay_default_banner);
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The title is hidden only once an image is ready, so after a failed load
                        // the title stays visible.
                        title.setVisibility(View.GONE);
                        // Returning false lets Glide go on and put the image into the view itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                });
                request.into(imageView);

                //主题优惠逻辑判断，添加海报图片
                if (mAppInfoBean instanceof AppInfoBean) {
                    if (mAppInfoBean.isSupportCoupons()) {

                        boolean bAvailable = mBaseController.isCouponAvailable(mContext);

                        if (bAvailable) {
                            featureView.setVisibility(View.VISIBLE);
                            featureView.setImageResource(R.mipmap.goplay_coupons_icon);
                        } else {
                            if (!TextUtils.isEmpty(mAppInfoBean.getFeatureIconURL())) {
                                featureView.setVisibility(View.VISIBLE);
                                RequestBuilder featureRequest = Glide.with(WeatherAppState.getContext())
                                        .load(mAppInfoBean.getFeatureIconURL())
                                        .placeholder(R.mipmap.goplay_coupons_icon);
                                featureRequest.into(featureView);
                            } else {
                                featureView.setVisibility(View.INVISIBLE);
                                // Resource id 0 removes any image, so no stale badge remains.
                                featureView.setImageResource(0);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mAppInfoBean.getFeatureIconURL())) {
                            featureView.setVisibility(View.VISIBLE);
                            RequestBuilder featureRequest = Glide.with(WeatherAppState.getContext())
                                    .load(mAppInfoBean.getFeatureIconURL())
                                    .placeholder(R.mipmap.goplay_coupons_icon);
                            featureRequest.into(featureView);
                        } else {
                            featureView.setVisibility(View.INVISIBLE);
                            featureView.setImageResource(0);
                        }
                    }
                }

            }

            // Caches the new page so destroyItem and onRefresh can find it.
            mViewList.set(position, view);

        }
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is its view, so matching is by identity.
        return view == obj;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is always an Integer position, because it is set on each image container in
            // instantiateItem.
            int position = (Integer) v.getTag();
            mListener.previewImageClick(position);
        }

    }


    /**
     * 刷新逻辑
     */
    public void onRefresh() {

        // Only pages already built are updated. Pages built later apply the current rules in
        // instantiateItem. Only image pages are visited; the themes page, when on, is left out.
        for (int i = 0; i < mImageUrls.size(); i++) {
            View view = mViewList.get(i);
            if (view != null) {
                //初始化控件
                final ImageView featureView = (ImageView) view.findViewById(R.id.detail_preview_item_feature);
                //主题优惠逻辑判断，添加海报图片
                if (mAppInfoBean instanceof AppInfoBean) {
                    if (mAppInfoBean.isSupportCoupons()) {
                        boolean bAvailable = mBaseController.isCouponAvailable(mContext);

                        if (bAvailable) {
                            featureView.setVisibility(View.VISIBLE);
                            featureView.setImageResource(R.mipmap.goplay_coupons_icon);
                        } else {
                            if (!TextUtils.isEmpty(mAppInfoBean.getFeatureIconURL())) {
                                featureView.setVisibility(View.VISIBLE);
                                RequestBuilder featureRequest = Glide.with(WeatherAppState.getContext())
                                        .load(mAppInfoBean.getFeatureIconURL())
                                        .placeholder(R.mipmap.goplay_coupons_icon);
                                featureRequest.into(featureView);
                            } else {
                                featureView.setVisibility(View.INVISIBLE);
                                featureView.setImageResource(0);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mAppInfoBean.getFeatureIconURL())) {
                            featureView.setVisibility(View.VISIBLE);
                            RequestBuilder featureRequest = Glide.with(WeatherAppState.getContext())
                                    .load(mAppInfoBean.getFeatureIconURL())
                                    .placeholder(R.mipmap.goplay_coupons_icon);
                            featureRequest.into(featureView);
                        } else {
                            featureView.setVisibility(View.INVISIBLE);
                            featureView.setImageResource(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 新的数据逻辑
     * */
    private ArrayList<String> getImageUrlsByNewTag(ListDataBean listDataBean) {
        // Two formats are read. The first has entries split by "@@", where each entry "x##y" gives
        // its second part: "a##b@@c##d" gives [b, d]. The second, with no "@@", is a list split by
        // "##": "u1##u2" gives [u1, u2]. Text with neither separator gives an empty list.
        ArrayList<String> mUrls = new ArrayList<String>();
        String url = listDataBean.getAppInfoBean().getImagesURL();
        if (!TextUtils.isEmpty(url)) {
            // "@@" is checked first because its entries also contain "##".
            if (url.contains("@@")) {
                String[] imageUrls = url.split("@@");
                if (imageUrls != null) {
                    for (String u : imageUrls) {
                        if (!TextUtils.isEmpty(u)) {
                            String bigImage = getBigImage(u);
                            if (!TextUtils.isEmpty(bigImage)) {
                                mUrls.add(bigImage);
                            }
                        }
                    }
                }
            } else if (url.contains("##")) {
                String[] urls = url.split("##");
                if (urls != null) {
                    for (String key : urls) {
                        if (!TextUtils.isEmpty(key)) {
                            mUrls.add(key);
                        }
                    }
                }
            }
        }
        return mUrls;
    }





    /**
     * Splits only on "@@" and keeps the second half of each entry. A string without "@@" is
     * treated as one entry, so "a##b" gives [b].
     */
    private ArrayList<String> getImageUrls(ListDataBean listDataBean) {
        ArrayList<String> mUrls = new ArrayList<String>();
        String url = listDataBean.getAppInfoBean().getImagesURL();

        if (!TextUtils.isEmpty(url)) {
            String[] imageUrls = url.split("@@");
            if (imageUrls != null) {
                for (String u : imageUrls) {
                    if (!TextUtils.isEmpty(u)) {
                        String bigImage = getBigImage(u);
                        if (!TextUtils.isEmpty(bigImage)) {
                            mUrls.add(bigImage);
                        }
                    }
                }
            }
        }

        return mUrls;
    }

    /**
     * Gives the part after "##" only when there are exactly two parts, and "" otherwise. "a##b##c"
     * gives "". Java's split drops trailing empty parts, so "a##" gives one part and then "".
     */
    private String getBigImage(String url) {
        String[] urls = url.split("##");
        if (urls != null && urls.length == 2) {
            return urls[1];
        }
        return "";
    }

}
