/*
 * Stand-in for the news tabs widget of the content SDK com.bytedance.sdk.dp (not served): one
 * list of articles, the feed server's "news" category. Pulling down reloads it, the end of the
 * list loads the next page, a tap opens the article's page (DPNewsDetailActivity); failure shows the
 * error view. The host's IDPNewsListener hears of refreshes and taps.
 */
package com.bytedance.sdk.dp.core.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.base.BaseFragment;
import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.net.FeedApi;

public class DPNewsListWidget extends BaseFragment implements DPRefreshLayout.OnRefreshListener,
        DPRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    public static final String CATEGORY = "news";

    public final DPWidgetNewsParams mParams;
    public final List<FeedItem> mItems = new ArrayList<>();
    public ArrayAdapter<String> mAdapter;
    public DPRefreshLayout mRefreshLayout;
    public DPErrorView mErrorView;
    public int mNextPage;

    public DPNewsListWidget(DPWidgetNewsParams params) {
        mParams = params;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_news;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = (DPRefreshLayout) findView(R.id.ttdp_news_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mAdapter = new ArrayAdapter<>(getHostContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findView(R.id.ttdp_news_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        mErrorView = (DPErrorView) findView(R.id.ttdp_news_error);
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.show(false);
                load(0);
            }
        });
    }

    @Override
    public void initData() {
        load(0);
    }

    @Override
    public void refresh() {
        load(0);
    }

    @Override
    public void onRefreshTriggered() {
        load(0);
    }

    @Override
    public void onLoadMoreTriggered() {
        load(mNextPage);
    }

    public void load(final int page) {
        FeedApi.loadFeeds(CATEGORY, page, new FeedApi.Callback<List<FeedItem>>() {
            @Override
            public void onResult(List<FeedItem> items) {
                if (rootView == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                if (items != null) {
                    if (page == 0) {
                        mItems.clear();
                        mAdapter.clear();
                    }
                    if (!items.isEmpty()) {
                        mNextPage = page + 1;
                    }
                    for (FeedItem item : items) {
                        mItems.add(item);
                        mAdapter.add(item.getTitle());
                    }
                }
                mErrorView.show(mItems.isEmpty());
                if (page == 0 && mParams != null && mParams.mListener != null) {
                    mParams.mListener.onDPRefreshFinish();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedItem item = mItems.get(position);
        if (mParams != null && mParams.mListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", item.getGroupId());
            mParams.mListener.onDPNewsItemClick(map);
        }
        DPNewsDetailActivity.start(getHostContext(), item, CATEGORY, 0);
    }
}
