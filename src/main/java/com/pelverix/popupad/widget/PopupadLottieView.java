package com.pelverix.popupad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The Lottie view of the popup ads; PopupadLottieUtil fills it from an address.
 */
public class PopupadLottieView extends LottieAnimationView {

    public PopupadLottieView(Context context) {
        super(context);
    }

    public PopupadLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupadLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
