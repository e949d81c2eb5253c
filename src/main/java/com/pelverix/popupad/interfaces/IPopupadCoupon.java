/*
 * Callbacks a coupon popup's host implements: data setup, an IObject to send data through,
 * claiming a card, opening the card bag, and closing.
 */
package com.pelverix.popupad.interfaces;

import com.pelverix.android.common2.IObject;

public interface IPopupadCoupon {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 初始化发送数据
     * */
    void initCallback(IObject cb);

    /**
     * 领卡
     * */
    void getCard();

    /**
     * 打开卡包
     * */
    void openCardBag();

    /**
     * 关闭窗口
     * */
    void close();
}
