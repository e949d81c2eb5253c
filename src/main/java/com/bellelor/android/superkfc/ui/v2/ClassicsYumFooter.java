package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Adds nothing to ClassicsFooter; it exists only as a distinct type.
 */
public class ClassicsYumFooter extends ClassicsFooter {

    public ClassicsYumFooter(Context context) {
        super(context);
    }
}
