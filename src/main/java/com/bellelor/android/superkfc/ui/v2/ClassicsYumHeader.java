package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsYumHeader extends ClassicsHeader {

    public ClassicsYumHeader(Context context) {
        super(context);
    }

    /**
     * Sets only the current title; the per-state texts of ClassicsHeader stay unchanged.
     */
    public void setTitleText(String warnigHint){
        try{
            mTitleText.setText(warnigHint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
