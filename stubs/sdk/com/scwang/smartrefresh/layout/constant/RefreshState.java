/*
 * Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState of the SmartRefreshLayout
 * library, which no registry serves here. Only the states the app and the stand-in layout use.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish,
    Loading
}
