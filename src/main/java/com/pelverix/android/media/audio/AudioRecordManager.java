/*
 * Wraps one MediaRecorder through the cycle prepare, start, optionally pause and resume, then
 * stop. recording, paused and recorder are the shared state, and each call checks them first.
 * prepare validates its arguments, the RECORD_AUDIO permission, the target path and SDK support
 * before it configures a new recorder. stop always releases the recorder, so every new recording
 * needs another prepare. An AudioStopWatch counts the time actually spent recording. While
 * recording, a Timer reports that time to the optional TimeWatcher once per second. Errors come
 * back as Return objects with success false, except runtime exceptions from MediaRecorder.prepare
 * and start, which propagate.
 */
package com.pelverix.android.media.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.pelverix.android.common2.lang.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用流程
 * 1、new 对象
 * 2、prepare
 * 3、start
 * 4、stop
 * 5、置空 (内部会自动设置null,无需处理)
 * <p>
 * 提示：每次录制前都需要重新走第2步prepare初始化
 */

public class AudioRecordManager {
    private MediaRecorder recorder;
    private String outputFilePath;
    private AudioStopWatch stopWatch;
    private Timer timer;
    private boolean recording = false;
    private boolean paused = false;
    /**
     * Only when this is true are pause and resume looked up by reflection; on lower SDKs pause()
     * and resume() always return an error.
     */
    private boolean isPauseResumeCapable = Build.VERSION.SDK_INT > 23; //SDK 24以上才通过反射获取pause/resume
    private Method pauseMethod;
    private Method resumeMethod;

    /**
     * The strong field is set only for anonymous or lambda watchers, which may have no other reference
     * keeping them reachable while only the weak reference points at them.
     */
    private WeakReference<TimeWatcher> mTimeWatcherRef;
    private TimeWatcher mTimeWatcherSP;

    /**
     * checkPermission reads the context through this weak reference at prepare time.
     */
    private WeakReference<Context> mContextRef;

    /**
     * A null context throws at once. If the reflective lookup fails, the failure is only logged,
     * the method fields stay null, and pause() and resume() later return errors instead of
     * throwing.
     */
    public AudioRecordManager(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        this.mContextRef = new WeakReference<>(context);
        stopWatch = new AudioStopWatch();
        if (isPauseResumeCapable) {
            try {
                pauseMethod = MediaRecorder.class.getMethod("pause");
                resumeMethod = MediaRecorder.class.getMethod("resume");
            } catch (NoSuchMethodException e) {
                Log.e("AudioRecordManager", e.getMessage(), e);
            }
        }
    }

    /**
     * A null watcher is ignored, so the previous watcher stays. The strong field is assigned only
     * for classes that report themselves as anonymous or synthetic.
     */
    public void setTimeWatcher(TimeWatcher watcher) {
        if (watcher != null) {
            if (watcher.getClass().isAnonymousClass() || watcher.getClass().isSynthetic()) {
                mTimeWatcherSP = watcher;
            }
            mTimeWatcherRef = new WeakReference<>(watcher);
        }
    }

    public boolean isStart() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * outputFilePath is filled only by successReturn; an error Return leaves it null.
     */
    public static class Return {
        public boolean success;
        public String message;
        public String outputFilePath;
    }

    public static class Option {
        public AudioSource source;
        public AudioFormat format;
        public AudioEncoder encoder;
        public AudioSamplingRate samplingRate;
        //声道
        public int channels;
        //比特率单位bps
        public int bitRate;

        /**
         * bitRate -1 means unset: prepare calls setAudioEncodingBitRate only for values above 0.
         * The default MPEG_1 rate of 44100 Hz falls inside the 8000–96000 range that checkOption
         * demands for AAC.
         */
        public Option() {
            source = AudioSource.MIC;
            format = AudioFormat.DEFAULT;
            encoder = AudioEncoder.AAC;
            samplingRate = AudioSamplingRate.MPEG_1;
            channels = 1;
            bitRate = -1;
        }
    }

