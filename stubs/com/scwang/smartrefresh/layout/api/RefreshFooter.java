// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): a part shown below the
// content when it is pulled up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
