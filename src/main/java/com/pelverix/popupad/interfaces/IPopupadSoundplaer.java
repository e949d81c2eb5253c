/*
 * Callbacks for an audio popup: data setup, the play and pause controls, and closing.
 */
package com.pelverix.popupad.interfaces;

public interface IPopupadSoundplaer {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 播放
     * */
    void play();

    /**
     * 暂停
     * */
    void pause();

    /**
     * 关闭窗口
     * */
    void close();
}