    /**
     * The checks run in a fixed order: arguments, permission and path, option support, and finally
     * not recording. So a null option is caught before checkOption dereferences it. On success the
     * file path is dir + separator + base name + "." + extension; for example, "/x", "a" and
     * AAC_ADTS give "/x/a.aac".
     */
    public Return prepare(String audioSaveDirPath, String audioSaveBaseFileName, Option option) {
        Return rtn = checkArguments(audioSaveDirPath, audioSaveBaseFileName, option);
        if (!rtn.success) {
            return rtn;
        }
        rtn = checkPermission(audioSaveDirPath);
        if (!rtn.success) {
            return rtn;
        }
        rtn = checkOption(option);
        if (!rtn.success) {
            return rtn;
        }
        if (recording) {
            return errorReturn("Can't prepare when recording");
        }
        outputFilePath = audioSaveDirPath + File.separator + audioSaveBaseFileName + "." + AudioHelper.getFileExtByFormat(option.format);
        // Drops any recorder left over from an earlier prepare that was never started, so only one
        // native recorder is held.
        releaseRecorder();
        try {
            recorder = new MediaRecorder();
            //AudioSource必须在OutputFormat前设置
            recorder.setAudioSource(AudioHelper.getAudioSource(option.source));
            //OutputFormat必须在AudioEncoder前设置
            recorder.setOutputFormat(AudioHelper.getAudioFormat(option.format));
            recorder.setAudioEncoder(AudioHelper.getAudioEncoder(option.encoder));
            // NONE skips the setter and leaves MediaRecorder's own rate. With the AAC encoder,
            // NONE never gets this far, because its rate of -1 fails checkOption's range test.
            if (option.samplingRate != AudioSamplingRate.NONE) {
                recorder.setAudioSamplingRate(option.samplingRate.rate()); //搭配AAC编码器时取值范围在8000~96000Hz之间
            }
            recorder.setAudioChannels(option.channels); //声道
            if (option.bitRate > 0) {
                recorder.setAudioEncodingBitRate(option.bitRate); //比特率
            }
            recorder.setOutputFile(outputFilePath); //输出文件路径
        } catch (final Exception e) {
            releaseRecorder();
            return errorReturn(e.getMessage());
        }
        //准备
        try {
            recorder.prepare();
        } catch (IOException e) {
            releaseRecorder();
            return errorReturn(e.getMessage());
        } catch (RuntimeException e) {
            releaseRecorder();
            throw e;
        }
        return successReturn();
    }

    /**
     * Requires a recorder left by a successful prepare. If recorder.start() throws, the flags,
     * stopwatch and timer are untouched, because they are set only after it returns. The stopwatch
     * is reset first, so each recording counts from zero.
     */
    public Return start() {
        if (recorder == null) {
            return errorReturn("make sure call prepare() first and return success");
        }
        if (recording) {
            return errorReturn("recording, or call stop() before");
        }
        //开始录音
        recorder.start();
        stopWatch.reset();
        stopWatch.start();
        recording = true;
        paused = false;
        startTimer();
        return successReturn();
    }

    /**
     * The timer and flags are cleared before recorder.stop, so even a failed stop leaves the
     * manager idle with no recorder. A successful Return carries the output path.
     */
    public Return stop() {
        if (!recording) {
            return errorReturn("make sure call start() before");
        }
        stopTimer();
        recording = false;
        paused = false;
        try {
            recorder.stop();
            stopWatch.stop();
        } catch (Exception e) {
            // MediaRecorder.stop throws when no valid data was captured. In that case the
            // stopwatch stop is skipped.
            return errorReturn("no valid audio data recorded");
        } finally {
            // Always released and cleared, so the next recording must go through prepare() again.
            releaseRecorder();
        }
        return successReturn();
    }


    /**
     * Pausing twice is a no-op that reports success. The timer keeps running while paused, but
     * because the stopwatch is stopped it reports the same frozen value each second.
     */
    public Return pause() {
        if (!isPauseResumeCapable || pauseMethod == null) {
            return errorReturn("pause only available in SDK version 24 or later");
        }
        if (recorder == null || !recording) {
            return errorReturn("make sure call prepare() and start() first");
        }
        if (!paused) {
            try {
                pauseMethod.invoke(recorder);
                stopWatch.stop();
            } catch (Exception e) {
                return errorReturn(e.getMessage());
            }
        }
        paused = true;
        return successReturn();
    }

    /**
     * Only a non-null recorder is required, not recording. If the recorder isn't paused, nothing
     * is invoked and success is returned.
     */
    public Return resume() {
        if (!isPauseResumeCapable || resumeMethod == null) {
            return errorReturn("resume only available in SDK version 24 or later");
        }
        if (recorder == null) {
            return errorReturn("make sure call prepare() and start() and pause() first");
        }
        if (paused) {
            try {
                resumeMethod.invoke(recorder);
                stopWatch.start();
            } catch (Exception e) {
                return errorReturn(e.getMessage());
            }
        }
        paused = false;
        return successReturn();
    }

