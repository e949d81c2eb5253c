// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): asked whether a
// TwoLevelHeader may open its second floor.
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
