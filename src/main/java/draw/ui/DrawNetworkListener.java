/*
 * Watches network changes and repeats the first load through the retry button's steps when a
 * connection returns while the empty pager shows its error view.
 */
package draw.ui;

import android.view.View;

import app.dp.ui.handler.NetworkChangeListener;
import common.base.util.device.NetworkUtils;

/**
 * Retries the first load when the network comes back while the error view shows.
 */
public class DrawNetworkListener extends NetworkChangeListener {

    public final DrawFragment fragment;

    public DrawNetworkListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChanged(int oldNetworkType, int newNetworkType) {
        // loadState 2 shows only caller-supplied feeds, so there is nothing to load again.
        if (newNetworkType != NetworkUtils.NETWORK_NONE && DrawFragment.getLoadState(fragment) != 2
                && DrawFragment.getAdapter(fragment).getCount() == 0
                && DrawFragment.getErrorView(fragment).getVisibility() == View.VISIBLE) {
            new DrawRetryListener(fragment).onClick(null);
        }
    }
}
