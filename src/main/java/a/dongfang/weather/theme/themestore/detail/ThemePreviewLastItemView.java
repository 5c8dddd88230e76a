/*
 * A LinearLayout that shows a row of matching themes under a theme preview. The row starts hidden.
 * queryMatchedThems asks the shared PlayManager for matches, and the answer arrives through
 * mDataListner. That listener hides the row on error or on an empty result. Otherwise it shows the
 * row and fills the horizontal list with an adapter of at most four square thumbnails. The adapter
 * loads each thumbnail with Glide from the item's icon URL.
 */
package a.dongfang.weather.theme.themestore.detail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.presenter.DataLoader;
import a.dongfang.weather.theme.presenter.PlayManager;
import a.dongfang.weather.ui.HorizontalListView;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ThemePreviewLastItemView extends LinearLayout {
    public ViewGroup mMatchedThemesLayout;
    public HorizontalListView mTemesListView;

    public ThemePreviewLastItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mTemesListView = (HorizontalListView) findViewById(R.id.matched_themes);
        mMatchedThemesLayout = (ViewGroup) findViewById(R.id.matched_themes_layout);

        // Hidden until a query returns at least one match.
        setNoMatchedThemes();
    }

    private void setNoMatchedThemes() {
        mMatchedThemesLayout.setVisibility(View.GONE);
    }

    private void setHitMatchedThemes() {
        // The row is made visible only in portrait. In landscape its visibility stays as it was,
        // though the adapter is still set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMatchedThemesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches are looked up for the given display id and object type. Results come back through
     * mDataListner and are not returned here.
     */
    public void queryMatchedThems(String display_id, int objType) {
        // set adapter
        PlayManager.getInstance().queryMatchedThemes(display_id, 0, objType,
                mDataListner);

    }

    /**
     * A null result, a null list and an empty list are all handled the same way as an error: the
     * row is hidden.
     */
    public DataLoader.ILoadDataListener<SuiteThemeBean> mDataListner = new DataLoader.ILoadDataListener<SuiteThemeBean>() {

        @Override
        public void onErrorResponse() {
            setNoMatchedThemes();
        }

        @Override
        public void onDataListener(SuiteThemeBean data) {
            // set adapter

            if (data == null || data.mSuitThemeBeans == null
                    || data.mSuitThemeBeans.isEmpty()) {
                setNoMatchedThemes();
            } else {
                setHitMatchedThemes();
                mTemesListView.setAdapter(new MatchedThemesAdapter(
                        getContext(), data.mSuitThemeBeans));
            }
        }
    };

    private class MatchedThemesAdapter extends BaseAdapter {

        public List<ListDataBean> mDataList;
        public Context mContext;
        /**
         * Caps the number of thumbnails shown, whatever the list size.
         */
        public static final int MAX_COUT = 4;
        public int mWidth;

        public MatchedThemesAdapter(Context context,
                List<ListDataBean> dataList) {
            mContext = context;
            mDataList = dataList;
            mWidth = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.goplay_detail_matched_themes_width);
        }

        @Override
        public int getCount() {
            int count = mDataList != null ? mDataList.size() : 0;
            // Six items give 4, two items give 2, and a null list gives 0.
            return count > MAX_COUT ? MAX_COUT : count;
        }

        @Override
        public Object getItem(int position) {
            if (mDataList != null) {
                return mDataList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // A view is created only when none is recycled. The view stores its ImageView in a
            // ViewHolder tag, which later calls read back.
            if (convertView == null) {

                ImageView thumbImageView = new ImageView(mContext);
                // Square thumbnails, with both sides set to the matched-themes width dimension in
                // pixels.
                thumbImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        mWidth, mWidth));

                convertView = thumbImageView;
                ViewHolder holder = new ViewHolder();
                holder.mPicView = thumbImageView;

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            ListDataBean data = (ListDataBean) getItem(position);
            // An image request is made only when the item has app info. Glide takes its context
            // from WeatherAppState instead of the adapter's context, and shows the default banner
            // until the icon loads.
            if (data != null && data.getAppInfoBean() != null) {
                final String url = data.getAppInfoBean().getIconURL();
                ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                        .load(url)
                        .placeholder(R.drawable.goplay_default_banner))
                        .into(holder.mPicView);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView mPicView;
        }
    }
}
