/*
 * Converts this package's AudioSource, AudioEncoder and AudioFormat values into the int constants
 * that MediaRecorder's setters take, and picks the file extension that AudioRecordManager.prepare
 * appends to the output file name. Each method is a plain switch with no state. Because they
 * switch on an enum, passing null throws a NullPointerException before any case is reached. An
 * enum value with no case of its own, such as DEFAULT, falls through to the matching MediaRecorder
 * DEFAULT constant.
 */
package com.pelverix.android.media.audio;

import android.media.MediaRecorder;

class AudioHelper {

    /**
     * 目标音频源
     */
    static int getAudioSource(AudioSource source) {
        // The result is passed to MediaRecorder.setAudioSource, which prepare calls before
        // setOutputFormat.
        switch (source) {
            case MIC:
                return MediaRecorder.AudioSource.MIC;
            case CAMCORDER:
                return MediaRecorder.AudioSource.CAMCORDER;
            case VOICE_CALL:
                return MediaRecorder.AudioSource.VOICE_CALL;
            case UNPROCESSED:
                return MediaRecorder.AudioSource.UNPROCESSED;
            case VOICE_UPLINK:
                return MediaRecorder.AudioSource.VOICE_UPLINK;
            case REMOTE_SUBMIX:
                return MediaRecorder.AudioSource.REMOTE_SUBMIX;
            case VOICE_DOWNLINK:
                return MediaRecorder.AudioSource.VOICE_DOWNLINK;
            case VOICE_PERFORMANCE:
                return MediaRecorder.AudioSource.VOICE_PERFORMANCE;
            case VOICE_RECOGNITION:
                return MediaRecorder.AudioSource.VOICE_RECOGNITION;
            case VOICE_COMMUNICATION:
                return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            // Covers AudioSource.DEFAULT and any value without its own case.
            default:
                return MediaRecorder.AudioSource.DEFAULT;
        }
    }

    /**
     * The result goes to setAudioEncoder, which prepare calls only after setOutputFormat.
     */
    static int getAudioEncoder(AudioEncoder encoder) {
        switch (encoder) {
            case AAC:
                return MediaRecorder.AudioEncoder.AAC;
            case AAC_ELD:
                return MediaRecorder.AudioEncoder.AAC_ELD;
            case AMR_NB:
                return MediaRecorder.AudioEncoder.AMR_NB;
            case AMR_WB:
                return MediaRecorder.AudioEncoder.AMR_WB;
            case HE_AAC:
                return MediaRecorder.AudioEncoder.HE_AAC;
            case VORBIS:
                return MediaRecorder.AudioEncoder.VORBIS;
            case OPUS:
                return MediaRecorder.AudioEncoder.OPUS;
            // AudioEncoder.DEFAULT maps here.
            default:
                return MediaRecorder.AudioEncoder.DEFAULT;
        }
    }

    /**
     * The result goes to setOutputFormat, which prepare calls between the source and the encoder.
     */
    static int getAudioFormat(AudioFormat format) {
        switch (format) {
            case MPEG_4:
                return MediaRecorder.OutputFormat.MPEG_4;
            case AAC_ADTS:
                return MediaRecorder.OutputFormat.AAC_ADTS;
            case AMR_NB:
                return MediaRecorder.OutputFormat.AMR_NB;
            case AMR_WB:
                return MediaRecorder.OutputFormat.AMR_WB;
            case THREE_GPP:
                return MediaRecorder.OutputFormat.THREE_GPP;
            case WEBM:
                return MediaRecorder.OutputFormat.WEBM;
            case MPEG_2_TS:
                return MediaRecorder.OutputFormat.MPEG_2_TS;
            case OGG:
                return MediaRecorder.OutputFormat.OGG;
            // AudioFormat.DEFAULT, the default in AudioRecordManager.Option, maps here.
            default:
                return MediaRecorder.OutputFormat.DEFAULT;
        }
    }

    /**
     * 目标文件扩展名
     */
    static String getFileExtByFormat(AudioFormat format) {
        // The extension is the only thing that ties a file name to its format. For example,
        // THREE_GPP gives "gpp", so base name "a" becomes "a.gpp".
        switch (format) {
            case MPEG_4:
                return "mp4";
            case AAC_ADTS:
                return "aac";
            case AMR_NB:
                return "amrn";
            case AMR_WB:
                return "amrw";
            case THREE_GPP:
                return "gpp";
            case WEBM:
                return "wbm";
            case MPEG_2_TS:
                return "m2t";
            case OGG:
                return "ogg";
            // DEFAULT gives "voice", so files recorded with Option's default format end in
            // ".voice".
            default:
                return "voice";
        }
    }
}
