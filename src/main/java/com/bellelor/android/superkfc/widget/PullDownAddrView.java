package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the store lists, the same list as PullDownView.
 */
public class PullDownAddrView extends PullDownView {

    public interface OnPullDownListener extends PullDownView.OnPullDownListener {
    }

    public PullDownAddrView(Context context) {
        super(context);
    }

    public PullDownAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
