/*
 * Reads the system clock and answers date questions in the device's default time zone and locale.
 */
package com.pelverix.android.common2.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtils {

    /**
     * 今天的日期，格式 yyyyMMdd，例如 "20240131"。
     */
    public static String getDataYMD() {
        // A new formatter per call means no SimpleDateFormat state is shared between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * 毫秒时间戳是否落在今天（本地时区）。
     */
    public static boolean isToday(long ts) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ts);
        Calendar now = Calendar.getInstance();
        // Two moments share a day only when both year and day-of-year match; 31 December of two
        // different years differ by year.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 当前毫秒时间戳。
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 今天是星期几，取 Calendar.DAY_OF_WEEK：1 为星期日，2 为星期一 … 7 为星期六。
     */
    public static int getWeekDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
