/*
 * Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener of the SmartRefreshLayout
 * library, which no registry serves here.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
