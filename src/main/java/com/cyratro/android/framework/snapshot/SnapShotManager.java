/*
 * Detects screenshots taken while the host app is in the foreground, stores a snapshot of app
 * state for each one, and shows a popup with actions over the top activity. Two detectors feed one
 * pipeline: a ContentObserver on the external and internal image collections, running on a
 * background HandlerThread, and FileObservers on common screenshot directories. Both end in
 * checkAndBubble, which filters by keyword, freshness and repeats, sleeps a per-manufacturer
 * delay, copies the image into app storage, builds and stores a snapshot, notifies the listener
 * and shows the bubble. An AtomicBoolean stops the detectors from working at the same time, and a
 * shared timestamp drops triggers that come within three seconds of the last one. Callers get the
 * singleton, call setTopActivity, and pair beginListen with stopListen; getAll reads stored
 * snapshots back, decoding each one by its saved format version.
 */
package com.cyratro.android.framework.snapshot;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyratro.android.framework.snapshot.format.FormatFactory;
import com.cyratro.android.framework.snapshot.format.SnapshotFormat;
import com.cyratro.android.framework.snapshot.format.SnapshotFormatV1;
import com.cyratro.android.framework.snapshot.internal.Utils;
import com.cyratro.android.framework.snapshot.internal._DataBase;
import com.cyratro.android.framework.snapshot.internal._Snapshot;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single process-wide instance is created through getInstance; its state is shared by the
 * observer thread, FileObserver threads and the UI thread.
 */
public class SnapShotManager {
    private static final String TAG = "SnapShotManager";
    /**
     * Media change callbacks run on a dedicated background looper, so the sleep in delay()
     * called from checkAndBubble does not block the UI thread.
     */
    private static final Handler HANDLER = new Handler(newWorkerLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
     * Handler is built on a live looper when the class is initialised.
     */
    private static Looper newWorkerLooper() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        return thread.getLooper();
    }

    private static final String TEMP_SCREENSHOT_COPY_DIR_NAME = "com.cyratro.android.framework.snapshot.TEMP_SCREENSHOT_COPY";
    /**
     * 1000 * 24 * 60 * 60 = 86,400,000 ms, one day; copies in the temp directory older than this
     * are deleted the next time copyToTempIfNeed runs.
     */
    private static final long MAX_TEMP_SCREENSHOT_COPY_LIVES = 1000 * 24 * 60 * 60;
    /**
     * Minimum gap in ms between accepted triggers, shared by both detectors through
     * isFileObserverTriggerShortly.
     */
    private static final long SHORTEST_TRIGGER_TIME_INTERVAL = 3000L;

    private static SnapShotManager instance;

    /**
     * 快照格式 v1 版本
     */
    private static final int FORMAT_VERSION_V1 = 1;

    /**
     * Each entry is compared as a substring of the lowercased path, and one hit is enough; for
     * example ".../Pictures/Screenshots/Screenshot_1.png" matches "screenshot". The last entry has
     * no case and is matched as written.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "snap", "截屏"
    };
    /**
     * Only DATA is read from each row; DATE_ADDED also orders the query newest first.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };
    /**
     * Checked with endsWith and no dot, so any lowercased path ending in these letters counts as
     * an image.
     */
    private static final String[] SCREEN_SHOT_FILE_EXTS = {"jpg", "png", "bmp"};


