/*
 * Pull-down header for SmartRefreshLayout that shows one fixed caption in small dark text instead
 * of state-dependent texts. It hides the arrow, progress and last-update views, and setTitleText
 * can replace the caption for every state at once.
 */
package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsCordovaHeader extends ClassicsHeader {

    public ClassicsCordovaHeader(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public void initHeader(Context context) {
        try {
            // Every pull state is given the same caption, and failure gets a blank string, so the
            // visible text hardly changes while pulling.
            mEnableLastTime =false;
            mTextPulling = "此网页由 xx 提供";
            mTextRelease = "此网页由 xxx 提供";
            mTextRefreshing = "此网页由 xx 提供";
            mTextFinish = "此网页由 xx 提供";
            mTextFailed = "           ";
            mLastUpdateText.setVisibility(View.INVISIBLE);
            // A 5 ms finish duration makes the header close almost as soon as a refresh ends.
            mFinishDuration = 5;
            mTitleText.setTextColor(Color.parseColor("#111111"));
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            mArrowView.setVisibility(View.INVISIBLE);
            mProgressView.setVisibility(View.INVISIBLE);
            setDrawableSize(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setTitleText(String warnigHint){
        try{
            // Writing all five state captions, not just the title view, keeps the hint in place
            // when the header changes state.
            mTextPulling = warnigHint;
            mTextRelease = warnigHint;
            mTextRefreshing = warnigHint;
            mTextFinish = warnigHint;
            mTextFailed = warnigHint;
            mTitleText.setText(warnigHint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
