/*
 * Hosts one online theme category and shows one of three states: loading, no network, or the grid
 * of themes. initData records the category type, then builds the list adapter at once if the
 * store's online data is loaded, or shows loading and asks ThemeStoreManager to query. The store
 * event listener, registered only while the view is attached, turns a query result into the data
 * or no-network state and refreshes the adapter on package or coupon changes. The child views are
 * looked up in onFinishInflate, so initData and every mode switch need inflation to have finished.
 * Detaching unregisters the listener and destroys the adapter.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.AppUtils;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.PageDataBean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ThemeListOnlineView extends FrameLayout implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Modes for switchViewMode; each one shows exactly one of the list, loading layout and no-data
     * layout.
     */
    public static final int VIEW_MODE_LOADING = 1;

    public static final int VIEW_MODE_NO_NETWORK = 2;

    public static final int VIEW_MODE_DATA = 3;

    public ListView mListView;

    public View mLoaddingLayout;

    public View mLoadingView;

    public View mNoDataLayout;

    public TextView mNoDataMessage;

    public TextView mRetryButton;

    /**
     * Category type passed to initData; used to look up the category again on each data change.
     */
    public int mThemeType;

    /**
     * Category of the current list, refreshed whenever the list is rebuilt; its type id and
     * dependent app are used when an item is clicked.
     */
    public ClassificationItemBean mClassificationItemBean;

    /**
     * Null until online data has been loaded with at least one item; onDataChange, coupon changes
     * and onDetachedFromWindow skip work while it is null.
     */
    public ThemeListOnlineAdapter mThemeListAdapter;

    /**
     * Receives store events only between onAttachedToWindow and onDetachedFromWindow.
     */
    public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener =
            new ThemeStoreManager.AbsOnThemeStoreEventListener() {
                @Override
                public void onThemePackageAdded(String packageName) {
                    // Package changes refresh the list only after the adapter exists.
                    onDataChange();
                }

                @Override
                public void onThemePackageRemoved(String packageName) {
                    onDataChange();
                }

                @Override
                public void onThemePackageReplaced(String packageName) {
                    onDataChange();
                }

                public void onQueryOnlineDataFinish(PageDataBean pageDataBean) {
                    // Pages flagged as theme base data are ignored here.
                    if (pageDataBean != null && pageDataBean.isThemeBaseData()) {
                        return;
                    }
                    if (pageDataBean != null) {
                        switchViewMode(VIEW_MODE_DATA);
                        initDataView();
                    } else {
                        // A null page means the query failed, so the retry layout is shown.
                        switchViewMode(VIEW_MODE_NO_NETWORK);
                    }
                }

                // Pushes the new state into the adapter and redraws, since the adapter reads it
                // only when binding cells.
                public void onCouponAvailableChange(boolean newCouponAvailable) {
                    if (mThemeListAdapter != null) {
                        mThemeListAdapter.setIsCouponAvailable(newCouponAvailable);
                        mThemeListAdapter.notifyDataSetChanged();
                    }
                }
            };

    public ThemeListOnlineView(Context context) {
        super(context);
    }

    public ThemeListOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the adapter from the stored list for mThemeType. It is created afresh each call, with
     * coupon state read from the controller, the column count from resources and ads turned off.
     */
    private void initDataView() {
        mClassificationItemBean = ThemeStoreManager.getClassificationItemBean(mThemeType);
        List<ListDataBean> dataList = ThemeStoreManager.getListDataBean(mClassificationItemBean);
        // Loaded data with no items for this category is shown as the no-network state, which
        // offers retry.
        if (dataList.size() > 0) {
            mThemeListAdapter = new ThemeListOnlineAdapter(getContext(), dataList, mListView);
            mThemeListAdapter.setIsCouponAvailable(ThemeStoreManager.getWeatherController().isCouponAvailable(getContext()));
            mThemeListAdapter.setNumColumns(getResources().getInteger(
                    R.integer.theme_store_list_columns));
            mThemeListAdapter.setAdEnable(false);
            // 设置适配器
            mListView.setAdapter(mThemeListAdapter);
        } else {
            switchViewMode(VIEW_MODE_NO_NETWORK);
        }
    }

    /**
     * Refetches the category and its list and hands them to the existing adapter, so the grid
     * follows installs, removals and replacements.
     */
    private void onDataChange() {
        if (mThemeListAdapter != null) {
            mClassificationItemBean = ThemeStoreManager.getClassificationItemBean(mThemeType);
            List<ListDataBean> dataList = ThemeStoreManager
                    .getListDataBean(mClassificationItemBean);
            mThemeListAdapter.updateData(dataList);
        }
    }

    /**
     * Any mode other than the three constants throws IllegalArgumentException.
     */
    private void switchViewMode(final int mode) {
        switch (mode) {
            case VIEW_MODE_LOADING:
                mListView.setVisibility(View.GONE);
                mLoaddingLayout.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                break;
            case VIEW_MODE_NO_NETWORK:
                mListView.setVisibility(View.GONE);
                mLoaddingLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                break;
            case VIEW_MODE_DATA:
                mListView.setVisibility(View.VISIBLE);
                mLoaddingLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                break;

            default:
                throw new IllegalArgumentException("mode undefined:" + mode);
        }
    }

    /**
     * Labels are set from resources every time initData runs.
     */
    private void updateTextViewText() {
        mRetryButton.setText(getResources().getString(R.string.theme_store_retry));
        mNoDataMessage.setText(getResources().getString (R.string.network_error));
    }

    /**
     * Needs onFinishInflate to have run, since it switches modes on the child views. When data is
     * not loaded yet, the adapter is built later, in onQueryOnlineDataFinish.
     */
    public void initData(final int themeType) {
        mThemeType = themeType;
        if (ThemeStoreManager.isOnlineDataLoadDone()) {
            switchViewMode(VIEW_MODE_DATA);
            initDataView();
        } else {
            switchViewMode(VIEW_MODE_LOADING);
            ThemeStoreManager.queryOnlineData();
        }

        updateTextViewText ();
    }

    /**
     * Starts listening for store events, including the result of a query started by initData.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeStoreManager.registerOnThemeStoreEventListener(mOnThemeStoreEventListener);
    }

    /**
     * Retry shows loading, drops the cached online data and queries again; the listener then shows
     * data or the retry layout.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mRetryButton)) {
            switchViewMode(VIEW_MODE_LOADING);
            // 清空缓存并重新查询在线数据
            ThemeStoreManager.clearOnlineDataLocalCache();
            ThemeStoreManager.queryOnlineData();
        }
    }

    /**
     * Stops listening and destroys the adapter; the adapter field is kept, so a rebuilt list needs
     * initData again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeStoreManager.unregisterOnThemeStoreEventListener(mOnThemeStoreEventListener);
        BaseNumColumnAdapter2<ListDataBean> adapter = mThemeListAdapter;
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * Finds the three state layouts and their children and wires list item clicks and the retry
     * button to this view.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mListView = (ListView) findViewById(R.id.theme_list_view);
        mLoaddingLayout = findViewById(R.id.theme_store_loading_view);
        mLoadingView = mLoaddingLayout.findViewById(R.id.loading_view);
        mNoDataLayout = findViewById(R.id.theme_store_no_network_data_layout);
        mNoDataMessage = (TextView) mNoDataLayout.findViewById(R.id.message_text);
        mRetryButton = (TextView) mNoDataLayout.findViewById(R.id.retry_btn);

        mListView.setOnItemClickListener(this);
        mRetryButton.setOnClickListener(this);
    }

    /**
     * The last position is the "more themes" cell the adapter appends; any other position is a
     * list item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == mThemeListAdapter.getDataCount() - 1) {
            if (mClassificationItemBean != null && !TextUtils.isEmpty(mClassificationItemBean.getDependentApp())) {
                // The more-themes jump needs the category's dependent app, converted to a client
                // id; without one the click does nothing.
                int clientId = AppUtils.packageNameToclientId(mClassificationItemBean.getDependentApp());
                ThemeStoreManager.getPlayManager().jumpMoreTheme(getContext(), clientId, mClassificationItemBean.getTypeID());
            }
        } else {
            ListDataBean dataBean = mThemeListAdapter.getItem(position);
            if (dataBean != null && mClassificationItemBean != null) {
                ThemeStoreManager.getPlayManager().listDataBeanJump(getContext(), dataBean,
                        mClassificationItemBean.getTypeID());
            }
        }
    }

}
