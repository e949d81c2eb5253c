/*
 * Keeps a lazily created, process-wide pool of MediaPlayer objects addressed by caller-chosen
 * keys. prepare turns a name into a player (raw resource, http or https URL, asset:/ path, or file
 * path), sets a stream type from a category word, prepares it synchronously and stores it under
 * the key. play, pause and release then act on that key, and play reports the playing or stopped
 * state through an IObject callback. prepare must run first because it sets the shared context the
 * other methods use. When mixWithOthers is false, play takes audio focus, a focus loss pauses that
 * player and a focus gain resumes it.
 */
package com.pelverix.popupad.services;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pelverix.android.common2.IObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundplayerManager implements AudioManager.OnAudioFocusChangeListener {
    private static SoundplayerManager soundplayerManager;
    /**
     * Overwritten by every prepare call and read by createMediaPlayer, play and release.
     */
    Context context;
    /**
     * Key of the last player that requested focus. onAudioFocusChange only touches this player.
     */
    String focusedPlayerKey;
    /**
     * put replaces the entry for a repeated key, so only the newest player for that key can be
     * reached by play, pause and release.
     */
    Map<String, MediaPlayer> playerPool = new HashMap<String, MediaPlayer>();
    Boolean mixWithOthers = true;
    /**
     * Recorded at a focus loss so that a later gain resumes only a player that was really playing.
     */
    Boolean wasPlayingBeforeFocusChange = false;

    public static synchronized SoundplayerManager getInstance() {
        if (soundplayerManager == null) {
            soundplayerManager = new SoundplayerManager();
        }
        return soundplayerManager;
    }

    /**
     * Hands the state to the callback and skips a null callback. Exceptions thrown by the callback
     * are printed so they cannot abort play or a listener.
     */
    private void setOnPlay(boolean isPlaying,
                           final String playerKey,
                           final IObject iObject) {
        if (iObject != null) {
            try {
                iObject.callback(isPlaying ? true : false);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }


    }

    /**
     * If createMediaPlayer returns null, the method returns and the pool is unchanged. The
     * category chooses the stream type, for example "Playback" gives STREAM_MUSIC, while null or
     * an unlisted word such as "Music" leaves the player's current type.
     */
    public void prepare(final Context paramContext, final String fileName, final String key, final String category) {
        try {
            context = paramContext;
            MediaPlayer mediaPlayer = createMediaPlayer(fileName);
            if (mediaPlayer == null) {
                return;
            }
            // The player is pooled before prepare is called, so the key still maps to it even if
            // prepare fails below.
            playerPool.put(key, mediaPlayer);
            Integer streamType = null;
            if (category != null) {
                switch (category) {
                    case "Playback":
                        streamType = AudioManager.STREAM_MUSIC;
                        break;
                    case "Ambient":
                        streamType = AudioManager.STREAM_NOTIFICATION;
                        break;
                    case "System":
                        streamType = AudioManager.STREAM_SYSTEM;
                        break;
                    case "Voice":
                        streamType = AudioManager.STREAM_VOICE_CALL;
                        break;
                    case "Ring":
                        streamType = AudioManager.STREAM_RING;
                        break;
                    case "Alarm":
                        streamType = AudioManager.STREAM_ALARM;
                        break;
                }
            }

            // The stream type is applied before prepare, because MediaPlayer ignores a type set
            // after preparation.
            if (streamType != null) {
                mediaPlayer.setAudioStreamType(streamType);
            }
            final MediaPlayer.OnPreparedListener listener =
                    new MediaPlayer.OnPreparedListener() {
                        boolean callbackWasCalled = false;

                        public synchronized void onPrepared(MediaPlayer mp) {
                            if (callbackWasCalled) {
                                return;
                            }
                            callbackWasCalled = true;
                        }
                    };
            mediaPlayer.setOnPreparedListener(listener);
            // Returning true marks the error as handled, so MediaPlayer does not also invoke its
            // completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                boolean callbackWasCalled = false;

                public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
                    if (callbackWasCalled) {
                        return true;
                    }
                    callbackWasCalled = true;
                    return true;
                }
            });
            try {
                // Synchronous prepare blocks the calling thread, which for an http source includes
                // network buffering.
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Sources are tried in order: a raw resource with this name (getIdentifier returns 0 if none),
     * then http(s), then asset:/, then a plain file. For example "ding" with res/raw/ding uses the
     * first branch. Any IOException, missing file or throwable returns null.
     */
    protected MediaPlayer createMediaPlayer(final String fileName) {
        try {
            // Raw resource with this name, if the app bundles one
            int resId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
            MediaPlayer mediaPlayer = new MediaPlayer();
            if (resId != 0) {
                try {
                    AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The descriptor can be closed once setDataSource returns.
                    afd.close();
                } catch (IOException e) {
                    return null;
                }
                return mediaPlayer;
            } else if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
                // Streams default to STREAM_MUSIC here. A category given to prepare can then
                // override this.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(fileName);
                } catch (IOException e) {
                    return null;
                }
                return mediaPlayer;
            } else if (fileName.startsWith("asset:/")) {
                try {
                    // replace strips every "asset:/" occurrence, so "asset:/sfx/a.mp3" opens
                    // "sfx/a.mp3" from the app's assets.
                    AssetFileDescriptor afd = context.getAssets().openFd(fileName.replace("asset:/", ""));
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                } catch (IOException e) {
                    return null;
                }
                return mediaPlayer;
            } else {
                File fileToPlay = new File(fileName);
                if (fileToPlay.exists()) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        mediaPlayer.setDataSource(fileName);
                    } catch (IOException e) {
                        return null;
                    }
                    return mediaPlayer;
                } else {
                    return null;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    /**
     * An unknown key reports false right away. A player that is already playing reports true
     * without restarting.
     */
    public void play(final String key,
                     final IObject iObject) {
        try {
            MediaPlayer mediaPlayer = playerPool.get(key);
            if (mediaPlayer == null) {
                setOnPlay(false,
                        key,
                        iObject);
                return;
            }
            // Check if we are already playing
            if (mediaPlayer.isPlaying()) {
                setOnPlay(true,
                        key,
                        iObject);
                return;
            }
            // The key is recorded so that focus changes and release target this player.
            if (!mixWithOthers) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                focusedPlayerKey = key;
            }

            // OnCompleteListener, not for looping sounds
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                boolean callbackWasCalled = false;

                public synchronized void onCompletion(MediaPlayer mp) {
                    if (mp.isLooping()) {
                        return;
                    } else {
                        setOnPlay(false,
                                key,
                                iObject);
                    }
                    if (callbackWasCalled) {
                        return;
                    }
                    callbackWasCalled = true;
                }
            });

            // Replaces the error listener set in prepare. Each error reports false, and returning
            // true keeps the completion listener from firing as well.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                boolean callbackWasCalled = false;

                public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
                    setOnPlay(false,
                            key,
                            iObject);
                    if (callbackWasCalled) {
                        return true;
                    }
                    callbackWasCalled = true;
                    return true;
                }
            });

            mediaPlayer.start();
            // True is reported once start returns. It does not wait for audible output.
            setOnPlay(true,
                    key,
                    iObject);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Does nothing for an unknown key or a player that is not playing. The position is kept, so
     * play resumes from there.
     */
    public void pause(final String key) {
        try {
            MediaPlayer mediaPlayer = playerPool.get(key);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * reset then release frees the player. Removing the key makes a later play report false. Focus
     * is abandoned only when this key is the one holding it.
     */
    public void release(final String key) {
        try {
            MediaPlayer mediaPlayer = playerPool.get(key);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                playerPool.remove(key);
                if (!mixWithOthers && TextUtils.equals(focusedPlayerKey, key)) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.abandonAudioFocus(this);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Loss constants are zero or negative and gains are positive. For example,
     * AUDIOFOCUS_LOSS_TRANSIENT (-2) while playing sets the flag and pauses, and a later
     * AUDIOFOCUS_GAIN (1) resumes the player and clears the flag.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            if (!mixWithOthers) {
                MediaPlayer mediaPlayer = playerPool.get(focusedPlayerKey);
                if (mediaPlayer != null) {
                    if (focusChange <= 0) {
                        //LOSS -> PAUSE
                        wasPlayingBeforeFocusChange = mediaPlayer.isPlaying();
                        if (wasPlayingBeforeFocusChange) {
                            this.pause(focusedPlayerKey);
                        }
                    } else {
                        //GAIN -> PLAY
                        if (wasPlayingBeforeFocusChange) {
                            // A null callback means resuming notifies no one. Because
                            // mixWithOthers is false here, play requests focus again.
                            this.play(focusedPlayerKey, null);
                            wasPlayingBeforeFocusChange = false;
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

}
