/*
 * start queues pollTask on the view's message queue. Each run scrolls the list by STEP pixels on
 * both axes and queues itself again after interval milliseconds, as long as running is still true.
 * stop clears that flag and drops any queued run, and detaching from the window calls stop.
 */
package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that scrolls by itself, a couple of pixels every interval, from start() until stop().
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final int STEP = 2;
    private long interval = 16;
    private boolean running = false;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                scrollBy(STEP, STEP);
                postDelayed(this, interval);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Stopping first removes any run already queued, so a second start still leaves a single
        // chain of runs and the list does not scroll twice as fast.
        stop();
        running = true;
        postDelayed(pollTask, interval);
    }

    /** Starts with a step every interval milliseconds. */
    public void start(int interval) {
        this.interval = interval;
        start();
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
