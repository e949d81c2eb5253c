/*
 * Adds up the seconds spent between start() and stop() calls, so paused gaps are not counted. The
 * getters and stop both compute elapsed plus (now - start) / 1000f; for example, 2.5 s recorded, a
 * pause, then 1.5 s more gives 4.0.
 */
package com.pelverix.android.media.audio;

/**
 * 录音计时器
 */
class AudioStopWatch {
    private long start;
    private float elapsedTime;
    private boolean paused;

    AudioStopWatch() {
        elapsedTime = 0f;
        paused = true;
    }

    void start() {
        start = System.currentTimeMillis();
        paused = false;
    }

    /**
     * Calling it while already stopped changes nothing, so a repeated pause doesn't count the same
     * span twice.
     */
    float stop() {
        if (!paused) {
            long now = System.currentTimeMillis();
            elapsedTime = elapsedTime + (now - start) / 1000f;
            paused = true;
        }
        return elapsedTime;
    }

    void reset() {
        start = 0;
        elapsedTime = 0f;
        paused = true;
    }

    /**
     * While running, this adds the live span without folding it in, so calling it often doesn't
     * change the stored time.
     */
    float getTimeSeconds() {
        if (paused) {
            return elapsedTime;
        } else {
            long now = System.currentTimeMillis();
            return elapsedTime + (now - start) / 1000f;
        }
    }
}
