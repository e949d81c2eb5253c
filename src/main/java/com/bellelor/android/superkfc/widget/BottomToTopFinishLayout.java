/*
 * onInterceptTouchEvent takes the gesture away from the children once the finger has risen past
 * the touch slop. From then on, onTouchEvent scrolls the content by the upward distance. On
 * release it either calls the listener or scrolls the content back to 0. downY and downTime come
 * from the DOWN event, and the release uses them to measure both the distance and the speed.
 */
package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A page that the user closes by dragging it upwards: the content follows the finger, and a drag
 * of more than a third of the height (or a quick flick up) tells the listener to finish; a shorter
 * one lets the content fall back.
 */
public class BottomToTopFinishLayout extends RelativeLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener onFinishListener;
    private final int touchSlop;
    private float downY;
    private long downTime;
    private boolean dragging = false;

    public BottomToTopFinishLayout(Context context) {
        this(context, null);
    }

    public BottomToTopFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTime = ev.getEventTime();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an upward move counts, because downY minus the current y is positive only
                // when the finger has risen, so a downward drag stays with the children.
                if (downY - ev.getRawY() > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll offset equals the upward distance and is clamped at 0, so moving
                // below the start point never pulls the content down.
                scrollTo(0, (int) Math.max(0, downY - event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = downY - event.getRawY();
                // Clamped to at least 1 ms so that the speed division below never divides by zero.
                long time = Math.max(1, event.getEventTime() - downTime);
                // Speed is in pixels per millisecond: 300 px up in 200 ms gives 1.5, which is a
                // flick, while 300 px in 400 ms gives 0.75 and must pass the one-third rule
                // instead.
                boolean flick = moved > touchSlop && moved / time > 1f;
                dragging = false;
                // A cancel always falls back. For a 900 px tall layout an UP needs more than 300
                // px of rise unless it was a flick, and on finish the content stays scrolled where
                // the finger left it.
                if (event.getAction() == MotionEvent.ACTION_UP && (moved > getHeight() / 3f || flick)) {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
