/*
 * Checks whether the current wall-clock time lies in an inclusive millisecond window, where 0 at
 * either end leaves that end open.
 */
package com.pelverix.android.datapreload.utils;

/**
 * 预加载的时间判断。
 */
public class DataPreloadUtils {

    /**
     * 当前时间是否在 [startTs, endTs] 内（毫秒时间戳）；为 0 的一端不限。
     */
    public static boolean isNowInTime(long startTs, long endTs) {
        long now = System.currentTimeMillis();
        return (startTs == 0 || now >= startTs) && (endTs == 0 || now <= endTs);
    }
}
