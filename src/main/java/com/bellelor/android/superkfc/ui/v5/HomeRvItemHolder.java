/*
 * Abstract RecyclerView holder for home list entries: subclasses bind a HomeRvItem at a position,
 * together with a listener, in setData, and implement the attach and detach hooks.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.belderia.IServiceHomeRvListListener;

public abstract class HomeRvItemHolder extends RecyclerView.ViewHolder {
    public HomeRvItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(int position,HomeRvItem homeRvItem,IServiceHomeRvListListener mIHomeRvListListener);

    public abstract void onViewAttachedToWindow() ;
    public abstract void onViewDetachedFromWindow() ;
}
