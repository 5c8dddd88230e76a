/*
 * Shows online autocomplete results for the add-city search box. Keyword changes or a
 * search-button press ask the presenter for suggestions; afterRequestAutoCompleteLocation receives
 * them, drops answers for a keyword that is no longer current, stores them in mOnlineResults and
 * posts a list refresh that ends by sending code 1 to show the results. The last keyword that
 * returned nothing is remembered so keywords starting with it are not searched. Tapping a result
 * adds the city through the presenter and sends code 4 on success; a touch drag sends code 3 to
 * close the input box.
 */
package a.dongfang.weather.function.location.ui;

import android.support.v4.view.ViewCompat;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.SearchCityBean;
import a.dongfang.weather.function.location.presenter.LocationPresenter;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.utils.QuickClickGuard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddCitySearchResultList implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    public final View mContentView;
    public final ListView mListView;
    public final SearchResultAdapter mSearchResultAdapter;
    public final Handler mMessenger;
    public BaseFragment mBaseFragment;
    public String mLastKeyword;
    /**
     * Compared with the keyword's byte length in the platform charset, UTF-8 on Android: "ab" is 2
     * bytes and is not searched, while one Chinese character is 3 bytes and is.
     */
    public static final int KEY_WORD_MIN_LENGTH = 3;
    public Context mContext;
    public List<SearchCityBean.CitiesBean> mOnlineResults = new ArrayList<>();
    public String mNoOnlineResultKeyword; //没有出现搜索结果的关键词
    public boolean mNeedFixListViewScrollPosition = false;
    public QuickClickGuard mQuickClickGuard;
    public LocationPresenter mLocationPresenter;

    @SuppressLint("InlinedApi")
    public AddCitySearchResultList(BaseFragment baseFragment, Handler messenger, boolean fixListViewScrollPosition, LocationPresenter locationPresenter) {
        mLocationPresenter = locationPresenter;
        mContext = WeatherAppState.getContext();
        mBaseFragment = baseFragment;
        mMessenger = messenger;
        mContentView = View.inflate(mContext, R.layout.location_search_city_search_city_list, null);
        mListView = mContentView.findViewById(R.id.add_city_list);
        mQuickClickGuard = new QuickClickGuard();
        mSearchResultAdapter = new SearchResultAdapter();
        mListView.setAdapter(mSearchResultAdapter);
        mListView.setOnItemClickListener(this);

        mListView.setOnScrollListener(this);
        // 2 is View.OVER_SCROLL_NEVER, so the list shows no over-scroll effect.
        ViewCompat.setOverScrollMode(mListView, 2);
    }

    //关闭输入框
    private void closeInputBox() {
        mMessenger.sendEmptyMessage(3);
    }

    private void notifyDataSetChanged() {
        RemoteModuleInitializer.post(() -> {
            // Captured before setAdapter so the restore below gets the pre-reset value; without
            // the flag the list is left where setAdapter puts it.
            int position = mListView.getFirstVisiblePosition();
            mListView.setAdapter(mSearchResultAdapter);
            if(mNeedFixListViewScrollPosition){
                mListView.setSelection(position); //修复因为setAdapter导致的列表自动滚动问题
            }
            mSearchResultAdapter.notifyDataSetChanged();
            //显示搜索结果
            showSearchResultView();
        });
    }

    /**
     * 展示搜索结果UI
     */
    private void showSearchResultView(){
        mMessenger.sendEmptyMessage(1);
    }

    private boolean startSearchOnline(String keyword) {
        // Skips a keyword that equals or extends the last no-result keyword: if "bei" found
        // nothing, "beij" is skipped and false is returned, while "bex" is searched and clears the
        // remembered keyword.
        if (!TextUtils.isEmpty(mNoOnlineResultKeyword) && !TextUtils.isEmpty(keyword)
                && (keyword.equals(mNoOnlineResultKeyword) || keyword.startsWith(mNoOnlineResultKeyword))) {
            return false;
        }
        mNoOnlineResultKeyword = null;
        mLocationPresenter.requestAutoCompleteLocation(keyword);
        return true;
    }

    public void afterKeywordChanged(String keyword) {
        // Repeating the same keyword does nothing, so an unchanged text event does not trigger a
        // second request.
        if (mLastKeyword != null) {
            if (mLastKeyword.equals(keyword)) {
                return;
            }
        }
        mLastKeyword = keyword;
        // 如果字节数不足3个就不做搜索了
        if (mLastKeyword.getBytes().length >= KEY_WORD_MIN_LENGTH) {
            startSearchOnline(keyword);
        } else {
            // Below the minimum, stored results are dropped and no request is made.
            mOnlineResults.clear();
        }
    }

    /**
     * The parameter shadows the field, so the field is reached through the outer instance; a reply
     * for an older keyword is discarded, e.g. a late answer for "bei" after the user typed "beij".
     * A null bean records the keyword as no-result and keeps earlier results, but the list is
     * still refreshed and shown.
     */
    public void afterRequestAutoCompleteLocation(String mLastKeyword, SearchCityBean searchCityBean){
        RemoteModuleInitializer.post(() -> {
            if (!TextUtils.equals(mLastKeyword, AddCitySearchResultList.this.mLastKeyword)) {
                return;
            }
            if(searchCityBean != null){
                mOnlineResults = searchCityBean.getCities();
                notifyDataSetChanged();
            } else {
                mNoOnlineResultKeyword = mLastKeyword;
                notifyDataSetChanged();
            }
        });
    }

    public View getContentView() {
        return mContentView;
    }



    /**
     * Bypasses the same-keyword and minimum-length checks of afterKeywordChanged, but a keyword
     * covered by the last no-result keyword is still skipped.
     */
    public void onClickSearchButton(String keyword) {
        mLastKeyword = keyword;
        startSearchOnline(keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a holder tag are ignored.
        ListItemViewHolder viewHolder = (ListItemViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        // 防快速连点
        if (mQuickClickGuard.isQuickClick(view)) {
            return;
        }
        SearchCityBean.CitiesBean cityBean = viewHolder.mCitiesBean;

        // 添加城市
        if (!mLocationPresenter.addCity(cityBean)) {
            return;
        }
        mMessenger.sendEmptyMessage(4);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag closes the input.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            closeInputBox();
        }
    }

    public void setVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * 搜索结果的ListView适配器
     */
    private class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOnlineResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mOnlineResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemViewHolder viewHolder;
            View rootView;
            if (convertView == null) {
                viewHolder = new ListItemViewHolder();
                rootView = viewHolder.getRootView();
            } else {
                rootView = convertView;
                viewHolder = (ListItemViewHolder) rootView.getTag();
            }
            SearchCityBean.CitiesBean cityBean  = (SearchCityBean.CitiesBean) this.getItem(position);
            // The holder keeps the bound bean so onItemClick can read it from the tapped row.
            viewHolder.updateView(cityBean);
            return rootView;
        }
    }

    /**
     * UI : 搜索结果列表的ListViewItemUI
     */
    private class ListItemViewHolder {
        public TextView mCityLabel;
        public View mRootView;
        public SearchCityBean.CitiesBean mCitiesBean;

        /**
         * Setting the tag here is what lets getView and onItemClick recover the holder from a
         * recycled or tapped row.
         */
        public ListItemViewHolder() {
            mRootView = View.inflate(mContext, R.layout.location_search_city_list_item_view, null);
            mCityLabel = mRootView.findViewById(R.id.addcity_list_item_title);
            mRootView.setTag(this);
        }

        public View getRootView() {
            return mRootView;
        }

        public void updateView(SearchCityBean.CitiesBean cityBean) {
            mCitiesBean = cityBean;
            String label;
            // The label is "city，state" with a full-width comma, e.g. Haidian and Beijing give
            // "Haidian，Beijing"; when the city is empty or equals its state, e.g. Beijing and
            // Beijing, only the city text is shown.
            if (!TextUtils.isEmpty(cityBean.getCity()) && !cityBean.getCity().equals(cityBean.getState())) {
                label = String.format("%s\uff0c%s", cityBean.getCity(), cityBean.getState());
            } else {
                label = String.format("%s", cityBean.getCity());
            }
            mCityLabel.setText(label);
        }
    }

    /**
     * UI : 搜索提示语
     */
    private class SearchTipViewHolder {
        public TextView mTip;
        public ProgressBar mProgressBar;
        public View mView;

        public SearchTipViewHolder() {
            mView = View.inflate(mContext, R.layout.location_search_city_search_tip_label, null);
            mTip = mView.findViewById(R.id.add_city_search_tip_label);
            mProgressBar = mView.findViewById(R.id.progress_bar);
        }

        public void setVisibility(int visibility) {
            mView.setVisibility(visibility);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            mView.setOnClickListener(listener);
        }

        public View getRootView() {
            return mView;
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden spinner takes no layout space.
         */
        public void setProgressing(boolean isProgressing) {
            mProgressBar.setVisibility(isProgressing ? View.VISIBLE : View.GONE);
        }

        /**
         * Takes a string resource id and resolves it through the application context.
         */
        public void setTip(int resId) {
            mTip.setText(mContext.getString(resId));
        }
    }
}
