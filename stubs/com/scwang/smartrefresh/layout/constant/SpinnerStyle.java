// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant): how a header
// moves as it is pulled: along with the content, or fixed behind it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    FixedBehind
}
