package com.bellelor.android.superkfc.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The kids' story player, one at a time: getInstance hands out the current player until destroy
 * drops it. initSoundPlayer loads a story (a file path or an address) and ties the player to the
 * screen's seek bar and its two time labels (whole length and current time), which it updates
 * every second while the story plays.
 */
public class SoundPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static SoundPlayer soundPlayer;

    public static synchronized SoundPlayer getInstance() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        return soundPlayer;
    }

    public MediaPlayer mediaPlayer;
    /** Paused by the user (gopause), as opposed to stopped or not started. */
    public boolean pause = false;
    public boolean isEnglish = false;
    /** The list position of the story that was loaded last. */
    public int viewPosition = -1;

    private SeekBar skbProgress;
    private TextView musicTimeView;
    private TextView currentTimeView;
    private boolean prepared = false;
    private boolean playWhenPrepared = false;
    private boolean pausedByCall = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                    int duration = mediaPlayer.getDuration();
                    if (skbProgress != null && duration > 0) {
                        skbProgress.setProgress((int) ((long) mediaPlayer.getCurrentPosition() * skbProgress.getMax() / duration));
                    }
                    if (musicTimeView != null) {
                        musicTimeView.setText(getMusicTime());
                    }
                    if (currentTimeView != null) {
                        currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 1000);
        }
    };

    private SoundPlayer() {
    }

    public void initSoundPlayer(Context context, String url, SeekBar skbProgress, TextView musicTimeView, TextView currentTimeView, int position) {
        this.skbProgress = skbProgress;
        this.musicTimeView = musicTimeView;
        this.currentTimeView = currentTimeView;
        this.viewPosition = position;
        releasePlayer();
        pause = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }

    public void setSkbProgress(SeekBar skbProgress) {
        this.skbProgress = skbProgress;
    }

    /** Starts the loaded story, or starts it as soon as it is ready. */
    public void play() {
        pause = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void gopause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playWhenPrepared = false;
        pause = true;
    }

    public void goplay() {
        play();
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (Throwable e) {
            return false;
        }
    }

    /** With true, playback stops and goes back to the start; play() starts it again. */
    public void setStop(boolean stop) {
        if (!stop) {
            return;
        }
        playWhenPrepared = false;
        pause = false;
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
        }
    }

    /** The story's whole length as mm:ss. */
    public String getMusicTime() {
        return formatTime(mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0);
    }

    /** The time at progress out of max of the story's length, as mm:ss. */
    public String getCurrntMusicTime(int progress, int max) {
        int duration = mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
        return formatTime(max > 0 ? (int) ((long) duration * progress / max) : 0);
    }

    /** A ringing phone pauses the story; callIsDown resumes it if the call paused it. */
    public void callIsComing() {
        if (isPlaying()) {
            mediaPlayer.pause();
            pausedByCall = true;
        }
    }

    public void callIsDown() {
        if (pausedByCall && mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
        pausedByCall = false;
    }

    public void destroy() {
        handler.removeCallbacks(updateProgress);
        releasePlayer();
        synchronized (SoundPlayer.class) {
            if (soundPlayer == this) {
                soundPlayer = null;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (musicTimeView != null) {
            musicTimeView.setText(getMusicTime());
        }
        if (playWhenPrepared) {
            playWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        pause = false;
        if (skbProgress != null) {
            skbProgress.setProgress(skbProgress.getMax());
        }
    }

    private void releasePlayer() {
        prepared = false;
        playWhenPrepared = false;
        pausedByCall = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