    /**
     * Held by whichever detector is processing. The other detector does not wait: its event is
     * dropped.
     */
    private final AtomicBoolean mMutexLock = new AtomicBoolean(false);
    /**
     * Maps a format version to its format class. FormatFactory, toJson and fromJson use it, and an
     * unmapped version makes the JSON helpers fall back to raw strings.
     */
    private final Map<Integer, Class<?>> FORMAT_VERSION_MAP = new HashMap<>();
    // 最晚修改时间在此时间内, 才认为是新的截图
    private static final long SHORTEST_MODIFY_TS = 10 * 1000;  // 10 secs
    private WeakReference<Context> mContext;
    private WeakReference<Activity> mTopActivity;
    /**
     * The weak reference is what the code reads. The matching strong field pins objects that are
     * not Contexts or are anonymous classes, so those are not collected while the manager is
     * alive.
     */
    private WeakReference<SnapshotDataBridge> mDataBridge;
    private SnapshotDataBridge mDataBridgeStrongRef;
    private WeakReference<EventListener> mEventListener;
    private EventListener mEventListenerStrongRef;
    /**
     * True between a successful beginListen and stopListen; it stops observers from being
     * registered twice.
     */
    private boolean mListening;
    private int mCurrentFormatVersion = FORMAT_VERSION_V1;
    /**
     * Path of the image last shown in the bubble, which may be the temp copy and not the original.
     */
    private String mScreenshotPath;
    private PopupWindow mBubbleWindow;
    /**
     * Callbacks arrive on HANDLER's background looper. Events are ignored unless there is a live
     * context, READ_EXTERNAL_STORAGE is granted, a top activity has been set and the app is in the
     * foreground.
     */
    private final ContentObserver CONTENT_OBSERVER = new ContentObserver(HANDLER) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (mContext == null || mContext.get() == null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (mTopActivity == null || mTopActivity.get() == null) {
                return;
            }
            if (!isAppOnForeground()) {
                return;
            }
            // Accepts the collection URI itself or a single item under it with a numeric id; any
            // other descendant URI is ignored.
            if (uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "(/\\d+)?")) {
                changed(selfChange, uri);
            }
            if (uri.toString().matches(MediaStore.Images.Media.INTERNAL_CONTENT_URI + "(/\\d+)?")) {
                changed(selfChange, uri);
            }
        }

        private void changed(boolean selfChange, Uri uri) {
            // If the other detector holds the lock, this change is dropped and not retried.
            if (mMutexLock.compareAndSet(false, true)) {
                ContentResolver cr = mContext.get().getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = cr.query(uri, MEDIA_PROJECTIONS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                    if (cursor == null) {
                        return;
                    }
                    // isFileObserverTriggerShortly refreshes the shared timestamp on every call,
                    // so a second row reached within three seconds breaks the loop. Usually only
                    // the first row with a non-empty path is checked.
                    while (cursor.moveToNext()) {
                        int dataColumnIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (dataColumnIdx < 0) {
                            continue;
                        }
                        String data = cursor.getString(dataColumnIdx);
                        if (data == null || data.length() == 0) {
                            continue;
                        }
                        // 短时间内已触发过(过滤重复)则停止
                        // 或 通过提供的关键字检查是否截屏(但可能有漏网之鱼)
                        if (isFileObserverTriggerShortly() || checkAndBubble(data)) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Runs in finally, so the lock is also released after the early return on a
                    // null cursor and after an exception.
                    mMutexLock.compareAndSet(true, false);
                }
            }
        }

    };
    /**
     * Candidate screenshot directories; only those that exist when registerFileObservers runs are
     * watched.
     */
    private final Set<String> mScreenShotDirectories = new HashSet<>();
    /**
     * Caches one FileObserver per directory, so a later beginListen restarts the same observer
     * instead of creating another.
     */
    private final Map<String, FileObserver> SCREEN_SHOT_PATH_OBSERVER_MAPPING = new HashMap<>();
    /**
     * Original path of the last accepted screenshot; isScreenShot rejects the same path again.
     */
    private String mLastScreenShotFile;
    /**
     * -1 means no trigger yet. Despite the name, the content observer updates it too.
     */
    private long mLastFileObserverTriggerTime = -1;
    /**
     * Lowercased manufacturer name mapped to sleep time in ms for delay(); other manufacturers
     * sleep 500 ms.
     */
    private final Map<String, Long> mDelayedManufacturers = new HashMap<>();

    private final Handler FILE_DELAY_HANDLER = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> FILE_DELAY_ACTION_MAPPING = new HashMap<>();
    private final Set<String> PENDING_WRITE_FILE_PATHS = new HashSet<>();
    private final Set<String> mNeedCopyScreenshotManufactures = new HashSet<>();

    /**
     * Builds absolute directory paths under the external storage root, such as root +
     * "/DCIM/Screenshots". The context is held weakly, while the default data bridge is held
     * strongly.
     */
    private SnapShotManager(Context context) {
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        mScreenShotDirectories.addAll(Arrays.asList(
                sdRoot + File.separator + Environment.DIRECTORY_DCIM
                , sdRoot + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Screenshot"
                , sdRoot + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Screenshots"
                , sdRoot + File.separator + Environment.DIRECTORY_DCIM + File.separator + "screenshot"
                , sdRoot + File.separator + Environment.DIRECTORY_DCIM + File.separator + "screenshots"
                , sdRoot + File.separator + Environment.DIRECTORY_PICTURES
                , sdRoot + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshot"
                , sdRoot + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots"
                , sdRoot + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "screenshot"
                , sdRoot + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "screenshots"));

        // 提供不同机型的兼容性
        mDelayedManufacturers.put("xiaomi", 2000L);
        mDelayedManufacturers.put("meizu", 2000L);
        mDelayedManufacturers.put("oneplus", 2000L);
        mDelayedManufacturers.put("oppo", 2000L);
        mDelayedManufacturers.put("vivo", 3000L);


        // 复制到临时目录
        mNeedCopyScreenshotManufactures.add("xiaomi");

        // Adds the system Screenshots directory only on API 29 and above, where
        // Environment.DIRECTORY_SCREENSHOTS exists.
        do {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                break;
            }
            mScreenShotDirectories.add(sdRoot + File.separator + Environment.DIRECTORY_SCREENSHOTS);
        } while (false);

        // With a null context, mContext stays null and most public methods return early or return
        // empty results.
        if (context != null) {
            mContext = new WeakReference<>(context);
            mDataBridgeStrongRef = new DefaultDataBridge(context);
            mDataBridge = new WeakReference<>(mDataBridgeStrongRef);
        }
        FORMAT_VERSION_MAP.put(FORMAT_VERSION_V1, SnapshotFormatV1.class);
    }

    /**
     * Synchronized so that only one instance is created. The context passed on the first call is
     * kept, and later arguments are ignored.
     */
    public static synchronized SnapShotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SnapShotManager(context);
        }
        return instance;
    }

    /**
     * Not checked against the map; an unmapped version makes toJson store content.toString().
     */
    public void setFormatVersion(int version) {
        mCurrentFormatVersion = version;
    }

    /**
     * A null class is ignored. An existing mapping, including version 1, is replaced.
     */
    public void setFormat(int version, Class<?> format) {
        if (format == null) {
            return;
        }
        FORMAT_VERSION_MAP.put(version, format);
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    /**
     * A null activity is ignored and the previous top activity is kept.
     */
    public void setTopActivity(Activity activity) {
        if (activity != null) {
            mTopActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Does nothing without a context, in the background, or when already listening. Both image
     * collections are registered with descendants enabled, so changes to single items are reported
     * too.
     */
    public void beginListen() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        if (!isAppOnForeground()) {
            return;
        }
        if (this.mListening) {
            return;
        }
        if (isAppOnForeground()) {
            mContext.get().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    CONTENT_OBSERVER);
            mContext.get().getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                    CONTENT_OBSERVER);
            registerFileObservers();
            mListening = true;
        }
    }

    public void stopListen() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        if (this.mListening) {
            // One unregister call removes both registrations, since the same observer object was
            // used for both.
            mContext.get().getContentResolver().unregisterContentObserver(CONTENT_OBSERVER);
            unRegisterFileObservers();
            mListening = false;
        }
    }

    public boolean isListening() {
        return this.mListening;
    }

    /**
     * Anonymous or non-Context listeners are also held strongly. A Context listener such as an
     * Activity is held only weakly and may be collected.
     */
    public void setEventListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        if (listener.getClass().isAnonymousClass() || !(listener instanceof Context)) {
            // 匿名内部类或非Context(如Fragment监听, 外部类监听)时保留强引用
            mEventListenerStrongRef = listener;
        }
        mEventListener = new WeakReference<>(listener);
    }

    public void setDataBridge(SnapshotDataBridge dataBridge) {
        if (dataBridge == null) {
            return;
        }
        if (dataBridge.getClass().isAnonymousClass() || !(dataBridge instanceof Context)) {
            // 匿名内部类或非Context(如Fragment监听, 外部类监听)时保留强引用
            mDataBridgeStrongRef = dataBridge;
        }
        mDataBridge = new WeakReference<>(dataBridge);
    }

    /**
     * Returns true only when a running process named exactly as the package has
     * IMPORTANCE_FOREGROUND; a process name with a suffix does not match. A null process list
     * counts as background.
     */
    public boolean isAppOnForeground() {
        if (mContext == null || mContext.get() == null) {
            return false;
        }
        Context context = mContext.get().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public List<SnapShot> getAll() {
        if (mContext == null || mContext.get() == null) {
            return new ArrayList<>();
        }
        // Each row is decoded using its own stored formatVersion, not the current one.
        List<_Snapshot> snapshots = _DataBase.getInstance().getSnapshotDao(mContext.get()).getAll();
        List<SnapShot> list = new ArrayList<>();
        for (_Snapshot snapshot : snapshots) {
            list.add(convert(snapshot));
        }
        return list;
    }

    public void deleteAll() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        _DataBase.getInstance().getSnapshotDao(mContext.get()).deleteAll();
    }

    public String toJson(SnapshotFormat format) {
        return toJson(mCurrentFormatVersion, format);
    }

    /**
     * A directory created after this call is not watched until listening is restarted.
     */
    private void registerFileObservers() {
        for (final String path : mScreenShotDirectories) {
            File file = new File(path);
            if (!(file.exists() && file.isDirectory())) {
                continue;
            }

            FileObserver fileObserver = SCREEN_SHOT_PATH_OBSERVER_MAPPING.get(path);
            if (fileObserver == null) {
                fileObserver = new FileObserver(path) {
                    @Override
                    public void onEvent(int event, @Nullable String path2) {
                        if (mContext == null || mContext.get() == null) {
                            return;
                        }
                        if (ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // path2 is relative to the watched directory. If it is null, the result
                        // ends in "null" and names no real file.
                        String filePath = path + File.separator + path2;
                        // Only CLOSE_WRITE, when a writer has closed the file, is handled. Because
                        // of short-circuiting, the throttle timestamp is updated only for events
                        // that pass the first two tests.
                        if (event == FileObserver.CLOSE_WRITE && !PENDING_WRITE_FILE_PATHS.contains(filePath)
                                && !isFileObserverTriggerShortly()) {
                            onNewFileObserved(filePath);
                        }
                    }
                };
                SCREEN_SHOT_PATH_OBSERVER_MAPPING.put(path, fileObserver);
            }
            fileObserver.startWatching();
        }
    }

    /**
     * Stops watching but keeps the cached observers for reuse. Delayed actions for each directory
     * are cancelled, and pending paths are cleared.
     */
    private void unRegisterFileObservers() {
        for (String path : mScreenShotDirectories) {
            FileObserver fileObserver = SCREEN_SHOT_PATH_OBSERVER_MAPPING.get(path);
            if (fileObserver != null) {
                fileObserver.stopWatching();
            }
            if (FILE_DELAY_ACTION_MAPPING.containsKey(path)) {
                FILE_DELAY_HANDLER.removeCallbacks(FILE_DELAY_ACTION_MAPPING.get(path));
                FILE_DELAY_ACTION_MAPPING.remove(path);
            }
        }
        PENDING_WRITE_FILE_PATHS.clear();
    }

    /**
     * The path leaves the pending set before the lock test, so it is not ignored later. If the
     * lock is busy, the file is dropped.
     */
    private void onNewFileObserved(String path) {
        PENDING_WRITE_FILE_PATHS.remove(path);
        if (!mMutexLock.compareAndSet(false, true)) {
            return;
        }
        if (path == null || path.length() == 0) {
            mMutexLock.compareAndSet(true, false);
            return;
        }
        this.onNewFileObserved(new File(path));
        mMutexLock.compareAndSet(true, false);
    }

    /**
     * Searches directories depth first and stops at the first file that checkAndBubble accepts.
     * Non-image files and empty or unreadable directories return false.
     */
    private boolean onNewFileObserved(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (onNewFileObserved(f)) {
                        return true;
                    }
                }
            }
        } else if (file.isFile()) {
            if (!isImageFile(file.getPath())) {
                return false;
            }
            return checkAndBubble(file.getPath());
        }
        return false;
    }

    private boolean isImageFile(String path) {
        path = path.toLowerCase();
        for (String ext : SCREEN_SHOT_FILE_EXTS) {
            if (path.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the previous trigger was under 3000 ms ago, and always records now. For
     * calls at 0, 2000 and 4500 ms the results are false, true, true: each call refreshes the
     * stamp, so a steady stream keeps returning true.
     */
    private boolean isFileObserverTriggerShortly() {
        boolean flag;
        long now = System.currentTimeMillis();
        if (mLastFileObserverTriggerTime != -1 && now - mLastFileObserverTriggerTime < SHORTEST_TRIGGER_TIME_INTERVAL) {
            flag = true;
        } else {
            flag = false;
        }
        mLastFileObserverTriggerTime = now;
        return flag;
    }

    /**
     * @return 是否截屏
     */
    private boolean checkAndBubble(String path) {
        if (!isAppOnForeground()) {
            return false;
        }
        if (!isContainsScreenShotKW(path)) {
            // 检查包含关键字
            return false;
        }

        File file = new File(path);
        if (!isScreenShot(path, file)) {
            return false;
        }

        // Delay
        delay();

        String tempPath = copyToTempIfNeed(path);
        // Recorded before storing, so a failed insert still keeps this path from being accepted
        // again.
        mLastScreenShotFile = path;
        try {
            if (systemStateSnapshot(tempPath)) {
                bubble(tempPath);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // An exception counts as handled, so callers stop scanning rows or files.
            return true;
        }
        return false;
    }

    private boolean isContainsScreenShotKW(String path) {
        boolean flag = false;
        for (String kw : KEYWORDS) {
            if (path.toLowerCase().contains(kw)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * The file must exist, be modified within SHORTEST_MODIFY_TS, and differ from the last
     * accepted path. For example, a file last modified 12,000 ms ago is rejected.
     */
    private boolean isScreenShot(String path, File file) {
        if (!file.exists()) {
            return false;
        }
        boolean flag;
        if (System.currentTimeMillis() - file.lastModified() > SHORTEST_MODIFY_TS) {
            flag = false;
        } else {
            flag = true;
        }
        if (!flag) {
            return false;
        }

        return mLastScreenShotFile == null || !mLastScreenShotFile.equals(path);

    }

    private boolean systemStateSnapshot(String path) {
        // The data bridge is read through its weak reference and can be null if it was collected.
        SnapshotFormat snapshot = FormatFactory.create(FORMAT_VERSION_MAP.get(mCurrentFormatVersion), path, mDataBridge.get());

        _Snapshot _snapshot = new _Snapshot();
        _snapshot.content = toJson(mCurrentFormatVersion, snapshot);
        _snapshot.saveTime = System.currentTimeMillis();
        _snapshot.formatVersion = mCurrentFormatVersion;
        _snapshot.screenshot = path;
        _snapshot.ext = null;

        // The listener hears of the snapshot before the insert, so it is notified even when
        // storing fails and no bubble is shown.
        if (mEventListener != null && mEventListener.get() != null) {
            mEventListener.get().onCaptureSystemState(snapshot);
        }


        if (!_DataBase.getInstance().getSnapshotDao(mContext.get()).insert(_snapshot)) {
            Log.e(TAG, "Snapshot insert failed!");
            return false;
        }
        return true;
    }

    /**
     * First prunes files older than one day from the temp directory, then copies the image there.
     * Returns the copy's path on success, and the original path if the source is missing or the
     * copy fails.
     */
    private String copyToTempIfNeed(String path) {
        String targetParent = mContext.get().getFilesDir().getAbsolutePath() + File.separator + TEMP_SCREENSHOT_COPY_DIR_NAME;
        File targetDir = new File(targetParent);
        if (targetDir.exists() && targetDir.isDirectory()) {
            // 清除已经过期的备份
            File[] files = targetDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!(file.exists() && file.isFile())) {
                        continue;
                    }
                    if (System.currentTimeMillis() - file.lastModified() > MAX_TEMP_SCREENSHOT_COPY_LIVES) {
                        file.delete();
                    }
                }
            }
        }
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        boolean succeed = Utils.copyToDir(file, targetParent, false);
        if (succeed) {
            // targetDir converts to its path string, the same as targetParent.
            return targetDir + File.separator + file.getName();
        }
        return path;
    }

    /**
     * Skips when the app is in the background, a bubble is already showing, or the image cannot be
     * decoded.
     */
    private void bubble(@Nullable String path) {
        if (!isAppOnForeground()) {
            return;
        }
        if (mBubbleWindow != null && mBubbleWindow.isShowing()) {
            return;
        }

        final Bitmap screenShotImg = Utils.getBitmap(path);
        if (screenShotImg == null) {
            Log.e(TAG, "load image failed: " + path);
            return;
        }
        mScreenshotPath = path;

        // The popup is built from the top activity at that moment, and reused while that activity
        // stays on top. Later calls only swap its image and show it over the current top activity.
        if (mBubbleWindow == null || mBubbleWindow.getContentView().getContext() != mTopActivity.get()) {
            Activity ctx = mTopActivity.get();
            final View view = ctx.getLayoutInflater().inflate(R.layout.screen_shot_bubble_out, null);
            ((ImageView) view.findViewById(R.id.img_screen_shot)).setImageBitmap(screenShotImg);
            view.findViewById(R.id.call_customer_service).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null && mEventListener.get() != null) {
                        mEventListener.get().onCallCustomerService();
                    }
                    // Each action button notifies the listener if it is still alive, then
                    // dismisses the shared popup.
                    mBubbleWindow.dismiss();
                }
            });
            view.findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null && mEventListener.get() != null) {
                        mEventListener.get().onFeedBack();
                    }
                    mBubbleWindow.dismiss();
                }
            });
            view.findViewById(R.id.share_screenshot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null && mEventListener.get() != null) {
                        mEventListener.get().onShare();
                    }
                    mBubbleWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBubbleWindow.dismiss();
                }
            });
            // 112 x 206 dp, and focusable, so it takes input while showing.
            mBubbleWindow = new PopupWindow(view,
                    Utils.dp2px(112),
                    Utils.dp2px(206), true);
            mBubbleWindow.setTouchable(true);
            mBubbleWindow.setOutsideTouchable(false);
        }

        // Updating and showing the popup are posted to the UI thread, because this method runs on
        // a detector thread.
        mTopActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageView imageView = mBubbleWindow.getContentView().findViewById(R.id.img_screen_shot);
                    imageView.setImageBitmap(screenShotImg);

                    // Before API 24 the popup is placed 303 dp from the top. From API 24 it is
                    // dropped from the decor view with a y offset of screen height minus 303 dp.
                    // In both cases x is the width minus 118 dp, for example 1080 - 336 - 18 = 726
                    // px at density 3.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        int xoff = mContext.get().getResources().getDisplayMetrics().widthPixels - Utils.dp2px(112) - Utils.dp2px(6);
                        int yoff = Utils.dp2px(303);
                        mBubbleWindow.showAtLocation(mTopActivity.get().getWindow().getDecorView(), Gravity.NO_GRAVITY, xoff, yoff);
                    } else {
                        int xoff = mContext.get().getResources().getDisplayMetrics().widthPixels - Utils.dp2px(112) - Utils.dp2px(6);
                        int yoff = mContext.get().getResources().getDisplayMetrics().heightPixels - Utils.dp2px(303);
                        mBubbleWindow.showAsDropDown(mTopActivity.get().getWindow().getDecorView(), xoff, yoff);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Blocks the calling detector thread. An interrupt is printed and not restored.
     */
    private void delay() {
        long sleep = 500L;
        String brand = Build.MANUFACTURER.toLowerCase();
        if (mDelayedManufacturers.containsKey(brand)) {
            Long value = mDelayedManufacturers.get(brand);
            if (value != null) {
                sleep = value;
            }
        }
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every column except content, which fromJson decodes.
     */
    private SnapShot convert(_Snapshot _snapshot) {
        SnapShot snapshot = new SnapShot();
        snapshot.id = _snapshot.id;
        snapshot.content = fromJson(_snapshot.formatVersion, _snapshot.content);
        snapshot.saveTime = _snapshot.saveTime;
        snapshot.formatVersion = _snapshot.formatVersion;
        snapshot.screenshot = _snapshot.screenshot;
        snapshot.ext = _snapshot.ext;
        return snapshot;
    }

    /**
     * Returns the raw string when the content is empty, the version is unmapped, or parsing fails;
     * callers must handle both types.
     */
    private Object fromJson(int formatVersion, String content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        Class<?> cls = FORMAT_VERSION_MAP.get(formatVersion);
        if (cls == null) {
            return content;
        }
        try {
            return Utils.fromJson(content, cls);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
            return content;
        }
    }

    /**
     * The mapped class only decides whether JSON is used. Utils.toJson serialises the object
     * itself, and on failure the result falls back to toString.
     */
    private String toJson(int formatVersion, Object content) {
        if (content == null) {
            return null;
        }
        Class<?> cls = FORMAT_VERSION_MAP.get(formatVersion);
        if (cls == null) {
            return content.toString();
        }
        try {
            return Utils.toJson(content);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
            return content.toString();
        }
    }
}
