/*
 * Converts the option strings sent from JavaScript into the audio library's enums for prepare.
 * Matching is exact and case-sensitive, and null or any unrecognized string falls back to each
 * method's default instead of raising an error, so a misspelled option silently records with that
 * default.
 */
package com.pelverix.cordova.plugin.audio.recorder;

import com.pelverix.android.media.audio.AudioEncoder;
import com.pelverix.android.media.audio.AudioFormat;
import com.pelverix.android.media.audio.AudioSamplingRate;
import com.pelverix.android.media.audio.AudioSource;

class OptionHelper {

    /**
     * Null or unknown names give MIC, e.g. lowercase "camcorder" yields MIC, not CAMCORDER; the
     * explicit "DEFAULT" string gives AudioSource.DEFAULT, which differs from that fallback.
     */
    static AudioSource getAudioSource(String audioSource) {
        if (audioSource == null) return AudioSource.MIC;
        if ("CAMCORDER".equals(audioSource)) {
            return AudioSource.CAMCORDER;
        } else if ("REMOTE_SUBMIX".equals(audioSource)) {
            return AudioSource.REMOTE_SUBMIX;
        } else if ("UNPROCESSED".equals(audioSource)) {
            return AudioSource.UNPROCESSED;
        } else if ("VOICE_CALL".equals(audioSource)) {
            return AudioSource.VOICE_CALL;
        } else if ("VOICE_COMMUNICATION".equals(audioSource)) {
            return AudioSource.VOICE_COMMUNICATION;
        } else if ("VOICE_DOWNLINK".equals(audioSource)) {
            return AudioSource.VOICE_DOWNLINK;
        } else if ("VOICE_UPLINK".equals(audioSource)) {
            return AudioSource.VOICE_UPLINK;
        } else if ("VOICE_PERFORMANCE".equals(audioSource)) {
            return AudioSource.VOICE_PERFORMANCE;
        } else if ("VOICE_RECOGNITION".equals(audioSource)) {
            return AudioSource.VOICE_RECOGNITION;
        } else if ("DEFAULT".equals(audioSource)) {
            return AudioSource.DEFAULT;
        } else {
            return AudioSource.MIC;
        }
    }

    /**
     * Null, unknown names and the string "DEFAULT" all end at AudioFormat.DEFAULT, the last one
     * via the else branch since no case names it.
     */
    static AudioFormat getAudioFormat(String audioFormat) {
        if (audioFormat == null) return AudioFormat.DEFAULT;
        if ("MPEG_4".equals(audioFormat)) {
            return AudioFormat.MPEG_4;
        } else if ("AAC_ADTS".equals(audioFormat)) {
            return AudioFormat.AAC_ADTS;
        } else if ("AMR_NB".equals(audioFormat)) {
            return AudioFormat.AMR_NB;
        } else if ("AMR_WB".equals(audioFormat)) {
            return AudioFormat.AMR_WB;
        } else if ("THREE_GPP".equals(audioFormat)) {
            return AudioFormat.THREE_GPP;
        } else if ("WEBM".equals(audioFormat)) {
            return AudioFormat.WEBM;
        } else if ("MPEG_2_TS".equals(audioFormat)) {
            return AudioFormat.MPEG_2_TS;
        } else if ("OGG".equals(audioFormat)) {
            return AudioFormat.OGG;
        } else {
            return AudioFormat.DEFAULT;
        }
    }

    /**
     * The fallback for null or unknown names is AAC, while the explicit string "DEFAULT" gives
     * AudioEncoder.DEFAULT, so omitting the value and passing "DEFAULT" select different encoders.
     */
    static AudioEncoder getAudioEncoder(String audioEncoder) {
        if (audioEncoder == null) return AudioEncoder.AAC;
        if ("AAC_ELD".equals(audioEncoder)) {
            return AudioEncoder.AAC_ELD;
        } else if ("AMR_NB".equals(audioEncoder)) {
            return AudioEncoder.AMR_NB;
        } else if ("AMR_WB".equals(audioEncoder)) {
            return AudioEncoder.AMR_WB;
        } else if ("HE_AAC".equals(audioEncoder)) {
            return AudioEncoder.HE_AAC;
        } else if ("VORBIS".equals(audioEncoder)) {
            return AudioEncoder.VORBIS;
        } else if ("OPUS".equals(audioEncoder)) {
            return AudioEncoder.OPUS;
        } else if ("DEFAULT".equals(audioEncoder)) {
            return AudioEncoder.DEFAULT;
        } else {
            return AudioEncoder.AAC;
        }
    }

    /**
     * Takes rate names, not numbers: a numeric value such as 44100 arrives as the string "44100",
     * matches nothing and falls back to MPEG_1, as null does. "NONE" has its own case and is the
     * only way to get AudioSamplingRate.NONE.
     */
    static AudioSamplingRate getAudioSamplingRate(String samplingRate) {
        if (samplingRate == null) return AudioSamplingRate.MPEG_1;
        if ("NONE".equals(samplingRate)) {
            return AudioSamplingRate.NONE;
        } else if ("PHONE".equals(samplingRate)) {
            return AudioSamplingRate.PHONE;
        } else if ("AM".equals(samplingRate)) {
            return AudioSamplingRate.AM;
        } else if ("FM".equals(samplingRate)) {
            return AudioSamplingRate.FM;
        } else if ("CAMCORDER".equals(samplingRate)) {
            return AudioSamplingRate.CAMCORDER;
        } else if ("PCM".equals(samplingRate)) {
            return AudioSamplingRate.PCM;
        } else if ("DVD".equals(samplingRate)) {
            return AudioSamplingRate.DVD;
        } else if ("DIGITAL_RECORDER".equals(samplingRate)) {
            return AudioSamplingRate.DIGITAL_RECORDER;
        } else if ("HD_DVD".equals(samplingRate)) {
            return AudioSamplingRate.HD_DVD;
        } else if ("DSD".equals(samplingRate)) {
            return AudioSamplingRate.DSD;
        } else {
            return AudioSamplingRate.MPEG_1;
        }
    }
}
