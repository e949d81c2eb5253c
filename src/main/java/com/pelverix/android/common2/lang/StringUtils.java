/*
 * Tests strings for null or zero length, with isNotEmpty as the plain negation.
 */
package com.pelverix.android.common2.lang;

/**
 * 字符串判空。
 */
public class StringUtils {

    /**
     * null 或长度为 0 时为 true；只含空格的串不算空。
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
