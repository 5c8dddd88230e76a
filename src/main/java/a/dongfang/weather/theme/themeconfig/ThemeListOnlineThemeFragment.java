/*
 * Shows the theme store's online themes for one widget type in a list, or a loading, no-data or
 * no-network panel instead. onViewCreated finds the views and registers mOnThemeStoreEventListener
 * with ThemeStoreManager, and onDestroyView unregisters it, so listener callbacks only run while
 * the views exist. onActivityCreated either builds the list from data the store already holds, or
 * shows the loading panel and starts a query; onQueryOnlineDataFinish then builds the list or
 * picks an empty panel. Package events refresh an existing adapter, and item clicks pass the
 * chosen entry to the store's play manager.
 */
package a.dongfang.weather.theme.themeconfig;

import common.base.util.device.NetworkUtils;

import a.dongfang.weather.R;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.theme.themestore.ThemeListOnlineAdapter;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.widgets.WidgetStarManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ThemeListOnlineThemeFragment extends BaseThemeFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Argument key for the widget type; readArguments uses 1 when the key is missing.
     */
    public final static String ARG_KEY_WIDGET_TYPE = "widget_type";

    public ThemeListOnlineAdapter mThemeListAdapter;
    public ListView mListView;
    public View mLoaddingLayout;
    public View mNoDataLayout;
    public TextView mNoDataMessage;
    public TextView mRetryButton;

    //which widget the fragment for
    public int mWidgetType;
    /**
     * Looked up again with id 1 on every getListDataBean call; onItemClick ignores clicks while it
     * is null, because its type id goes with every jump.
     */
    public ClassificationItemBean mClassificationItemBean;

    public static ThemeListOnlineThemeFragment newInstance(Activity container, int widgetType) {
        ThemeListOnlineThemeFragment fragment = new ThemeListOnlineThemeFragment();
        // onNew gets the host activity before the arguments are set. The widget type travels in
        // the arguments Bundle, so readArguments still finds it after the fragment is recreated.
        fragment.onNew(container);
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_KEY_WIDGET_TYPE, widgetType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments(getArguments());
        // With data already loaded, the list is built at once, though initDataView can still
        // switch to an empty panel if this widget type has no entries. Otherwise the loading panel
        // stays up until onQueryOnlineDataFinish runs.
        if (ThemeStoreManager.isOnlineDataLoadDone()) {
            switchViewMode(VIEW_MODE_DATA);
            initDataView();
        } else {
            switchViewMode(VIEW_MODE_LOADING);
            ThemeStoreManager.queryOnlineData();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mRetryButton)) {
            switchViewMode(VIEW_MODE_LOADING);
            ThemeStoreManager.queryOnlineData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_store_online_theme_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeStoreManager.unregisterOnThemeStoreEventListener(mOnThemeStoreEventListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's last data row is not an entry: clicking it only clears the new-theme star
        // state and opens nothing. With 5 data rows, position 4 takes this path.
        if (position == mThemeListAdapter.getDataCount() - 1) {
            WidgetStarManager.updateNewThemeStarState(getActivity(), false);
            return;
        }
        ListDataBean data = mThemeListAdapter.getItem(position);
        if (data == null || mClassificationItemBean == null) {
            return;
        }
        data.setEntrance(3);
        ThemeStoreManager.getPlayManager().listDataBeanJump(getActivity(), data, mClassificationItemBean.getTypeID());
        // Entries of type 2 or 3 that carry app info also save the preference "entrance" as "3_"
        // plus the package, e.g. "3_com.example.theme".
        if ((data.getAtcType() == 2 || data.getAtcType() == 3)
                && data.getAppInfoBean() != null) {
            WeatherPreference preference = WeatherPreference.getPreference();
            preference.putString("entrance", "3_" + data.getAppInfoBean().getPackageName()).commit();
        }
    }

    @Override
    public void onLanguageChanged() {
        super.onLanguageChanged();
        if (isDetached()) {
            return;
        }
        updateTextViewText();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view used by switchViewMode is looked up here, so no mode switch may happen before
        // this method runs.
        mListView = (ListView) findViewById(R.id.theme_list_view);
        mListView.setOnItemClickListener(this);
        mLoaddingLayout = findViewById(R.id.theme_store_loading_view);
        mNoDataLayout = findViewById(R.id.theme_store_no_network_data_layout);
        mNoDataMessage = (TextView) mNoDataLayout.findViewById(R.id.message_text);
        mRetryButton = (TextView) mNoDataLayout.findViewById(R.id.retry_btn);
        mRetryButton.setOnClickListener(this);
        updateTextViewText();

        // Registered only after the views are found, because every callback can reach
        // switchViewMode or the adapter.
        ThemeStoreManager.registerOnThemeStoreEventListener(mOnThemeStoreEventListener);
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

    //-----------------------------------------------------------------------------------------------------
    // private methods area
    //-----------------------------------------------------------------------------------------------------

    private void readArguments(Bundle arguments) {
        mWidgetType = arguments.getInt(ARG_KEY_WIDGET_TYPE, 1);
    }

    private List<ListDataBean> getListDataBean() {
        // Refreshes mClassificationItemBean on each call, so the bean used for clicks matches the
        // list that was last built or updated.
        mClassificationItemBean = ThemeStoreManager.getClassificationItemBean(1);
        return ThemeStoreManager.getWidgetListDataBean(mWidgetType, mClassificationItemBean);
    }

    private void initDataView() {
        // Callbacks can arrive while the fragment is not added, when getActivity can be null, so
        // no adapter is built then.
        if (!isAdded()) {
            return;
        }
        List<ListDataBean> dataList = getListDataBean();
        // An empty list picks an empty panel by connectivity. A connected device gets the no-data
        // message with no retry button; an offline one gets the network error with retry.
        if (dataList.size() > 0) {
            mThemeListAdapter = new ThemeListOnlineAdapter(getActivity(), dataList, mListView);
            mThemeListAdapter.setIsCouponAvailable(ThemeStoreManager.getWeatherController().isCouponAvailable(getActivity()));
            mListView.setAdapter(mThemeListAdapter);
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) { //有网络
                switchViewMode(VIEW_MODE_NO_DATA);
            } else {
                switchViewMode(VIEW_MODE_NO_NETWORK);
            }
        }
    }

    public static final int VIEW_MODE_LOADING = 1;
    public static final int VIEW_MODE_NO_NETWORK = 2;
    public static final int VIEW_MODE_DATA = 3;
    public static final int VIEW_MODE_NO_DATA = 4;

    /**
     * Each mode sets the visibility of all three areas, so one call fully replaces the previous
     * state. The two empty modes share one panel and differ only in the message and the retry
     * button's visibility, which updateTextViewText reads.
     */
    private void switchViewMode(int mode) {
        switch (mode) {
            case VIEW_MODE_LOADING:
                mListView.setVisibility(View.GONE);
                mLoaddingLayout.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                break;
            case VIEW_MODE_DATA:
                mListView.setVisibility(View.VISIBLE);
                mLoaddingLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                break;
            case VIEW_MODE_NO_NETWORK:
                mListView.setVisibility(View.GONE);
                mLoaddingLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);

                mRetryButton.setVisibility(View.VISIBLE);
                mNoDataMessage.setText(getString(R.string.network_error));
                break;
            case VIEW_MODE_NO_DATA:
                mListView.setVisibility(View.GONE);
                mLoaddingLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);

                mRetryButton.setVisibility(View.GONE);
                mNoDataMessage.setText(getString(R.string.theme_store_no_theme_data));
                break;
            default:
                throw new IllegalArgumentException("mode undefined:" + mode);
        }
    }

    private void onDataChange() {
        // A null adapter means no non-empty list has been shown yet, so package changes are
        // ignored until one is.
        if (mThemeListAdapter != null) {
            mThemeListAdapter.updateData(getListDataBean());
        }
    }

    /**
     * Kept as one final instance, so the unregister in onDestroyView removes exactly what
     * onViewCreated registered.
     */
    public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener = new ThemeStoreManager.AbsOnThemeStoreEventListener() {
        @Override
        public void onCouponAvailableChange(boolean availabled) {
            if (mThemeListAdapter != null) {
                mThemeListAdapter.setIsCouponAvailable(availabled);
                mThemeListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onQueryOnlineDataFinish(PageDataBean pageDataBean) {
            // A non-null result switches to the list, although the entries for this widget type
            // may still be empty, which initDataView handles. A null result uses the same
            // connectivity split as initDataView.
            if (pageDataBean != null) {
                switchViewMode(VIEW_MODE_DATA);
                initDataView();
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) { //有网络
                    switchViewMode(VIEW_MODE_NO_DATA);
                } else {
                    switchViewMode(VIEW_MODE_NO_NETWORK);
                }
            }
        }

        @Override
        public void onThemePackageAdded(String pkgName) {
            onDataChange();
        }

        @Override
        public void onThemePackageRemoved(String pkgName) {
            onDataChange();
        }

        @Override
        public void onThemePackageReplaced(String pkgName) {
            onDataChange();
        }
    };

    private void updateTextViewText() {
        mRetryButton.setText(getString(R.string.theme_store_retry));
        // The message is chosen from the retry button's visibility. Hidden means the no-data text,
        // and anything else means the network error. This keeps the right message after a language
        // change.
        mNoDataMessage.setText(getString(mRetryButton.getVisibility() == View.GONE
                ? R.string.theme_store_no_theme_data : R.string.network_error));
    }
}
