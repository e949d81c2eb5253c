/*
 * Wraps one MediaPlayer whose lifetime matches this object: the constructor creates it, hooks the
 * prepared, completion and surface callbacks, and starts a once-a-second ticker on the main
 * looper. playUrl resets the player, loads a source and prepares it in the background, and
 * onPrepared then sets the prepared flag and starts playback. Every method that reads or drives
 * the player first checks that mediaPlayer is non-null and, except surfaceCreated, that prepared
 * is true. destroy stops the ticker and releases the player; after it, player calls do nothing and
 * the time methods format zero.
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

/**
 * Plays a video into a SurfaceView and reports its progress every second: the seek bar moves,
 * and the listener hears the position as progress out of the seek bar's max.
 */
public class VedioPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * progress gets the same value the seek bar is set to, once per tick while playing;
     * onCompletion is forwarded from the player's completion callback.
     */
    public interface ProgressListener {
        void progress(int progress, int max);

        void onCompletion();
    }

    /**
     * Null after destroy; every method here checks it before use.
     */
    public MediaPlayer mediaPlayer;
    private final SeekBar skbProgress;
    private final ProgressListener progressListener;
    /**
     * Bound to the main looper, so each tick touches the seek bar on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False from each reset in playUrl until onPrepared, so getDuration, start and pause are never
     * called on a player that is still loading.
     */
    private boolean prepared = false;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                    int duration = mediaPlayer.getDuration();
                    int max = skbProgress != null ? skbProgress.getMax() : 100;
                    if (duration > 0) {
                        // The long cast keeps position times max from overflowing int: position
                        // 90000 ms, max 100, duration 180000 gives 50.
                        int progress = (int) ((long) mediaPlayer.getCurrentPosition() * max / duration);
                        if (skbProgress != null) {
                            skbProgress.setProgress(progress);
                        }
                        if (progressListener != null) {
                            progressListener.progress(progress, max);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Rescheduled on every tick, playing or not and even after an exception, so the loop
            // only ends when destroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public VedioPlayer(SurfaceView surfaceView, SeekBar skbProgress, ProgressListener progressListener) {
        this.skbProgress = skbProgress;
        this.progressListener = progressListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        surfaceView.getHolder().addCallback(this);
        // Starts the ticker at once; it stays idle until a video is prepared and playing.
        handler.post(updateProgress);
    }

    /**
     * Loads and starts the video: "file:///android_asset/..." from the app's assets, anything
     * else (a path or an address) as given.
     */
    public void playUrl(Context context, String url) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Cleared before the reset so the ticker and the controls leave the player alone while
            // it reloads.
            prepared = false;
            mediaPlayer.reset();
            if (url.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor afd = context.getAssets().openFd(url.substring(ASSET_PREFIX.length()));
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mediaPlayer.setDataSource(url);
            }
            // Returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            // A missing asset or bad source is only logged; prepared stays false, so play and the
            // time methods stay idle.
            e.printStackTrace();
        }
    }

    public void play() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void destroy() {
        // Removed before release so no later tick calls into a released player.
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    /** The video's whole length as mm:ss. */
    public String getMusicTime() {
        return SoundPlayer.formatTime(duration());
    }

    /** The time at progress out of max of the video's length, as mm:ss. */
    public String getCurrntMusicTime(int progress, int max) {
        // Duration 200000 ms with progress 25 of max 100 gives 50000 ms; max 0 gives 0 rather than
        // a division by zero.
        return SoundPlayer.formatTime(max > 0 ? (int) ((long) duration() * progress / max) : 0);
    }

    /** The time left after progress out of max of the video's length, as mm:ss. */
    public String getLeftMusicTime(int progress, int max) {
        // Same numbers give 150000 ms left.
        return SoundPlayer.formatTime(max > 0 ? (int) ((long) duration() * (max - progress) / max) : 0);
    }

    private int duration() {
        // Zero before preparation, while reloading and after destroy.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start so the next tick already reads the position.
        prepared = true;
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (progressListener != null) {
            progressListener.onCompletion();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mediaPlayer != null) {
                // The player can draw only into a surface that exists, so the display is attached
                // here and not in the constructor.
                mediaPlayer.setDisplay(holder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
