/*
 * TextView that always shows its text on one line as a marquee, set up the same way by every
 * constructor.
 */
package com.ixlavik.kfcgame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueenTextView extends TextView{

    public MarqueenTextView(Context context) {
        super(context);
        setupMarquee();
    }
    
    public MarqueenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMarquee();
    }
    
    public MarqueenTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupMarquee();
    }
    
    private void setupMarquee() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat with no limit.
        setMarqueeRepeatLimit(-1);
    }
    
    // Report focus while visible so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return getVisibility() == View.VISIBLE;
    }

}
