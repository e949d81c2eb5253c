package com.pelverix.android.media.audio;

/**
 * Mapped to MediaRecorder encoder constants by AudioHelper.getAudioEncoder; DEFAULT takes that
 * method's default branch.
 */
public enum AudioEncoder {
    AAC,
    /**
     * 低延迟AAC
     */
    AAC_ELD,
    /**
     * 窄带AMR
     */
    AMR_NB,
    /**
     * 宽带AMR
     */
    AMR_WB,
    /**
     * 在AAC基础上做的优化
     */
    HE_AAC,
    /**
     * SDK 21
     */
    VORBIS,
    /**
     * SDK 29
     */
    OPUS,
    /**
     * 默认
     */
    DEFAULT
}
