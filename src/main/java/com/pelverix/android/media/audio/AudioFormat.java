/*
 * Output container formats that callers choose; AudioHelper turns each one into a MediaRecorder
 * output format constant and a file extension.
 */
package com.pelverix.android.media.audio;

public enum AudioFormat {
    MPEG_4,
    /**
     * 仅支持AAC编码音频
     */
    AAC_ADTS,
    /**
     * 窄带AMR
     */
    AMR_NB,
    /**
     * 宽带AMR
     */
    AMR_WB,
    THREE_GPP,
    /**
     * SDK 21
     */
    WEBM,
    /**
     * SDK 26
     */
    MPEG_2_TS,
    /**
     * SDK 29
     */
    OGG,
    /**
     * 默认
     */
    DEFAULT
}
