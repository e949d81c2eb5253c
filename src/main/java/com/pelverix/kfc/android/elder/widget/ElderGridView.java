/*
 * A GridView with a public flag that brackets each measure pass; its other behaviour is GridView's
 * own.
 */
package com.pelverix.kfc.android.elder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 长辈版的网格。isOnMeasure 在测量开始时为 true，到下一次布局时为 false，
 * 适配器据此在测量时跳过绑定数据。
 */
public class ElderGridView extends GridView {

    public boolean isOnMeasure;

    public ElderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before calling super, so any adapter call made during this measure pass already sees
        // the flag true.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
