package com.bellelor.android.superkfc.ui.v5;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps an adapter with header rows before its items and footer rows after them. The lists are
 * kept by reference, so views added to them later are shown too. Header and footer rows get view
 * types of their own, below any the wrapped adapter uses; changes of the wrapped adapter are
 * passed on, shifted past the headers.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final ArrayList<View> mHeaderViewInfos;
    private final ArrayList<View> mFooterViewInfos;
    private final RecyclerView.Adapter mAdapter;

    public HeaderViewRecyclerAdapter(ArrayList<View> headerViewInfos, ArrayList<View> footerViewInfos, RecyclerView.Adapter adapter) {
        mHeaderViewInfos = headerViewInfos != null ? headerViewInfos : new ArrayList<View>();
        mFooterViewInfos = footerViewInfos != null ? footerViewInfos : new ArrayList<View>();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    private int getAdapterCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getAdapterCount() + mFooterViewInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return HEADER_TYPE_BASE + position;
        }
        int adjusted = position - getHeadersCount();
        if (adjusted < getAdapterCount()) {
            return mAdapter.getItemViewType(adjusted);
        }
        return FOOTER_TYPE_BASE + adjusted - getAdapterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + getHeadersCount()) {
            return new FixedViewHolder(mHeaderViewInfos.get(viewType - HEADER_TYPE_BASE));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + mFooterViewInfos.size()) {
            return new FixedViewHolder(mFooterViewInfos.get(viewType - FOOTER_TYPE_BASE));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adjusted = position - getHeadersCount();
        if (adjusted >= 0 && adjusted < getAdapterCount()) {
            mAdapter.onBindViewHolder(holder, adjusted);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
