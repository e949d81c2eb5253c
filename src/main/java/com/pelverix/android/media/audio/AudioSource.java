package com.pelverix.android.media.audio;

/**
 * 录音源
 */
public enum AudioSource {
    /**
     * 麦克风(需要RECORD_AUDIO权限)
     */
    MIC,
    /**
     * 使用与摄像机录制相同来源的音频
     */
    CAMCORDER,
    /**
     * 允许应用程序捕捉远程子信号
     * 比如正在播放的音频
     * SDK 19
     */
    REMOTE_SUBMIX,
    /**
     * 允许获取原始未经处理的语音信息
     * SDK 24
     */
    UNPROCESSED,
    /**
     * 录制语音通话的上下行
     */
    VOICE_CALL,
    /**
     * 调整音频源以便于使用 VoIP 应用
     */
    VOICE_COMMUNICATION,
    /**
     * 在语音通话中获取通话的对方声音（电话中的对方语音声道）
     */
    VOICE_DOWNLINK,
    /**
     * 在语音通话中获取本人说话的声音（电话中的本机发声声道）
     */
    VOICE_UPLINK,
    /**
     * SDK 29
     */
    VOICE_PERFORMANCE,
    /**
     * 调整音频源以便于语音识别
     */
    VOICE_RECOGNITION,
    /**
     * 默认
     */
    DEFAULT
}
