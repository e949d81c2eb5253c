package com.belderia.android.date;

import com.pelverix.android.common2.date.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 旧名：即 DateUtils，另有以下方法。
 */
public class DateTools extends DateUtils {

    /**
     * 毫秒时间戳格式化为 "yyyy-MM-dd"。
     */
    public static String formatDateyyyyMMdd(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ts));
    }

    /**
     * 当前时刻是否在今天的 start 到 end 之间（含两端），时刻写作 "H:mm"，如 ("9:15", "10:30")。
     */
    public static boolean dateToDayBetween(String start, String end) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= minutesOfDay(start) && minutes <= minutesOfDay(end);
    }

    /**
     * OPPO 机型活动是否在活动期内。本应用没有配置活动期，所以总为 false。
     */
    public static boolean isOppoActivityDate() {
        return false;
    }

    private static int minutesOfDay(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
