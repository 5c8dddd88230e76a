package a.dongfang.weather.function.weather.ui.refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-down-to-refresh container around one content view. A pull at the top of the content, or
 * setRefreshing(true), calls the listener once; the owner ends the refresh with
 * onRefreshComplete.
 */
public class PullToRefreshBase extends SmartRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(refreshLayout -> listener.onRefresh(PullToRefreshBase.this));
    }

    public boolean isRefreshing() {
        return getState() == RefreshState.Refreshing;
    }

    /**
     * true starts a refresh, which calls the listener at once; false ends a running one.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            finishRefresh(true);
        }
    }

    public void onRefreshComplete() {
        finishRefresh(true);
    }
}
