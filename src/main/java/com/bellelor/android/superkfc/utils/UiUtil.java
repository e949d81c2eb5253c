/*
 * Formats amounts for display. getVgoldString scales an integer count by 10^-4 and keeps one
 * decimal. Each getPriceNew variant prefixes "¥"; variants 3, 4 and 5 first read the input as
 * cents, dividing by 100 and grouping thousands. The Spannable variants give the "¥" sign alone an
 * absolute pixel size.
 */
package com.bellelor.android.superkfc.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.pelverix.android.common2.lang.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class UiUtil {

    /**
     * 功能说明描述信息：转换星币数量
     *
     * @param data 需要转换的数据
     * @return String 截取小数点后一位的字符串
     */
    public static String getVgoldString(String data) {
        try {
            // BigDecimal.valueOf(n, 4) means n × 10^-4, so "12345" gives "1.2345" and the
            // substring keeps one digit after the point, "1.2"; "5" gives "0.0". A non-integer or
            // out-of-range string throws and yields "".
            String str = BigDecimal.valueOf(Integer.valueOf(data), 4).toPlainString();
            int index = str.indexOf(".", 0);
            return str.substring(0, index + 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 功能说明描述信息：切换数据为 price 大小
     *
     * @param price
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getPriceNew(String price) { // 价格前面的"¥"使用20px字号
        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + price);
        try {
            // The span covers index 0 to 1, the "¥" only; the price digits keep the view's own
            // text size.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE：在spin范围两端插入不会进入span因此在符号后插入数字不会有变化
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 功能说明描述信息：价格添加"¥"
     *
     * @param price
     * @return
     */
    public static String getPriceNew2(String price) {
        try {
            // Concatenation gives "¥null" for a null price rather than throwing.
            return "¥" + price;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * 功能说明描述信息：切换数据为 price 大小
     *
     * @param price
     * @return
     */
    public static SpannableStringBuilder getPriceNew3(String price) { // 价格前面的"¥"使用20px字号
        try {
            // "0" skips formatting and shows "¥0"; other input is cents: "123456" gives 1234.56
            // and "1,234.56", and "5" gives 0.05 and ".05", then "0.05". A non-numeric price
            // throws before reassignment, so the raw text follows "¥".
            if (!price.equals("0")) {
                // 如果价格不是0,就做转换,否则直接赋值
                DecimalFormat df = new DecimalFormat("###,###.00");
                double res = Double.valueOf(price) / 100;
                price = df.format(res);
                // 如果以"."开头,则加上"0",例如:.12 -> 0.12
                if (StringUtils.isNotEmpty(price)) {
                    if (price.startsWith(".")) {
                        price = "0" + price;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Built even when formatting failed, so the text is "¥" plus whatever price holds at that
        // point; a null price becomes "¥null".
        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + price);
        try {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE：在spin范围两端插入不会进入span因此在符号后插入数字不会有变化
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 功能说明描述信息：切换数据为 price 大小
     *
     * @param price
     * @return
     */
    public static String getPriceNew4(String price) {
        try {
            // Unlike getPriceNew3, a failure returns the input without "¥": "abc" gives "abc" and
            // null gives null.
            if (price.equals("0")) {
                // 如果价格是0,就直接加上"¥"
            } else {
                // 如果价格不是0,就做转换,否则直接赋值
                DecimalFormat df = new DecimalFormat("###,###.00");
                double res = Double.valueOf(price) / 100;
                price = df.format(res);
                // 如果以"."开头,则加上"0",例如:.12 -> 0.12
                if (StringUtils.isNotEmpty(price)) {
                    if (price.startsWith(".")) {
                        price = "0" + price;
                    }
                }

            }
            return "¥" + price;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * 功能说明描述信息：切换数据为 price 大小
     *
     * @param price
     * @return
     */
    public static SpannableStringBuilder getPriceNew5(String price) { // 价格前面的"¥"使用30px字号
        try {
            // Formatting matches getPriceNew3 step for step, including the "0" and failure cases;
            // only the span size on the sign differs.
            if (!price.equals("0")) {
                // 如果价格不是0,就做转换,否则直接赋值
                DecimalFormat df = new DecimalFormat("###,###.00");
                double res = Double.valueOf(price) / 100;
                price = df.format(res);
                // 如果以"."开头,则加上"0",例如:.12 -> 0.12
                if (StringUtils.isNotEmpty(price)) {
                    if (price.startsWith(".")) {
                        price = "0" + price;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + price);
        try {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(30);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE：在spin范围两端插入不会进入span因此在符号后插入数字不会有变化
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder;
    }
}
