package com.belderia.android.lang;

import com.pelverix.android.common2.lang.DoubleUtils;

/**
 * 旧名：即 DoubleUtils。
 */
public class DoubleTools extends DoubleUtils {
}
