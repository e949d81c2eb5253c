package com.belderia.android.lang;

import com.pelverix.android.common2.lang.DoubleUtils;

/**
 * 旧名：即 DoubleUtils，商为 Double（调用方取 doubleValue / intValue）。
 */
public class DoubleTools {

    public static Double divisionForInt(int dividend, int divisor) {
        return DoubleUtils.divisionForInt(dividend, divisor);
    }
}
