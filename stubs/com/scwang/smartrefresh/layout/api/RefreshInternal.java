// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): a header or footer,
// told by the layout how far it is pulled and when refreshing starts and ends.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once the layout knows the part's height; the kernel lets the part ask things of the layout. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** percent is offset / height: 1 when the part is pulled out exactly. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Returns how many milliseconds the layout waits before pushing the part back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
