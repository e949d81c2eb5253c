/*
 * Sends log output to android.util.Log behind one static switch that starts on.
 */
package com.pelverix.android.log;

import android.util.Log;

/**
 * 日志输出，统一经过此处，可整体关闭。
 */
public class LogUtils {

    private static boolean isOpenLog = true;

    public static void setOpenLog(boolean openLog) {
        isOpenLog = openLog;
    }

    public static boolean isOpenLog() {
        return isOpenLog;
    }

    /** Under the app's usual tag, "applog". */
    public static void i(String msg) {
        i("applog", msg);
    }

    public static void i(String tag, String msg) {
        if (isOpenLog) {
            // String.valueOf prints a null message as "null", since android.util.Log rejects a
            // null message.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isOpenLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isOpenLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
