/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader of the SmartRefreshLayout library,
 * which no registry serves here: a header view that shows the state of the pull.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    void onStateChanged(SmartRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Called when the refresh ends, before the header slides away.
     */
    void onFinish(SmartRefreshLayout refreshLayout, boolean success);
}
