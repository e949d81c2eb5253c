/*
 * Formats numeric strings for display, scaling each one down and keeping one decimal place.
 */
package com.pelverix.kfc.android.elder.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ElderDataUtil {

    public static String stringToDouble(String str) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            double big = Double.valueOf(str);
            // Dividing by 100 and formatting with "#.0" turns "1234" into "12.3" and "50" into
            // ".5"; input that fails to parse is returned unchanged.
            str = decimalFormat.format(big / 100);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return str;
    }

    public static String getVgoldString(String vgold) {
        try {
            // Scale 4 divides by 10000 and DOWN truncates toward zero, so "123456" gives "12.3";
            // non-integer text gives "".
            return BigDecimal.valueOf(Integer.valueOf(vgold), 4)
                    .setScale(1, RoundingMode.DOWN).toPlainString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

}
