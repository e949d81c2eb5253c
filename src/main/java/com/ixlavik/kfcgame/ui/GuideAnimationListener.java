package com.ixlavik.kfcgame.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the guide of the gift rain once its arrow and hand have played.
 */
public class GuideAnimationListener implements Animation.AnimationListener {
    private final GameActivity activity;

    public GuideAnimationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.guide != null) {
            activity.guide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
