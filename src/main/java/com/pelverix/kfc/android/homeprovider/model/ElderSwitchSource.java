/*
 * Tells which kind of page raised a switch event; it is passed with ElderSwitchType.
 */
package com.pelverix.kfc.android.homeprovider.model;

public enum ElderSwitchSource {

    /**
     * 原生首页
     */
    NATIVE_HOME,
    /**
     * rn页面
     */
    RN
}
