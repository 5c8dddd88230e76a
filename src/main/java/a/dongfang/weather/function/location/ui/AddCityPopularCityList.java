/*
 * Shows the popular-city panel of the add-city screen and reports user actions to the owning
 * screen as messages on the messenger Handler. The constructor inflates the panel and, when the
 * presenter has no auto-location bean or the entrance is "4", inserts a current-location header
 * and requests the current location, whose result arrives through afterRequestCurrentLocation.
 * Cities arrive through afterRequestAllCities and are bound by ListAdapter; a tap sends code 5
 * with the chosen city, and a touch drag sends code 3 to close the input box.
 */
package a.dongfang.weather.function.location.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.presenter.LocationPresenter;
import a.dongfang.weather.function.weather.bean.LocalCityBean;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.utils.QuickClickGuard;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddCityPopularCityList implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    public static final String TAG = AddCityPopularCityList.class.getSimpleName();

    public final Handler mMessenger;
    public List<LocalCityBean> mCityBeans;
    public final ViewGroup mContentView;
    public final ListView mListView;
    public ListAdapter mListAdapter;
    public CurrentLocationViewHolder mCurrentLocationViewHolder;
    public QuickClickGuard mQuickClickGuard;
    public LocationPresenter mLocationPresenter;

    public AddCityPopularCityList(BaseFragment baseFragment, Handler messenger, LocationPresenter presenter) {
        mLocationPresenter = presenter;
        mMessenger = messenger;
        mContentView = (ViewGroup) View.inflate(WeatherAppState.getContext(), R.layout.location_search_city_popular_city_list, null);
        mListView = mContentView.findViewById(R.id.add_city_popular_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mQuickClickGuard = new QuickClickGuard();

        mCityBeans = new ArrayList<>();

        // True when no auto-location city exists yet or the entrance is "4"; only then is the
        // header built, so mCurrentLocationViewHolder stays null otherwise.
        boolean isLocationSwitchOn = mLocationPresenter.getAutoLocationBean() == null
                || TextUtils.equals(mLocationPresenter.getEntrance(), "4");

        if(isLocationSwitchOn) {
            mCurrentLocationViewHolder = new CurrentLocationViewHolder(baseFragment.getActivity(), mContentView, messenger, mLocationPresenter);
            // Added at index 0 of the content ViewGroup, above the list rather than as a ListView
            // header, so list positions still start at the first city.
            mContentView.addView(mCurrentLocationViewHolder.getRootView(), 0);
            mLocationPresenter.requestCurrentLocation();
        }

    }

    //关闭输入框
    private void closeInputBox() {
        mMessenger.sendEmptyMessage(3);
    }

    public void afterRequestAllCities(List<LocalCityBean> cityBeans) {
        // Null leaves the panel and list untouched; otherwise the panel is shown and a fresh
        // adapter is bound to the given list, which is kept by reference.
        if(cityBeans != null) {
            setVisibility(View.VISIBLE);
            mCityBeans = cityBeans;
            mListAdapter = new ListAdapter();
            mListView.setAdapter(mListAdapter);
        }
    }

    private class ViewHolder {
        public TextView mTextView;
        public View mRootView;

        public ViewHolder(ViewGroup parent) {
            mRootView = View.inflate(parent.getContext(), R.layout.location_search_city_list_item_view, null);
            mTextView = mRootView.findViewById(R.id.addcity_list_item_title);
        }
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCityBeans != null ? mCityBeans.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the city; onItemClick reads mCityBeans directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View rootView;
            // Recycled rows carry their ViewHolder in the view tag, set when the row is first
            // inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder(parent);
                rootView = viewHolder.mRootView;
                rootView.setTag(viewHolder);
            } else {
                rootView = convertView;
                viewHolder = (ViewHolder) rootView.getTag();
            }
            LocalCityBean cityBean = mCityBeans.get(position);
            viewHolder.mTextView.setText(cityBean.getName());
            return rootView;
        }
    }

    public void afterRequestCurrentLocation(final LocationBean locationBean) {
        // Ignored when no header was created in the constructor.
        if(mCurrentLocationViewHolder != null){
            mCurrentLocationViewHolder.afterRequestCurrentLocation(locationBean);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public ListAdapter getListAdapter() {
        return mListAdapter;
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing is sent until cities have loaded.
        if (mCityBeans == null) {
            return;
        }
        if (mCityBeans.isEmpty()) {
            return;
        }

        // Normal rows are guarded against rapid repeat taps and send code 5 with the city at that
        // position; out-of-range positions other than the -1/-1 case are ignored.
        if (position >= 0 && position < mCityBeans.size()) {
            // 防快速连点
            if (mQuickClickGuard.isQuickClick(view)) {
                return;
            }
            LocalCityBean cityBean = mCityBeans.get(position);
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = cityBean;
            mMessenger.sendMessage(msg);
        } else if(position == -1 && id == -1) {//header当前位置点击
            LocalCityBean cityBean = mCityBeans.get(0);
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = cityBean;
            mMessenger.sendMessage(msg);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag closes the input; flings and idle states send nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            closeInputBox();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void setVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }
}