    private Return checkArguments(String audioSaveDirPath, String audioSaveBaseFileName, Option option) {
        if (StringUtils.isEmpty(audioSaveDirPath) ||
                StringUtils.isEmpty(audioSaveBaseFileName) ||
                option == null) {
            return errorReturn("check your arguments");
        }
        return successReturn();
    }

    /**
     * Paths that start with "/sdcard", "/storage" or "/mnt/sdcard" must contain "/Android/data/"
     * followed by the package name; any other path passes unchecked. For example,
     * "/storage/emulated/0/Music" is rejected.
     */
    private Return checkPermission(String audioSaveDirPath) {
        if (ContextCompat.checkSelfPermission(mContextRef.get(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return errorReturn("record audio permission not granted!");
        }
        if (audioSaveDirPath != null && (audioSaveDirPath.startsWith("/sdcard") ||
                audioSaveDirPath.startsWith("/storage") ||
                audioSaveDirPath.startsWith("/mnt/sdcard"))) {
            if (!audioSaveDirPath.contains("/Android/data/" + mContextRef.get().getApplicationContext().getPackageName())) {
                return errorReturn("Can't write to sdcard outside of app data dir");
            }
        }
        return successReturn();
    }

    /**
     * Each source, format and encoder that needs a newer SDK is rejected below that level. The
     * sampling-rate range applies only to the AAC encoder: DSD (2822400) or NONE (-1) with AAC
     * fails, while the same rates with AMR_NB pass. Bit rate is not validated here.
     */
    private Return checkOption(Option option) {
        if (option.source == AudioSource.UNPROCESSED && Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                option.source == AudioSource.REMOTE_SUBMIX && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                option.source == AudioSource.VOICE_PERFORMANCE && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return errorReturn("audio source set to: " + option.source + ", but SDK version is to low");
        }
        if (option.format == AudioFormat.WEBM && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                option.format == AudioFormat.MPEG_2_TS && Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                option.format == AudioFormat.OGG && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return errorReturn("audio format set to: " + option.format + ", but SDK version is to low");
        }
        if (option.encoder == AudioEncoder.VORBIS && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                option.encoder == AudioEncoder.OPUS && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return errorReturn("audio encoder set to: " + option.encoder + ", but SDK version is to low");
        }
        if (option.encoder == AudioEncoder.AAC && (option.samplingRate.rate() < 8000 || option.samplingRate.rate() > 96000)) {
            return errorReturn("sampling rate should between 8000-96000 Hz when using AAC encoder");
        }
        if (option.channels <= 0) {
            return errorReturn("channels must greater than 0");
        }
        return successReturn();
    }

    /**
     * Nulling the field is what makes start() refuse to run until prepare succeeds again.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Reports whatever outputFilePath currently holds, so even Returns from pause or resume carry
     * the last prepared path.
     */
    private Return successReturn() {
        Return r = new Return();
        r.success = true;
        r.message = "OK";
        r.outputFilePath = outputFilePath;
        return r;
    }

    private Return errorReturn(String errorMessage) {
        Log.e("AudioRecordManager", "Error:" + errorMessage);
        Return r = new Return();
        r.success = false;
        r.message = errorMessage;
        return r;
    }

    /**
     * A new Timer is created on each start, and stopTimer cancels it. The first tick comes with no
     * delay, then every 1000 ms at a fixed rate. onProgressed runs on the Timer's thread, not the
     * main thread. The watcher reference is read on each tick, so a watcher set after start is
     * still picked up.
     */
    private void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mTimeWatcherRef != null && mTimeWatcherRef.get() != null) {
                    mTimeWatcherRef.get().onProgressed(stopWatch.getTimeSeconds());
                }
            }
        }, 0, 1000);
    }

    /**
     * cancel ends the timer thread; purge and nulling the field let a later start create a fresh
     * timer.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 录音计时结果监听器
     */
    public interface TimeWatcher {
        /**
         * 开始录音后，进度回调，1秒/次
         *
         * @param timeSpan 录音时长(秒)
         */
        void onProgressed(float timeSpan);
    }

}
