/*
 * Callbacks for an image popup: data setup, a tap on the image, and closing.
 */
package com.pelverix.popupad.interfaces;

public interface IPopupadImage {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 点击图片
     * */
    void clickView();

    /**
     * 关闭窗口
     * */
    void close();
}
