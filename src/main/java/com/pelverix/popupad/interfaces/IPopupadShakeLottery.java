/*
 * Callbacks for a shake lottery popup: data setup, an IObject to send data through, saving the
 * image, using it now, drawing with an int argument, and closing.
 */
package com.pelverix.popupad.interfaces;

import com.pelverix.android.common2.IObject;

public interface IPopupadShakeLottery {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 初始化发送数据
     * */
    void initCallback(IObject cb);

    /**
     * 保存
     * */
    void saveImg();

    /**
     * 立即使用
     * */
    void toUse();

    /**
     * 抽奖
     * */
    void toLottery(int data);

    /**
     * 关闭窗口
     * */
    void close();
}
