/*
 * Hides the finger in GameActivity's open dialog when its animation ends; start and repeat events
 * do nothing.
 */
package com.ixlavik.kfcgame.ui;

import android.view.View;
import android.view.animation.Animation;

import com.ixlavik.kfcgame.IdRes;

/**
 * Hides the pointing finger of the scratch card once it has played.
 */
public class FingerAnimationListener implements Animation.AnimationListener {
    private final GameActivity activity;

    public FingerAnimationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation may end after the dialog was closed or replaced, so only a showing dialog
        // is searched.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            View finger = activity.dialog.findViewById(IdRes.finger);
            // A dialog without that id gives null.
            if (finger != null) {
                finger.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
