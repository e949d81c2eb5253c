package com.bellelor.android.superkfc.widget.backAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Turns two faces of a grid cell like a cube: every few seconds the face in front rotates away
 * upwards while the other rotates in from below, and so on for as long as the views are shown.
 */
public class CubeLayout extends FrameLayout {

    private static final long DURATION = 600;
    private static final long PAUSE = 3000;

    public CubeLayout(Context context) {
        super(context);
    }

    public CubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows front, hides back, and starts turning between them.
     */
    public void viewAnimation(final View front, final View back) {
        if (front == null || back == null) {
            return;
        }
        front.setVisibility(View.VISIBLE);
        front.setRotationX(0);
        back.setVisibility(View.GONE);
        front.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (front.getWindowToken() == null && back.getWindowToken() == null) {
                    return;
                }
                turn(front, back);
            }
        }, PAUSE);
    }

    private void turn(final View out, final View in) {
        out.setPivotY(0);
        in.setPivotY(in.getHeight());
        in.setRotationX(-90);
        in.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(out, "rotationX", 0, 90),
                ObjectAnimator.ofFloat(in, "rotationX", -90, 0));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
                out.setRotationX(0);
                viewAnimation(in, out);
            }
        });
        set.start();
    }
}
