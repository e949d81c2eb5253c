/*
 * Callbacks for a video popup: data setup, a tap that toggles play and pause, resuming, pausing,
 * stopping playback, and closing.
 */
package com.pelverix.popupad.interfaces;

public interface IPopupadVideo {

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 点击播放/暂停
     * */
    void clickView();

    /**
     * 继续播放
     * */
    void onResumePlay();

    /**
     * 暂停播放
     * */
    void onPause();

    /**
     * 终止播放
     * */
    void stopPlay();

    /**
     * 关闭窗口
     * */
    void close();
}
