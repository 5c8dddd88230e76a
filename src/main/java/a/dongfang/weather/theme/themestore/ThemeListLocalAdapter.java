/*
 * Shows the user's installed (local) themes as a grid of banner cells, loading each banner bitmap
 * in the background. When a cell is bound without a usable cached bitmap, getConvertView shows the
 * default banner and submits a LoadLocalThemePreviewTask to a single-thread executor. The
 * BackgroundTaskManager observer receives the finished task, stores its bitmap under the theme's
 * package name in mBitmapBeans, and pushes it into the banner view if one on screen still carries
 * that package name as its tag. The constructor registers the observer, and onDestroy must be
 * called to unregister it, stop the executor and drop the cache.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.background.BackgroundTask;
import a.dongfang.weather.theme.background.BackgroundTaskManager;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.model.BaseController;
import a.dongfang.weather.theme.ui.ProportionFrameLayout;

import android.content.Context;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeListLocalAdapter extends BaseNumColumnAdapter<LocalThemeBean> {

    /**
     * Height-to-width ratio given to a ProportionFrameLayout cell, but only when a cell is first
     * inflated, so a later setProportion call affects only cells inflated after it.
     */
    public float mProportion = 1.16f;

    public BaseController mBaseController = null;

    /**
     * Banner cache keyed by package name. Entries are added only by the observer, and only with a
     * non-recycled bitmap; getConvertView removes an entry whose bitmap was recycled, and
     * onDestroy empties it.
     */
    public final Map<String, BitmapBean> mBitmapBeans = new HashMap<String, BitmapBean>();

    /**
     * One worker thread, so preview loads run one at a time in the order getConvertView submitted
     * them.
     */
    public final Executor mLoadPreviewExecutor = Executors.newSingleThreadExecutor();

    /**
     * Every background task end is reported here, so tasks of any other type are ignored.
     */
    public BackgroundTaskManager.BackgroundTaskObserver mBackgroundTaskObserver = new BackgroundTaskManager.BackgroundTaskObserver() {
        @Override
        public void onExecuteTaskEnd(BackgroundTask backgroundTask) {
            if (!LoadLocalThemePreviewTask.class.isInstance(backgroundTask)) {
                return;
            }
            LoadLocalThemePreviewTask task = (LoadLocalThemePreviewTask) backgroundTask;
            BitmapBean bitmapBean = task.getBitmapBean();
            // A missing or recycled bitmap is not cached, so the next bind of that cell starts a
            // fresh load.
            if (bitmapBean == null || bitmapBean.getBitmap() == null || bitmapBean.getBitmap().isRecycled()) {
                return;
            }
            String packageName = task.getTag();
            mBitmapBeans.put(packageName, bitmapBean);
            // getConvertView tags the banner with its package name. If the cell has since been
            // rebound to another theme, its tag has changed and the search finds nothing, so the
            // wrong banner is never overwritten; the cached bitmap is then used on the next bind.
            if (mListView.findViewWithTag(packageName) instanceof ImageView) {
                updateImageViewState(bitmapBean, (ImageView) mListView.findViewWithTag(packageName));
            }
        }
    };

    public int mListTopPaddiong = mContext.getResources().getDimensionPixelSize(R.dimen.theme_store_theme_grid_top_padding);

    /**
     * The observer is registered on a static manager here, so onDestroy must be called to release
     * it and this adapter.
     */
    public ThemeListLocalAdapter(final Context context, final List<LocalThemeBean> dataList, final ListView listView) {
        super(context, dataList, listView);
        mBaseController = ThemeStoreManager.getWeatherController();
        BackgroundTaskManager.addObserver(mBackgroundTaskObserver);
    }

    /**
     * Shows the bitmap when it is still usable; otherwise the default banner.
     */
    private void updateImageViewState(BitmapBean bitmapBean, ImageView view) {
        if (bitmapBean == null || view == null) {
            return;
        }
        if (bitmapBean.getBitmap() != null && !bitmapBean.getBitmap().isRecycled()) {
            view.setImageBitmap(bitmapBean.getBitmap());
        } else {
            view.setImageResource(R.drawable.goplay_default_banner);
        }
    }

    /**
     * Binds one cell: banner from cache or a new background load, the "in use" marker when the
     * theme is applied, and the update icon when an update to the applied theme is needed.
     */
    public View getConvertView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.goplay_mine_adapter_layout, parent, false);
            view.setBackgroundColor(0x00000000);
            if (view instanceof ProportionFrameLayout) {
                ((ProportionFrameLayout) view).setProportion(mProportion);
            }
            holder.mBannerView = (ImageView) view.findViewById(R.id.mine_adapter_banner);
            holder.mFeatureView = (ImageView) view.findViewById(R.id.mine_adapter_feature);
            holder.mUseFrameLayout = (FrameLayout) view.findViewById(R.id.mine_adpater_use_layout);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();
        // Without a controller the cell is returned unbound, so a recycled view keeps whatever it
        // showed before.
        if (mBaseController == null || holder == null) {
            return view;
        }

        LocalThemeBean localThemeBean = mDataList.get(position);
        String packageName = localThemeBean.getPackageName();
        // //////////banner////////////
        holder.mBannerView.setTag(packageName);
        // The banner tag was just set to this package name; the observer uses that tag to find the
        // cell when the load finishes.
        BitmapBean bitmapBean = mBitmapBeans.get(packageName);
        if (bitmapBean != null && bitmapBean.getBitmap() != null && !bitmapBean.getBitmap().isRecycled()) {
            updateImageViewState(bitmapBean, holder.mBannerView);
        } else {
            holder.mBannerView.setImageResource(R.drawable.goplay_default_banner);
            if (bitmapBean != null) {
                /* The bitmap has been recycled, so remove the cached bitmap and start a new LoadLocalThemePreviewTask to reload it */
                mBitmapBeans.remove(packageName);
            }
            // A task is submitted on each bind that finds no usable bitmap, so scrolling a cell
            // away and back before its load finishes submits another load for the same package.
            LoadLocalThemePreviewTask task = new LoadLocalThemePreviewTask(mContext, mBaseController, localThemeBean, packageName);
            BackgroundTaskManager.executeTaskOnExecutor(task, mLoadPreviewExecutor);
        }

        // /////////use(应用中)//////////////
        if (mBaseController.isApplyedTheme(mContext, localThemeBean)) {
            // INVISIBLE rather than GONE keeps the layout of the cell the same whether or not the
            // marker shows.
            holder.mUseFrameLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mUseFrameLayout.setVisibility(View.INVISIBLE);
        }

        // ///////feature/////////////
        if (mBaseController.isNeedUpdateToApplyedTheme(mContext, localThemeBean)) {
            holder.mFeatureView.setVisibility(View.VISIBLE);
            holder.mFeatureView.setImageResource(R.mipmap.theme_store_icon_update);
        } else {
            holder.mFeatureView.setVisibility(View.INVISIBLE);
        }
        
        return view;
    }

    /**
     * A shut-down ExecutorService rejects new submissions, so getConvertView should not run after
     * this; already queued loads may still finish, but their results are no longer observed.
     */
    public void onDestroy() {
        BackgroundTaskManager.removeObserver(mBackgroundTaskObserver);
        if (mLoadPreviewExecutor instanceof ExecutorService) {
            ((ExecutorService) mLoadPreviewExecutor).shutdown();
        }
        mBitmapBeans.clear();
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
    }

    /**
     * The first position gets the top grid padding, and the last position (by the adapter's
     * getCount()) gets a bottom padding equal to the vertical spacing. With getCount() 4, position
     * 0 gets the top padding and position 3 the bottom; with a single position both apply.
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
     * Views found once at inflation and kept as the cell's tag so rebinding skips findViewById.
     */
    private static class ViewHolder {
        public ImageView mBannerView;

        public ImageView mFeatureView;
        
        public FrameLayout mUseFrameLayout;
    }

}
