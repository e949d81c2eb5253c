/*
 * Callbacks VideoView makes from its MediaPlayer events, with the states and units described per
 * method.
 */
package com.pelverix.video.interfaces;

/**
 * VideoView 的播放事件。
 */
public interface VideoViewListener {
    /**
     * 播放状态：1 空闲，2 缓冲中，3 就绪（已可播放），4 播放结束。
     */
    void onPlayerStateChanged(int playbackState);

    /**
     * 缓冲进度变化时：当前位置、已缓冲到的位置、总时长，均为毫秒。
     */
    void progressChanged(double position, double bufferedPosition, double duration);

    /**
     * Receives the video's pixel size whenever MediaPlayer reports it.
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 音频焦点变化（AudioManager.AUDIOFOCUS_*）。
     */
    void onAudioFocusChange(int focusChange);
}
