/*
 * Direction of a switch event, passed with ElderSwitchSource in observer and provider calls.
 */
package com.pelverix.kfc.android.homeprovider.model;

public enum ElderSwitchType {

    /**
     * 切换到省心版
     */
    OPEN,
    /**
     * 切换到标版
     */
    CLOSE

}
