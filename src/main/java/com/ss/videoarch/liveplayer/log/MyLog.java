package com.ss.videoarch.liveplayer.log;

import android.util.Log;

/**
 * The live player's log: messages go to logcat under their tag.
 */
public class MyLog {

    private MyLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
