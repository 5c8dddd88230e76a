/*
 * Hosts a paged list of theme items for one module and loads further pages as the user scrolls.
 * initData takes the first page's bean, adds a loading footer when more pages remain and builds a
 * new adapter. When the list comes to rest at the last row, the next page is requested from the
 * store manager. The result comes back through the store event listener, which appends it to the
 * adapter, and isRefreshing holds off a second request while one is pending. The listener is
 * registered only while the view is attached. Tapping an item opens it through the store's play
 * manager and records a statistic.
 */
package a.dongfang.weather.theme.themestore.more;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.ModuleRequestParam;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.ThemeStoreUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

/**
 * 更多列表view
 *
 */
public class ThemeListMoreView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Modes accepted by switchViewMode: one shows the loading layout, the other shows the list.
     */
    public static final int VIEW_MODE_LOADING = 1;
    public static final int VIEW_MODE_DATA = 2;
    public ListView mListView;
    public View mLoadingLayout;
    /**
     * Page last requested or received; it starts at the bean's pageid and is raised before each
     * next-page request.
     */
    public int currentPageId;
    public ThemeListMoreAdapter mThemeListLocalAdapter;
    public int pages;
    public int moduleId;
    /**
     * True from a next-page request until its data is appended; while true, scroll-end events
     * start no request.
     */
    public boolean isRefreshing;
    public boolean hasMore;
    public ThemeBaseBean mListBean;
    public LinearLayout loadingView;
    public int mTabModuleId;

    public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener = new ThemeStoreManager.AbsOnThemeStoreEventListener() {

        @Override
        public void onThemePackageAdded(final String packageName) {
            // 安装
            onDataChange();
        }

        @Override
        public void onThemePackageReplaced(final String packageName) {
            // 重新安装
            onDataChange();
        }

        @Override
        public void onThemePackageRemoved(final String packageName) {
            // 卸载
            onDataChange();
        }

        @Override
        public void onCouponAvailableChange(final boolean isCouponAvailable) {
            if (mThemeListLocalAdapter != null) {
                mThemeListLocalAdapter.notifyDataSetChanged();
            }
        }

        // Only the part of the page that belongs to this view's moduleId is appended.
        @Override
        public void onQueryOnlineDataFinish(final PageDataBean onlinePageDataBean) {
            if (onlinePageDataBean != null) {
                updateAdapter(onlinePageDataBean.getForThemeBase(moduleId));
                Log.i("ty", "more界面加载更多-->" + onlinePageDataBean.getDataForThemeBase().keySet());
            }
        }

    };

    public ThemeListMoreView(final Context context) {
        super(context);
    }

    public ThemeListMoreView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void addListFooter() {
        loadingView = new LinearLayout(getContext());
        // The footer row is 56dp tall and centers a 22dp spinner that uses the gray loading
        // drawable.
        loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenSize.dpToPx(56.0f)));
        ProgressBar pb = new ProgressBar(getContext());
        pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.common_loading_progress_gray_sun));
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ScreenSize.dpToPx(22.0f), ScreenSize.dpToPx(22.0f));
        ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(pb, params);
        mListView.addFooterView(loadingView);
    }

    private void initDataView(final ThemeBaseBean mListBean) {
        List<ContentItemBean> contentBeans = mListBean.getContents();
        final Context context = getContext();
        if (mThemeListLocalAdapter != null) {
            mThemeListLocalAdapter.onDestroy();
        }
        mThemeListLocalAdapter = new ThemeListMoreAdapter(context, contentBeans, mListView);

        mThemeListLocalAdapter.setNumColumns(getResources().getInteger(R.integer.theme_store_list_columns));
        this.mListView.setAdapter(mThemeListLocalAdapter);
    }

    private void switchViewMode(final int viewMode) {
        switch (viewMode) {
            case VIEW_MODE_LOADING:
                mListView.setVisibility(GONE);
                mLoadingLayout.setVisibility(VISIBLE);
                break;
            case VIEW_MODE_DATA:
                mListView.setVisibility(VISIBLE);
                mLoadingLayout.setVisibility(GONE);
                break;
            default:
                // Any other mode value is rejected with an exception rather than ignored.
                throw new IllegalArgumentException("mode undefined:" + viewMode);
        }
    }

    private void updateAdapter(final ThemeBaseBean themeBaseBean) {
        if (themeBaseBean != null) {
            mThemeListLocalAdapter.appendData(themeBaseBean.getContents());
            // isRefreshing is cleared only when a bean arrives, so no further page is requested
            // until then.
            isRefreshing = false;
        }

    }

    public int getTabModuleId() {
        return mTabModuleId;
    }

    public void initData(final ThemeBaseBean themeBaseBean) {
        mListBean = themeBaseBean;
        currentPageId = themeBaseBean.pageid;
        pages = themeBaseBean.pages;
        moduleId = themeBaseBean.moduleId;

        // Must be called after onFinishInflate has found the list view. The footer is added before
        // setAdapter, which older platform versions require. It is added only when pageid is below
        // pages: page 1 of 3 gets a footer, page 3 of 3 does not.
        if (currentPageId < pages) {
            addListFooter();
        }

        initDataView(themeBaseBean);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeStoreManager.registerOnThemeStoreThemeBaseEventListener(mOnThemeStoreEventListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also destroys the adapter, which removes its observer; the listener is
        // registered again on the next attach.
        ThemeStoreManager.unregisterOnThemeStoreThemeBaseEventListener(mOnThemeStoreEventListener);
        if (mThemeListLocalAdapter != null) {
            mThemeListLocalAdapter.onDestroy();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mListView = (ListView) findViewById(R.id.theme_list_view);
        mLoadingLayout = findViewById(R.id.theme_store_loading_view);

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isRefreshing) {
                    int lastVisiblePosition = view.getLastVisiblePosition();
                    int dataCount = mThemeListLocalAdapter.getDataCount();
                    int columnSize = mThemeListLocalAdapter.getColumnSize();
                    // Rows needed for the loaded items, rounded up. For example, 7 items in 3
                    // columns give 7 % 3 = 1, so 7 / 3 + 1 = 3, while 6 items give exactly 2. A
                    // request fires only when the last visible position equals this value.
                    int lastView = (dataCount % columnSize != 0) ? dataCount / columnSize + 1 : dataCount / columnSize;
                    Log.i("ty", "onScrollStateChanged-->lastVisiblePosition: " + view.getLastVisiblePosition());
                    if (currentPageId < pages) {

                        if (lastView == lastVisiblePosition) {
                            isRefreshing = true;
                            // The page counter is advanced before the request is sent, so it
                            // already names the requested page while the response is pending.
                            ModuleRequestParam param = new ModuleRequestParam(moduleId, ++currentPageId, 0);

                            ThemeStoreManager.queryThemeBaseData(param);
                        }
                    } else {
                        // Once every page has been requested, the next idle scroll removes the
                        // loading footer.
                        mListView.removeFooterView(loadingView);
                    }

                }
            }
        });

    }

    private void onDataChange() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentItemBean contentItemBean = (ContentItemBean) mThemeListLocalAdapter.getItem(position);
        if (contentItemBean != null) {
            if (mListBean != null) {
                // The position is checked against the original bean's contents, so taps at
                // positions past that list's size are ignored.
                if (mListBean.getContents().size() > position) {
                    ListDataBean jumpDataBean = ThemeStoreUtils.createListDataBeanByThemeBaseBean(position, mListBean);
                    ThemeStoreManager.getPlayManager().jumpToGooglePlay(getContext(), jumpDataBean);
                    // Both module ids are sent as strings: the list's own module and the tab it
                    // was opened from.
                    Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "themestore_theme_click", "", mListBean.moduleId + "",
                            getTabModuleId() + "");
                }
            }

        }
    }

    public void setTabModuleId(int mTabModuleId) {
        this.mTabModuleId = mTabModuleId;

    }
}
