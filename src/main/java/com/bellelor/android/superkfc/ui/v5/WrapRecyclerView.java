package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * @ClassName: WrapRecyclerView
 * @Description: 用于扩展Recyclerview，增加头布局
 */
public class WrapRecyclerView extends RecyclerView {
    /**
     * These lists are passed by reference to HeaderViewRecyclerAdapter, so views added later are
     * seen by an adapter that is already wrapped.
     */
    private ArrayList<View> mHeaderViewInfos = new ArrayList<>();
    private ArrayList<View> mFooterViewInfos = new ArrayList<>();

    private Adapter mAdapter;

    public WrapRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(final View view) {
        mHeaderViewInfos.add(view);
        if (mAdapter != null) {
            // The instanceof check keeps an adapter from being wrapped twice.
            if (!(mAdapter instanceof HeaderViewRecyclerAdapter)) {
                mAdapter = new HeaderViewRecyclerAdapter(mHeaderViewInfos, mFooterViewInfos, mAdapter);
                super.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void setAdapter(@Nullable final Adapter adapter) {
        // The adapter is wrapped only if a header or footer exists when it is set. Otherwise it
        // goes to RecyclerView unchanged.
        if (mHeaderViewInfos.size() > 0 || mFooterViewInfos.size() > 0) {
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViewInfos, mFooterViewInfos, adapter);
        } else {
            mAdapter = adapter;
        }
        super.setAdapter(mAdapter);
    }

    /**
     * Position is in the inner adapter's terms. The header count is added to step past the leading
     * header rows, so with one header item 3 is notified as 4.
     */
    public void notifyItemChanged(final int position) {
        try {
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(position + mHeaderViewInfos.size());
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The start gets the same header shift as notifyItemChanged and count is passed unchanged, so
     * with one header (2, 3) becomes (3, 3).
     */
    public void notifyItemRangeChanged(final int position, final int count) {
        try {
            if (mAdapter != null) {
                mAdapter.notifyItemRangeChanged(position + mHeaderViewInfos.size(), count);
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }
}
