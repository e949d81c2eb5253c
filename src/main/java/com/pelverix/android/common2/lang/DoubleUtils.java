/*
 * Divides two ints in floating point, so (1, 4) gives 0.25 rather than 0, and maps a zero divisor
 * to 0 instead of Infinity or NaN.
 */
package com.pelverix.android.common2.lang;

/**
 * 数值运算。
 */
public class DoubleUtils {

    /**
     * 两个整数相除，得到小数结果，例如 (1, 4) 得 0.25。除数为 0 时得 0。
     */
    public static double divisionForInt(int dividend, int divisor) {
        if (divisor == 0) {
            return 0;
        }
        return (double) dividend / divisor;
    }
}
