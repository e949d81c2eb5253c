package com.ixlavik.kfcgame.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The scratch card of the virtual prize: rubbing over it for more than its width clears it, and
 * lifting the finger then shows what was won.
 */
public class RubberTouchListener implements View.OnTouchListener {
    private final GameActivity activity;
    private float lastX;
    private float lastY;
    private float rubbed;

    public RubberTouchListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            rubbed += Math.abs(event.getX() - lastX) + Math.abs(event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            if (rubbed > v.getWidth()) {
                v.setVisibility(View.INVISIBLE);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (v.getVisibility() != View.VISIBLE) {
                activity.dismissDialog();
                activity.showVirtualDialog();
            }
            break;
        default:
            break;
        }
        return true;
    }
}
