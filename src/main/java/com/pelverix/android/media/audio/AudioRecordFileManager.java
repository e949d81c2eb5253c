/*
 * Keeps an in-memory list of the files in the app's external "audio_record" directory and tells
 * registered watchers when that directory changes. The single instance is built when the class
 * loads, and its constructor runs reload(). reload() rebuilds the list and then starts exactly one
 * kind of monitor. On SDK 17 and above this is a FileObserver that updates the list per event.
 * Below 17 it is a polling thread that rebuilds the whole list when the file count differs. Both
 * monitors end in notifyWatchers, which posts callbacks to the main looper. add and delete let
 * callers change the list for files under the same directory.
 */
package com.pelverix.android.media.audio;

import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pelverix.android.foundation.Paths;
import com.pelverix.android.common2.lang.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 如果外部导入自定义的Audio文件，需要手动添加到列表
 * 例如：
 * AudioRecordFileManager.getInstance().add(finalFile.getAbsolutePath());
 */
public class AudioRecordFileManager {
    /**
     * Created eagerly, so the first access to the class runs reload(), which creates the directory
     * and starts monitoring.
     */
    private static AudioRecordFileManager instance = new AudioRecordFileManager();
    private List<String> audioPaths = new ArrayList<>();
    private Set<Watcher> mWatcherSpSet = new HashSet<>();
    private Set<WeakReference<Watcher>> mWatcherRefSet = new HashSet<>();
    /**
     * Watcher callbacks are posted here, so onChange runs on the main thread whichever thread saw
     * the change.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holding the FileObserver in a field keeps it reachable; a FileObserver that is garbage
     * collected stops delivering events. It also serves as the "already created" flag.
     */
    Object observer;
    /**
     * Guards against starting a second polling thread when reload() is called again.
     */
    boolean watchThreadLaunched;

    private AudioRecordFileManager() {
        reload();
    }

    public static AudioRecordFileManager getInstance() {
        return instance;
    }

    /**
     * Recomputed on every call, including every observer event. mkdir creates only the last level,
     * so the external app data directory must already exist.
     */
    public static String dirPath() {
        String dir = Paths.getExternalAppDataPath() + File.separator + "audio_record";
        File f = new File(dir);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }
        return dir;
    }

    /**
     * Safe to call again: the path list is rebuilt each time, but the observer or thread is
     * created only once because of their guards.
     */
    public void reload() {
        reloadAudioPaths();
        if (Build.VERSION.SDK_INT >= 17) {
            createFileObserverWatcher();
        } else {
            createWatchThread();
        }
    }

    /**
     * Every entry that listFiles returns is added, subdirectories included. If the directory can't
     * be listed, the list stays empty.
     */
    private void reloadAudioPaths() {
        audioPaths.clear();
        File dir = new File(dirPath());
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    audioPaths.add(f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * onEvent runs on FileObserver's own thread, not the main thread. The path it receives is
     * relative to the watched directory, so it is joined onto dirPath() to match the absolute
     * paths stored by reloadAudioPaths.
     */
    private void createFileObserverWatcher() {
        if (observer == null) {
            FileObserver fileObserver = new FileObserver(dirPath()) {
                @Override
                public void onEvent(int event, @Nullable String path) {
                    String pathFull = AudioRecordFileManager.dirPath() + File.separator + path;
                    switch (event) {
                        case FileObserver.MODIFY:
                            notifyWatchers(AudioRecordFileManager.this, pathFull);
                            break;
                        case FileObserver.CREATE:
                            audioPaths.add(pathFull);
                            notifyWatchers(AudioRecordFileManager.this, pathFull);
                            break;
                        case FileObserver.DELETE:
                            audioPaths.remove(pathFull);
                            notifyWatchers(AudioRecordFileManager.this, pathFull);
                            break;
                        // Other event types such as moves or attribute changes leave the list
                        // unchanged and notify no one.
                        default:
                            break;
                    }
                }
            };
            observer = fileObserver;
            // Calling stopWatching before startWatching makes sure the observer is in a known
            // state before watching begins.
            fileObserver.stopWatching();
            fileObserver.startWatching();
        }
    }

    private void createWatchThread() {
        if (!watchThreadLaunched) {
            // Below SDK 17 the directory is polled every 800 ms. The list is reloaded only when
            // the number of regular files differs from the list size, so replacing one file with
            // another between polls goes unnoticed. Watchers are then notified with an empty path.
            Thread t = new Thread(() -> {
                // 轮询目录，文件数量变化时重新加载并通知
                while (true) {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop continues and never ends on its
                        // own.
                        Log.e("AudioRecordFileManager", e.getMessage(), e);
                    }
                    File dir = new File(dirPath());
                    File[] files = dir.listFiles();
                    if (files != null) {
                        int validFileCount = 0;
                        for (File f : files) {
                            if (f.exists() && f.isFile()) {
                                validFileCount++;
                            }
                        }
                        if (validFileCount != audioPaths.size()) {
                            reloadAudioPaths();
                            notifyWatchers(AudioRecordFileManager.this, "");
                        }
                    }
                }
            });
            t.setName("AudioRecordFileManager-watch-thread");
            // An exception that escapes the loop is logged, and polling stops for the life of the
            // process, because watchThreadLaunched stays true.
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                    Log.e("AudioRecordFileManager", t.getName() + "crashed:" + e.getMessage(), e);
                }
            });
            t.start();
            watchThreadLaunched = true;
        }
    }

    /**
     * Silently ignores empty paths, missing paths, non-files, and files whose absolute path
     * doesn't start with dirPath(). The path is stored as given, not made absolute, and it is
     * added again even if already present.
     */
    public void add(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File f = new File(path);
        if (!f.exists() || !f.isFile()) {
            return;
        }
        if (!f.getAbsolutePath().startsWith(dirPath())) {
            return;
        }
        audioPaths.add(path);
    }

    /**
     * Uses the same checks as add. The path is removed from the list only when File.delete
     * succeeds, and removal matches the exact string that was passed in.
     */
    public void delete(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File f = new File(path);
        if (!f.exists() || !f.isFile()) {
            return;
        }
        if (!f.getAbsolutePath().startsWith(dirPath())) {
            return;
        }
        if (f.delete()) {
            audioPaths.remove(path);
            //这里不用通知了,FileObserver回调会来通知
        }
    }

    public interface Watcher {
        /**
         * 文件变化通知
         */
        void onChange(AudioRecordFileManager audioRecordFileManager);
    }

    /**
     * Cleared references are first collected and then removed after the loop, so the set isn't
     * changed while it is being iterated. Each live watcher gets its own posted Runnable, which
     * checks again that the watcher is still reachable when it runs, because it may be collected
     * between post and run.
     */
    private void notifyWatchers(final AudioRecordFileManager manager, final String path) {
        Set<WeakReference<Watcher>> refsShouldClean = new HashSet<>();
        for (final WeakReference<Watcher> ref : mWatcherRefSet) {
            if (ref.get() == null) {
                refsShouldClean.add(ref);
                continue;
            }
            final WeakReference<WeakReference<Watcher>> refRef = new WeakReference<>(ref);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (refRef.get() == null || refRef.get().get() == null) {
                        return;
                    }
                    ref.get().onChange(manager);
                }
            });
        }
        for (WeakReference<Watcher> ref : refsShouldClean) {
            mWatcherRefSet.remove(ref);
        }
    }

}
