/*
 * Plays a local or remote Uri with MediaPlayer onto this view's surface and reports states, video
 * size and buffering progress to a VideoViewListener. start releases any previous player, wires
 * the callbacks and prepares asynchronously. The prepared flag keeps seeking, pausing and progress
 * off until onPrepared fires. The surface callbacks attach or detach the display as the surface
 * comes and goes, so start may run before the surface exists.
 */
package com.pelverix.video.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelverix.android.log.LogUtils;
import com.pelverix.video.interfaces.VideoViewListener;

/**
 * 视频播放视图，经 Android 的 MediaPlayer 播放到自身的 Surface 上。
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The values passed to onPlayerStateChanged, matching the numbers listed in VideoViewListener.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private MediaPlayer mediaPlayer;
    private VideoViewListener listener;
    /**
     * True only between onPrepared and an error or release; while it is false, calls such as
     * getDuration and seekTo are skipped.
     */
    private boolean prepared;
    private boolean paused;
    /**
     * Read when preparation finishes. Once a resume sets it to true, it stays true until the next
     * start.
     */
    private boolean playWhenReady;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * 开始播放 uri（本地文件或网络地址）：playWhenReady 为 true 时就绪即播；isMute 静音；isLoop 循环；
     * requestAudioFocus 为 true 时申请音频焦点，焦点变化经 listener 报告。再次调用时先释放上一次的播放。
     */
    public void start(Uri uri, boolean playWhenReady, boolean isMute, boolean isLoop, boolean requestAudioFocus,
                      final VideoViewListener videoViewListener) {
        cleanUpResources();
        this.listener = videoViewListener;
        this.playWhenReady = playWhenReady;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(isLoop);
            if (isMute) {
                mediaPlayer.setVolume(0f, 0f);
            }
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(getHolder());
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    notifyState(STATE_READY);
                    // Reads the field rather than the parameter, so a resume requested during
                    // preparation still starts playback here.
                    if (VideoView.this.playWhenReady && !paused) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyState(STATE_ENDED);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) {
                        listener.onVideoSizeChanged(width, height);
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (listener != null && prepared) {
                        double duration = mp.getDuration();
                        // Example: a duration of 200000 ms and percent 25 give a buffered position
                        // of 200000 * 25 / 100 = 50000 ms. Because duration is a double, the
                        // product cannot overflow an int.
                        listener.progressChanged(mp.getCurrentPosition(), duration * percent / 100, duration);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.i("applog", "------VideoView,onError," + what + "," + extra);
                    prepared = false;
                    notifyState(STATE_IDLE);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener, and no ENDED follows the IDLE.
                    return true;
                }
            });
            if (requestAudioFocus) {
                requestFocus(videoViewListener);
            }
            mediaPlayer.setDataSource(getContext(), uri);
            // BUFFERING is reported before prepareAsync, so the listener hears it ahead of READY.
            notifyState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, such as setDataSource rejecting the Uri, is reported as IDLE.
            notifyState(STATE_IDLE);
        }
    }

    /**
     * true 暂停，false 继续播放（未就绪时就绪后再播）。
     */
    public void setPausedModifier(boolean isPaused) {
        paused = isPaused;
        // Example: start with playWhenReady false, then call setPausedModifier(false) before
        // preparation ends. paused becomes false and playWhenReady true, so onPrepared starts
        // playback. A later pause does not clear playWhenReady.
        playWhenReady = playWhenReady || !isPaused;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (isPaused) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            playWhenReady = true;
            mediaPlayer.start();
        }
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            // The position is cast to int milliseconds, since MediaPlayer.seekTo takes an int.
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /**
     * 停止并释放播放器和音频焦点。
     */
    public void cleanUpResources() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // Reset so that seeking, pausing and progress stay off until the next onPrepared.
        prepared = false;
        // Focus is abandoned with the same listener object that requested it, which is why
        // requestFocus keeps that listener in a field.
        if (focusListener != null) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
            focusListener = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaching here keeps the player from drawing on a surface that is going away;
            // surfaceCreated attaches the new one.
            mediaPlayer.setDisplay(null);
        }
    }

    private void requestFocus(final VideoViewListener videoViewListener) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (videoViewListener != null) {
                    videoViewListener.onAudioFocusChange(focusChange);
                }
            }
        };
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onPlayerStateChanged(state);
        }
    }
}
