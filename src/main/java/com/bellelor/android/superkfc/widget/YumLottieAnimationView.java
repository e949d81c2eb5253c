package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The app's Lottie view; LottieUtil fills it from an address, a JSON text or the assets.
 */
public class YumLottieAnimationView extends LottieAnimationView {

    public YumLottieAnimationView(Context context) {
        super(context);
    }

    public YumLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YumLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
