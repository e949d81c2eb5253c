/*
 * Callbacks for a shake coupon popup: data setup, an IObject to send data through, claiming and
 * returning home with an int argument, using it now, and closing.
 */
package com.pelverix.popupad.interfaces;

import com.pelverix.android.common2.IObject;

public interface IPopupadShakeCoupon {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 初始化发送数据
     * */
    void initCallback(IObject cd);

    /**
     * 领取优惠
     * */
    void toDraw(int data);

    /**
     * 回到首页
     * */
    void toHome(int data);

    /**
     * 立即使用
     * */
    void toUse();

    /**
     * 关闭窗口
     * */
    void close();
}
