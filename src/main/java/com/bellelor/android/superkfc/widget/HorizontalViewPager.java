/*
 * Both touch handlers return false while paging is disabled, so the pager neither takes touches
 * from its pages nor moves in response to them.
 */
package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; the pages can still be changed in code.
 */
public class HorizontalViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass does not see these events at all while
        // disabled, and the touch stays with the page under the finger.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
