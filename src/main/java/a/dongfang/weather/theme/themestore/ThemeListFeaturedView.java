/*
 * Custom frame layout that shows one theme store tab in one of three modes: loading, a no-network
 * panel with a retry button, or a theme list. initThemeType records the type and queries module
 * 345. When that result arrives, the listener either posts QueryThemeBaseEvent or, for this view's
 * own module, switches to the list and builds it. initData resolves the module id for the stored
 * type, then shows loaded data, shows the error panel or starts a module query. The listener is
 * registered while the view is attached, and listData and moduleRequestParam are reused across
 * queries.
 */
package a.dongfang.weather.theme.themestore;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ModuleRequestParam;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFeaturedView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Modes accepted by switchViewMode. Any other value makes it throw.
     */
    public static final int VIEW_MODE_DATA = 3;
    public static final int VIEW_MODE_LOADING = 1;
    public static final int VIEW_MODE_NO_NETWORK = 2;
    /**
     * Entries fetched for the current type. initListData passes only the first of them to
     * findTarget.
     */
    public List<ThemeBaseBean> currentTabData;
    public GoThemeListView mListView;
    public View mLoadingLayout;
    public View mLoadingView;
    public View mNoDataLayout;
    public TextView mNoDataMessage;
    public TextView mRetryButton;
    public ThemeListAdapter mThemeListAdapter;
    /**
     * Theme type held as a decimal string. It is set by initThemeType and parsed back in
     * initDataView.
     */
    public String mThemeType;
    public int moduleId;
    /**
     * Filled through ThemeStoreManager.findTarget and handed to the adapter. Once it is non-empty,
     * initData does nothing.
     */
    public List<ThemeBaseBean> listData = new ArrayList();
    /**
     * Shared request object. generateRequestParam overwrites its fields, and the retry button
     * resends whatever it last holds.
     */
    public ModuleRequestParam moduleRequestParam = new ModuleRequestParam();
    /**
     * Package added, removed and replaced events all go to onDataChange. A coupon change redraws
     * the adapter if one exists.
     */
    public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener = new ThemeStoreManager.AbsOnThemeStoreEventListener() {

        @Override
        public void onThemePackageAdded(String packageName) {
            ThemeListFeaturedView.this.onDataChange();
        }

        @Override
        public void onThemePackageRemoved(String packageName) {
            ThemeListFeaturedView.this.onDataChange();
        }

        @Override
        public void onThemePackageReplaced(String packageName) {
            ThemeListFeaturedView.this.onDataChange();
        }

        @Override
        public void onCouponAvailableChange(boolean available) {
            if (ThemeListFeaturedView.this.mThemeListAdapter != null) {
                ThemeListFeaturedView.this.mThemeListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onQueryOnlineDataFinish(PageDataBean pageDataBean) {
            // A null result shows the error panel. A result that carries module 345 data is passed
            // on through the event bus before any other check. Otherwise only results for this
            // view's module id are applied, and a matching result without data leaves the mode as
            // it is.
            if (pageDataBean != null) {
                if (pageDataBean.getForThemeBase(345) != null) {
                    EventBus.getDefault().post(new QueryThemeBaseEvent());
                    return;
                }
                if ((long) pageDataBean.getTypeId() != ((long) ThemeListFeaturedView.this.moduleId)) {
                    return;
                }
                if (pageDataBean.getForThemeBase(ThemeListFeaturedView.this.moduleId) != null) {
                    ThemeListFeaturedView.this.switchViewMode(VIEW_MODE_DATA);
                    ThemeListFeaturedView.this.initDataView(ThemeListFeaturedView.this.mThemeType);
                    return;
                }
                return;
            }
            ThemeListFeaturedView.this.switchViewMode(VIEW_MODE_NO_NETWORK);
        }
    };

    /**
     * Changes and returns the shared moduleRequestParam instead of building a new object, so the
     * retry path later reuses these values.
     */
    private ModuleRequestParam generateRequestParam(long moduleId, int pageId, int showVip) {
        this.moduleRequestParam.setModuleId(moduleId);
        this.moduleRequestParam.setPageId(pageId);
        this.moduleRequestParam.setShowVip(showVip);
        return this.moduleRequestParam;
    }

    private void initDataView(String themeType) {
        // An empty or non-numeric type shows the error panel. Types 1, 3 and 5 load the list. Any
        // other number leaves the current view as it is.
        if (TextUtils.isEmpty(themeType) || !TextUtils.isDigitsOnly(themeType)) {
            switchViewMode(VIEW_MODE_NO_NETWORK);
            return;
        }
        switch (Integer.parseInt(themeType)) {
            case 1:
                initListData(themeType);
                return;
            case 3:
                initListData(themeType);
                return;
            case 5:
                initListData(themeType);
                return;
            default:
                new Throwable("theme type " + themeType + " is not defined");
                return;
        }
    }

    private void initListData(String themeType) {
        // No entries for the type shows the error panel. Otherwise findTarget receives the first
        // entry, listData and the request param, and listData then goes to the adapter.
        this.currentTabData = ThemeStoreManager.getThemeBaseBeans(themeType);
        if (this.currentTabData == null || this.currentTabData.size() <= 0) {
            switchViewMode(VIEW_MODE_NO_NETWORK);
            return;
        }
        ThemeStoreManager.findTarget(this.currentTabData.get(0), this.listData, this.moduleRequestParam);
        this.listData.size();
        initThemeAdapter(this.listData);
    }

    private void initThemeAdapter(List<ThemeBaseBean> list) {
        // A null list is ignored. The first call creates the adapter, attaches it to the list view
        // and sets its module id. Later calls pass the list to updateData and keep the module id
        // set at creation.
        if (list != null) {
            if (this.mThemeListAdapter == null) {
                this.mThemeListAdapter = new ThemeListAdapter(getContext(), list);
                this.mListView.setAdapter(this.mThemeListAdapter);
                this.mThemeListAdapter.setTabModuleId(this.moduleId);
                return;
            }
            this.mThemeListAdapter.updateData(list);
        }
    }

    private void onDataChange() {
        ThemeListAdapter themeListAdapter = this.mThemeListAdapter;
    }

    /**
     * After each valid mode, exactly one of the list, the loading panel and the no-data panel is
     * visible.
     */
    private void switchViewMode(int mode) {
        if (mode == VIEW_MODE_LOADING) {
            this.mListView.setVisibility(View.GONE);
            this.mLoadingLayout.setVisibility(VISIBLE);
            this.mNoDataLayout.setVisibility(View.GONE);
        } else if (mode == VIEW_MODE_NO_NETWORK) {
            this.mListView.setVisibility(View.GONE);
            this.mLoadingLayout.setVisibility(View.GONE);
            this.mNoDataLayout.setVisibility(VISIBLE);
        } else if (mode == VIEW_MODE_DATA) {
            this.mListView.setVisibility(VISIBLE);
            this.mLoadingLayout.setVisibility(View.GONE);
            this.mNoDataLayout.setVisibility(View.GONE);
        } else {
            throw new IllegalArgumentException("mode undefined:" + mode);
        }
    }

    private void updateTextViewText() {
        // Sets the retry and error texts from resources. initData runs this on every call that
        // does work.
        this.mRetryButton.setText(getResources().getString(R.string.theme_store_retry));
        this.mNoDataMessage.setText(getResources().getString(R.string.network_error));
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public ThemeListAdapter getThemeListAdapter() {
        return this.mThemeListAdapter;
    }

    /**
     * Works from the stored mThemeType, so initThemeType must run first. Already loaded data is
     * shown at once. A module id of 0 shows the error panel. Otherwise the loading panel appears
     * while page 1 of the module is requested with showVip set to 0.
     */
    public void initData(int themeType) {
        if (this.listData.size() <= 0) {
            this.moduleId = ThemeStoreManager.getModuleIdByThemeType(this.mThemeType);
            if (ThemeStoreManager.isThemeBaseDataLoadDone(this.mThemeType)) {
                switchViewMode(VIEW_MODE_DATA);
                initDataView(this.mThemeType);
            } else if (this.moduleId == 0) {
                switchViewMode(VIEW_MODE_NO_NETWORK);
            } else {
                ModuleRequestParam generateRequestParam = generateRequestParam((long) this.moduleId, 1, 0);
                switchViewMode(VIEW_MODE_LOADING);
                ThemeStoreManager.queryThemeBaseData(generateRequestParam);
            }
            updateTextViewText();
        }
    }

    /**
     * Stores the type as a string, then queries page 1 of module 345. The result arrives through
     * the listener's onQueryOnlineDataFinish.
     */
    public void initThemeType(int themeType) {
        this.mThemeType = String.valueOf(themeType);
        ThemeStoreManager.queryThemeBaseData(new ModuleRequestParam(345L, 1));
    }

    public ThemeListFeaturedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ThemeListFeaturedView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so results that arrive while the view is
        // detached are not seen.
        ThemeStoreManager.registerOnThemeStoreThemeBaseEventListener(this.mOnThemeStoreEventListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeStoreManager.unregisterOnThemeStoreThemeBaseEventListener(this.mOnThemeStoreEventListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up once after XML inflation. The code-only constructors do not
        // trigger this, which leaves these fields null.
        this.mListView = (GoThemeListView) findViewById(R.id.theme_list_view);
        this.mLoadingLayout = findViewById(R.id.theme_store_loading_view);
        this.mLoadingView = this.mLoadingLayout.findViewById(R.id.loading_view);
        this.mNoDataLayout = findViewById(R.id.theme_store_no_network_data_layout);
        this.mNoDataMessage = (TextView) this.mNoDataLayout.findViewById(R.id.message_text);
        this.mRetryButton = (TextView) this.mNoDataLayout.findViewById(R.id.retry_btn);
        this.mListView.setOnItemClickListener(this);
        this.mRetryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Retry with no module id just shows the error panel again. Otherwise it clears the local
        // theme cache, then resends the last request param while the loading panel shows.
        if (view.equals(this.mRetryButton)) {
            if (getModuleId() == 0) {
                switchViewMode(VIEW_MODE_NO_NETWORK);
                return;
            }
            switchViewMode(VIEW_MODE_LOADING);
            ThemeStoreManager.clearThemeBaseDataLocalCache();
            ThemeStoreManager.queryThemeBaseData(this.moduleRequestParam);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }
}
