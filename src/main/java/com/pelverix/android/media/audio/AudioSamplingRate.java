package com.pelverix.android.media.audio;

/**
 * 采样率设置
 */
public enum AudioSamplingRate {
    /**
     * 关闭
     */
    NONE(-1),
    /**
     * 8k    电话
     */
    PHONE(8000),
    /**
     * 11.025k   广播
     */
    AM(11025),
    /**
     * 22.05k   调频广播
     */
    FM(22050),
    /**
     * 32k    mini DV／数字电视／DAT／NICAM／手持式数字录音机
     */
    CAMCORDER(32000),
    /**
     * 44.1k CD／MPEG-1 Audio VCD／MPEG-2 Audio VCD／SVCD／MP3
     */
    MPEG_1(44100),
    /**
     * 47.25k PCM格式的商业广播
     */
    PCM(47250),
    /**
     * 48k    DVD-Video／数字声音／电影／专业音频
     */
    DVD(48000),
    /**
     * 50k    数字录音机
     */
    DIGITAL_RECORDER(50000),
    /**
     * 96k    DVD-Audio / HD-DVD音轨
     */
    HD_DVD(96000),
    /**
     * 2.8224M    SACD/DSD
     */
    DSD(2822400);

    /**
     * Measured in Hz. NONE's -1 marks an unset rate, and AudioRecordManager skips
     * setAudioSamplingRate for it.
     */
    private int rate;

    AudioSamplingRate(int rate) {
        this.rate = rate;
    }

    public int rate() {
        return rate;
    }
}
