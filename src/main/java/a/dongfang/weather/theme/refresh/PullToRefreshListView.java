/*
 * Makes the refreshable view of PullToRefreshBase a plain ListView and forwards the adapter,
 * scroll listener and item click listener to it. The list exists once the base constructor
 * returns, so these forwards can be called straight after construction.
 */
package a.dongfang.weather.theme.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView; the list calls are handed to it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not applied to the list; XML attributes stay on the outer frame only.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        // Forwards to the inner list, because the frame itself is not an AdapterView and cannot
        // take an adapter.
        mRefreshableView.setAdapter(adapter);
    }

    /**
     * Only one scroll listener is kept; a later call replaces the earlier one, SpeedScrollListener
     * included.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
