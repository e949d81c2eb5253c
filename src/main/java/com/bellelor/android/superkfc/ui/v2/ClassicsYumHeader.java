/*
 * SmartRefreshLayout pull-down header without the last-update line. Its setTitleText changes only
 * the text showing now.
 */
package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsYumHeader extends ClassicsHeader {

    public ClassicsYumHeader(Context context) {
        super(context);
    }

    public ClassicsYumHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The home's pull-down header shows no last-update line; its texts stay those of
     * ClassicsHeader until setTitleText.
     */
    public void initHeader(Context context) {
        try {
            mEnableLastTime = false;
            mLastUpdateText.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setTitleText(String warnigHint){
        try{
            // The state captions are left as they were, so a later state change can put
            // ClassicsHeader's own text back.
            mTitleText.setText(warnigHint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
