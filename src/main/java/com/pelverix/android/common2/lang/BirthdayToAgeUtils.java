/*
 * Turns a birthday string, parsed with a pattern the caller supplies, into whole years of age as
 * text. It returns "" when parsing fails or when the date lies in the future.
 */
package com.pelverix.android.common2.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日转年龄。
 */
public class BirthdayToAgeUtils {

    /**
     * 按 pattern 解析生日，得到到今天为止的周岁（今年生日未到则减一），如 "65"。解析失败或生日在将来时得 ""。
     */
    public static String BirthdayToAge(String birthday, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year, so they reach the catch and give "".
            format.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(birthday));
            Calendar now = Calendar.getInstance();
            if (birth.after(now)) {
                return "";
            }
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH);
            int birthMonth = birth.get(Calendar.MONTH);
            // Example: a year gap of 65 with the birthday on the 15th of the current month and
            // today the 14th leaves the birthday ahead, so age becomes 64.
            if (nowMonth < birthMonth || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return String.valueOf(age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
