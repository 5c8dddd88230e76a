/*
 * Pull-to-refresh list whose inner list view has no dividers, a transparent selector and no fading
 * edges, and which measures scroll speed with its own SpeedScrollListener. When given a
 * GPlusListAdapter, it hands that adapter the same listener, so the adapter times its row entrance
 * animations by this list's scrolling.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.theme.refresh.PullToRefreshBase;
import a.dongfang.weather.theme.refresh.PullToRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * 类介绍：自定义listView
 */
public class GoThemeListView extends PullToRefreshListView {
    public SpeedScrollListener mScrollListener;

    public GoThemeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before init, because init registers it as the scroll listener.
        mScrollListener = new SpeedScrollListener();
        init();
    }

    public GoThemeListView(Context context, PullToRefreshBase.Mode mode,
                           PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        mScrollListener = new SpeedScrollListener();
        init();
    }

    public GoThemeListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        mScrollListener = new SpeedScrollListener();
        init();
    }

    public GoThemeListView(Context context) {
        super(context);
        mScrollListener = new SpeedScrollListener();
        init();
    }


    private void init() {
        getRefreshableView().setDivider(null);
        getRefreshableView().setSelected(false);
        getRefreshableView().setSelector(android.R.color.transparent);
        getRefreshableView().setFadingEdgeLength(0);
        setOnScrollListener(mScrollListener);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types are set without a speed source.
        if (adapter != null && adapter instanceof GPlusListAdapter) {
            ((GPlusListAdapter) adapter).setSpeedScrollListener(mScrollListener);
        }
    }
}
