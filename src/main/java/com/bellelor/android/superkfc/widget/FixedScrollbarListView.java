package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose scroll bar stays on screen instead of fading out after a scroll.
 */
public class FixedScrollbarListView extends ListView {

    public FixedScrollbarListView(Context context) {
        this(context, null);
    }

    public FixedScrollbarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(true);
        setScrollbarFadingEnabled(false);
    }
}
