// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant): the steps of a
// pull-to-refresh and a pull-to-load.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    TwoLevel,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
