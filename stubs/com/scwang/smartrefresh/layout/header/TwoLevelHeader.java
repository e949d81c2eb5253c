// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header): a header with a
// "second floor". It holds an ordinary header (its first child that is one) and passes the layout's
// calls on to it; released far enough (mFloorRate times its height), it asks its OnTwoLevelListener
// and, if allowed, opens the second floor over the whole layout instead of refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class TwoLevelHeader extends InternalAbstract implements RefreshHeader {
    protected float mFloorRate = 1.9f;
    protected float mPercent;
    protected RefreshInternal mRefreshHeader;
    protected RefreshKernel mRefreshKernel;
    protected OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        // No XML attributes are read, so mFloorRate stays 1.9. The library's header reads its
        // floor rate and other settings from layout attributes such as srlFloorRage.
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.FixedBehind;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshHeader == null && child instanceof RefreshInternal) {
            mRefreshHeader = (RefreshInternal) child;
        }
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        mTwoLevelListener = listener;
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        if (mRefreshHeader != null) {
            mRefreshHeader.onInitialized(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            mPercent = percent;
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mPercent >= mFloorRate && mRefreshKernel != null
                && (mTwoLevelListener == null || mTwoLevelListener.onTwoLevel(refreshLayout))) {
            mRefreshKernel.startTwoLevel(true);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
