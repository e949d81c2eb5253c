package com.bellelor.android.superkfc.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;

import com.bellelor.android.superkfc.widget.MarqueeTextView;

/**
 * The notice line of the older home screen: a one-line text that scrolls sideways without end.
 */
public class MarqueeView extends MarqueeTextView {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
