package com.pelverix.android.common2.lang;

/**
 * float 转换。
 */
public class FloatUtils {

    /**
     * 四舍五入取整，例如 2.5f 得 3。
     */
    public static int floatToInt(float value) {
        return Math.round(value);
    }
}
