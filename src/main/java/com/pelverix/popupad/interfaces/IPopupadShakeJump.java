/*
 * Callbacks for a shake-to-jump popup: data setup and a tap that carries an int.
 */
package com.pelverix.popupad.interfaces;

public interface IPopupadShakeJump {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 点击
     * */
    void toJump(int data);
}
