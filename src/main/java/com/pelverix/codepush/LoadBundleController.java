package com.pelverix.codepush;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.interfaces.IReactNativeService;
import com.pelverix.codepush.interfaces.IUpdateBundle;
import com.pelverix.codepush.interfaces.IUpdateCheck;
import com.pelverix.codepush.model.UpdateObj;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * <p>Title: LoadBundleController</p>
 * <p>Description: 检查更新、下载及加载RN包</p>
 * Checks and downloads run one after another on a worker thread; callbacks and the making of
 * React instances run on the main thread.
 */
public class LoadBundleController {

    private LoadBundleController() {
    }

    private static volatile LoadBundleController loadBundleController = null;

    public static LoadBundleController getInstance() {
        if (loadBundleController == null) {
            synchronized (LoadBundleController.class) {
                if (loadBundleController == null) {
                    loadBundleController = new LoadBundleController();
                }
            }
        }
        return loadBundleController;
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks the server for a newer bundle and downloads it; with isCreateManager the
     * deployment's React instance is then made from the bundle in use. The callback hears
     * success when the check (and download) went through and the instance, if asked for, is made.
     */
    public void initUpdateCheck(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final boolean updated = update(context, updateObj);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The instance is made from the bundle in use even when the check failed.
                        boolean created = !isCreateManager || createReactInstance(context, updateObj.deploymentKey, false);
                        finish(updateObj, updated && created);
                    }
                });
            }
        });
    }

    /**
     * Makes the deployment's React instance and reports success. With isBundleDebug the bundle
     * comes from the debug server; else from the bundle on the device, which is downloaded first
     * when there is none.
     */
    public void loadBundle(final Activity context, final boolean isBundleDebug, final UpdateObj updateObj) {
        if (isBundleDebug || hasBundle(context, updateObj.deploymentKey)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(updateObj, createReactInstance(context, updateObj.deploymentKey, isBundleDebug));
                }
            });
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                update(context, updateObj);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(updateObj, hasBundle(context, updateObj.deploymentKey)
                                && createReactInstance(context, updateObj.deploymentKey, false));
                    }
                });
            }
        });
    }

    /**
     * Only asks whether the server has a newer bundle: success with its label, else fail.
     */
    public void initUpdateCheck2(final Activity context, final String deploymentKey, final IUpdateCheck iUpdateCheck) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String label = null;
                try {
                    JSONObject updateInfo = UpdateCheckManager.getInstance().checkUpdate(context, deploymentKey);
                    if (updateInfo != null) {
                        label = updateInfo.getString("label");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final String newLabel = label;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iUpdateCheck == null) {
                            return;
                        }
                        if (newLabel != null) {
                            iUpdateCheck.success(newLabel);
                        } else {
                            iUpdateCheck.fail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker: downloads the newer bundle if there is one. False when the check or the
     * download failed.
     */
    private boolean update(Activity context, final UpdateObj updateObj) {
        try {
            JSONObject updateInfo = UpdateCheckManager.getInstance().checkUpdate(context, updateObj.deploymentKey);
            if (updateInfo != null) {
                DownloadUpdateManager.getInstance().downloadAndInstall(context, updateObj.deploymentKey, updateInfo,
                        new IUpdateBundle() {
                            @Override
                            public void success(String deploymentKey) {
                            }

                            @Override
                            public void progress(final long mTotalBytes, final long mReceivedBytes) {
                                if (updateObj.iUpdateBundle != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateObj.iUpdateBundle.progress(mTotalBytes, mReceivedBytes);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void fail() {
                            }
                        });
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "------update,fail," + updateObj.deploymentKey + "," + e);
            return false;
        }
    }

    private void finish(UpdateObj updateObj, boolean ok) {
        if (updateObj.iUpdateBundle != null) {
            if (ok) {
                updateObj.iUpdateBundle.success(updateObj.deploymentKey);
            } else {
                updateObj.iUpdateBundle.fail();
            }
        }
    }

    private boolean hasBundle(Activity context, String deploymentKey) {
        return StringUtils.isNotEmpty(UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey))
                || StringUtils.isNotEmpty(ExtInfoController.getInstance().getLocalBundlePath(context, deploymentKey));
    }

    /**
     * Hands the bundle in use (downloaded first, else packaged) to the app's React Native service.
     */
    private boolean createReactInstance(Activity context, String deploymentKey, boolean isBundleDebug) {
        try {
            IReactNativeService service = CodePushImpl.getInstance().getiReactNativeService();
            if (service == null || StringUtils.isEmpty(deploymentKey)) {
                return false;
            }
            UpdateCheckManager manager = UpdateCheckManager.getInstance();
            String bundleFile = null;
            JSONObject info = null;
            String bundlePath = manager.getBundlePath(context, deploymentKey);
            if (StringUtils.isNotEmpty(bundlePath)) {
                bundleFile = findBundleFile(new File(bundlePath));
                info = manager.getInfoJson2(context, deploymentKey);
            } else {
                String localPath = ExtInfoController.getInstance().getLocalBundlePath(context, deploymentKey);
                if (StringUtils.isNotEmpty(localPath)) {
                    bundleFile = "assets://" + localPath + "/" + findAssetBundle(context, localPath);
                    info = manager.getInfoJsonLocal(context, localPath);
                }
            }
            if (isBundleDebug) {
                bundleFile = null;
            } else if (bundleFile == null) {
                return false;
            }
            if (info == null) {
                info = new JSONObject();
            }
            JSONObject entry = manager.getEntryByDeploymentKey(context, deploymentKey);
            if (!info.has("entry") && entry != null && entry.has("entry")) {
                info.put("entry", entry.getString("entry"));
            }
            service.createReactInstanceManager(context, deploymentKey,
                    manager.getCodeByDeploymentKey(context, deploymentKey), bundleFile, info);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static final String DEFAULT_BUNDLE = "index.android.bundle";

    private String findBundleFile(File dir) {
        File bundle = new File(dir, DEFAULT_BUNDLE);
        if (bundle.isFile()) {
            return bundle.getAbsolutePath();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".bundle")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    private String findAssetBundle(Activity context, String localPath) {
        try {
            String[] names = context.getAssets().list(localPath);
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith(".bundle")) {
                        return name;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return DEFAULT_BUNDLE;
    }
}
