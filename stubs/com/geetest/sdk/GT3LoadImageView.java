// Stand-in for the Geetest GT3 captcha SDK: the image shown while the captcha loads.
package com.geetest.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GT3LoadImageView extends ImageView {
    public GT3LoadImageView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIconRes(int resId) {
        setImageResource(resId);
    }

    /** Width in dp. */
    public void setLoadViewWidth(int dp) {
        getLayoutParams().width = Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Height in dp. */
    public void setLoadViewHeight(int dp) {
        getLayoutParams().height = Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
