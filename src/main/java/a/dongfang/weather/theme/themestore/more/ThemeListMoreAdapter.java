/*
 * Binds theme content items to preview cards laid out in columns by the base adapter. Each card
 * loads its preview and corner badge with Glide, and shows an in-use marker when the weather
 * controller reports the item as the applied theme. Separately, it observes background tasks. When
 * a local preview-loading task finishes with a live bitmap, the bitmap is cached by the task's tag
 * and pushed into the view in the list that carries that tag. onDestroy must be called to detach
 * that observer and drop the cache.
 */
package a.dongfang.weather.theme.themestore.more;

import com.bumptech.glide.Glide;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.background.BackgroundTask;
import a.dongfang.weather.theme.background.BackgroundTaskManager;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.ContentInfo;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.model.BaseController;
import a.dongfang.weather.theme.themestore.BaseNumColumnAdapter;
import a.dongfang.weather.theme.themestore.LoadLocalThemePreviewTask;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.ui.ProportionFrameLayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThemeListMoreAdapter extends BaseNumColumnAdapter<ContentItemBean> {
    public BaseController mBaseController = null;
    /**
     * Ratio passed to each ProportionFrameLayout card when it is inflated; changing it later
     * affects only cards inflated afterwards.
     */
    public float mProportion = 1.16f;

    public int mListTopPadding;

    public ThemeListMoreAdapter(final Context context, final List<ContentItemBean> list, final ListView listView) {
        super(context, list, listView);

        mBaseController = ThemeStoreManager.getWeatherController();

        mListTopPadding = mContext.getResources().getDimensionPixelSize(R.dimen.theme_store_theme_grid_top_padding);

        // The observer stays registered for the adapter's whole life, until onDestroy removes it.
        BackgroundTaskManager.addObserver(mBackgroundTaskObserver);
    }

    /**
     * Cache of loaded preview bitmaps keyed by the tag of the task that produced them; a later
     * task with the same tag replaces the entry.
     */
    public final Map<String, BitmapBean> mBitmapBeans = new HashMap<String, BitmapBean>();

    public final Executor mLoadPreviewExecutor = Executors.newSingleThreadExecutor();

    public BackgroundTaskManager.BackgroundTaskObserver mBackgroundTaskObserver = new BackgroundTaskManager.BackgroundTaskObserver() {

        @Override
        public void onExecuteTaskEnd(BackgroundTask task) {
            // Other background task types are ignored.
            if (!LoadLocalThemePreviewTask.class.isInstance(task)) {

                return;
            }

            final LoadLocalThemePreviewTask loadLocalThemePreviewTask = (LoadLocalThemePreviewTask) task;
            final BitmapBean bitmapBean = loadLocalThemePreviewTask.getBitmapBean();

            // Null or recycled bitmaps are dropped without caching, so only usable bitmaps reach
            // the cache or a view.
            if (bitmapBean == null || bitmapBean.getBitmap() == null || bitmapBean.getBitmap().isRecycled()) {
                return;
            }

            final String tag = loadLocalThemePreviewTask.getTag();

            mBitmapBeans.put(tag, bitmapBean);

            // The task tag is matched against view tags in the list; the bitmap is applied only if
            // the matching view is an ImageView, and stays cached either way.
            final Object tagObj = mListView.findViewWithTag(tag);

            if (tagObj instanceof ImageView) {
                updateImageViewState(bitmapBean, (ImageView) mListView.findViewWithTag(tag));
            }
        }
    };

    private void updateImageViewState(final BitmapBean bitmapBean, final ImageView imageView) {

        if (bitmapBean == null || imageView == null) {
            return;
        }

        // A bean whose bitmap is missing or recycled shows the default banner image instead.
        if (bitmapBean.getBitmap() == null || bitmapBean.getBitmap().isRecycled()) {
            imageView.setImageResource(R.drawable.goplay_default_banner);
        } else {
            imageView.setImageBitmap(bitmapBean.getBitmap());
        }
    }

    public void onDestroy() {
        BackgroundTaskManager.removeObserver(mBackgroundTaskObserver);

        mBitmapBeans.clear();
    }

    private static class ViewHolder {
        public ImageView mBannerView;
        public ImageView mFeatureView;
        public FrameLayout mUseFrameLayout;
    }

    public void setProportion(final float proportion) {
        mProportion = proportion;
    }

    @Override
    public View getConvertView(final int position, final View convertView, final ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder viewHolder = null;

        // A fresh card is inflated only when the list has no view to recycle; the holder stored as
        // its tag lets recycled views skip the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = this.mInflater.inflate(R.layout.goplay_mine_adapter_layout, viewGroup, false);
            view.setBackgroundColor(Color.TRANSPARENT);
            if (view instanceof ProportionFrameLayout) {
                ((ProportionFrameLayout) view).setProportion(mProportion);
            }

            viewHolder.mBannerView = (ImageView) view.findViewById(R.id.mine_adapter_banner);
            viewHolder.mFeatureView = (ImageView) view.findViewById(R.id.mine_adapter_feature);
            viewHolder.mUseFrameLayout = (FrameLayout) view.findViewById(R.id.mine_adpater_use_layout);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        if (mBaseController != null && viewHolder != null) {
            final ContentItemBean contentItemBean = mDataList.get(position);

            if (contentItemBean != null) {
                ContentInfo contentInfo = contentItemBean.getContentInfo();

                if (contentInfo != null) {
                    Glide.with(mContext).load(contentInfo.getPreview()).placeholder(R.drawable.goplay_default_banner).into(viewHolder.mBannerView);

                    // INVISIBLE rather than GONE keeps the marker's space in the card, so the card
                    // layout is the same whether or not the theme is applied.
                    if (mBaseController.isApplyedTheme(mContext, contentItemBean)) {
                        viewHolder.mUseFrameLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mUseFrameLayout.setVisibility(View.INVISIBLE);
                    }

                    // 角标：需要更新时显示更新图标，否则显示角标图片
                    final boolean isUpdate = mBaseController.isNeedUpdateToApplyedTheme(mContext, contentItemBean);
                    // Badge priority: the update icon comes first, then the item's superscript
                    // image, and with neither the badge is hidden. For example, an applied theme
                    // that needs an update shows the update icon even if it has a superscript URL.
                    if (isUpdate) {
                        viewHolder.mFeatureView.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.mipmap.theme_store_icon_update).into(viewHolder.mFeatureView);
                    } else if (TextUtils.isEmpty(contentItemBean.getSuperscriptUrl())) {
                        viewHolder.mFeatureView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.mFeatureView.setVisibility(View.VISIBLE);

                        final String superscriptUrl = contentItemBean.getSuperscriptUrl();
                        Glide.with(mContext).load(superscriptUrl).into(viewHolder.mFeatureView);
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void updateConvertViewContainerSpace(final FrameLayout frameLayout,final LinearLayout.LayoutParams layoutParams, final int postion, final int columnPostion) {
        super.updateConvertViewContainerSpace(frameLayout, layoutParams, postion, columnPostion);

        // The first position gets extra top padding from the theme grid dimension and the last
        // gets bottom padding equal to the vertical spacing; with a single position, both apply to
        // the same container.
        if (postion == 0) {
            frameLayout.setPadding(frameLayout.getPaddingLeft(), mListTopPadding, frameLayout.getPaddingRight(), frameLayout.getPaddingBottom());
        }

        if (postion == getCount() - 1) {
            frameLayout.setPadding(frameLayout.getPaddingLeft(), frameLayout.getPaddingTop(), frameLayout.getPaddingRight(),
                    getVerticalSpacing());

        }
    }

    @Override
    public void updateData(final List<ContentItemBean> dataList) {
        // Passing the list already held does nothing. A different list is appended to the current
        // one, not swapped in. A null argument or null current list skips the append but still
        // triggers a refresh.
        if (mDataList != dataList) {
            if (dataList != null && mDataList != null) {
                mDataList.addAll(dataList);
            }

            notifyDataSetChanged();
        }
    }



}
