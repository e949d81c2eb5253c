/*
 * Shows a remaining time on the text view and redraws it from an Android CountDownTimer. Each
 * start replaces the running timer, and detaching from the window cancels it.
 */
package com.bellelor.android.superkfc.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to zero as HH:MM:SS, once a second from start(millis) until stop() or the end.
 */
public class CountdownViewNew extends TextView {

    private CountDownTimer timer;

    public CountdownViewNew(Context context) {
        super(context);
    }

    public CountdownViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        // Cancels any running timer first, so two timers never write to the same text.
        stop();
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                allShowZero();
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void allShowZero() {
        show(0);
    }

    private void show(long millis) {
        // Negative input counts as zero, and the division truncates: 3725999 ms is 3725 s, shown
        // as 01:02:05. Hours are not wrapped at 24, so 90000 s shows 25:00:00.
        long seconds = Math.max(0, millis) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks from reaching a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }
}
