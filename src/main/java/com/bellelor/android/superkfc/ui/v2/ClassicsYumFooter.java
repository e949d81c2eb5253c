package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;
import android.util.TypedValue;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The home list's load-more footer.
 */
public class ClassicsYumFooter extends ClassicsFooter {

    public ClassicsYumFooter(Context context) {
        super(context);
    }

    /**
     * Small (12sp) title text, and no pause after a page has loaded.
     */
    public void initFooter(Context context) {
        try {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mFinishDuration = 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
