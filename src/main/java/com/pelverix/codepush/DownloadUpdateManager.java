package com.pelverix.codepush;

import android.content.Context;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.interfaces.IUpdateBundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title: DownloadUpdateManager</p>
 * <p>Description: 下载、解压 bundle 包及下载记录</p>
 * Downloads a bundle zip, unpacks it into its label's folder and keeps a record of every
 * download. All methods block: call them off the main thread.
 */
public class DownloadUpdateManager {

    private static final String KEY_RECORDS = "KEY_CODEPUSH_DOWNRECORDS_";

    private DownloadUpdateManager() {
    }

    private static volatile DownloadUpdateManager downloadUpdateManager = null;

    public static DownloadUpdateManager getInstance() {
        if (downloadUpdateManager == null) {
            synchronized (DownloadUpdateManager.class) {
                if (downloadUpdateManager == null) {
                    downloadUpdateManager = new DownloadUpdateManager();
                }
            }
        }
        return downloadUpdateManager;
    }

    /**
     * The address goes through HttpApiConfig, which points it at the configured backend.
     */
    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpApiConfig.toBackend(url)).openConnection();
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(30 * 1000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new java.io.IOException("HTTP " + code + " " + url);
        }
        return connection;
    }

    String get(String url) throws Exception {
        HttpURLConnection connection = open(url);
        try {
            return UpdateCheckManager.read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Downloads updateInfo's package, unpacks it into the folder of its label, makes that label
     * the one in use and records the download.
     */
    void downloadAndInstall(Context context, String deploymentKey, JSONObject updateInfo, IUpdateBundle progress) throws Exception {
        String label = updateInfo.getString("label");
        File root = UpdateCheckManager.getInstance().getBundleRoot(context, deploymentKey);
        root.mkdirs();
        File zip = new File(root, label + ".zip");
        HttpURLConnection connection = open(updateInfo.getString("downloadURL"));
        try {
            long total = connection.getContentLength();
            if (total <= 0) {
                total = updateInfo.optLong("packageSize", 0);
            }
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new FileOutputStream(zip);
            try {
                byte[] buffer = new byte[8192];
                long received = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    if (progress != null) {
                        progress.progress(total, received);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        File dir = UpdateCheckManager.getInstance().getBundleDir(context, deploymentKey, label);
        unzip(zip, dir);
        zip.delete();
        UpdateCheckManager.getInstance().setCurrentLabel(context, deploymentKey, label);
        addDownRecord(context, deploymentKey, label);
        LogUtils.i("applog", "------downloadAndInstall," + deploymentKey + "," + label);
    }

    /**
     * Unpacks a zip into dir (made anew). When every entry sits in one top folder, that folder's
     * content becomes dir's, so info.json and the bundle are at dir's root.
     */
    public void unzip(File zip, File dir) throws Exception {
        deleteDir(dir);
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(zip)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                String dirPath = dir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                    throw new java.io.IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
        File[] children = dir.listFiles();
        if (children != null && children.length == 1 && children[0].isDirectory()
                && !new File(dir, UpdateCheckManager.INFO_JSON).exists()) {
            File top = children[0];
            for (File child : top.listFiles()) {
                child.renameTo(new File(dir, child.getName()));
            }
            top.delete();
        }
    }

    private void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    private void addDownRecord(Context context, String deploymentKey, String label) throws Exception {
        JSONArray records = getDownRecords(context, deploymentKey);
        JSONArray updated = new JSONArray();
        JSONObject record = new JSONObject();
        record.put("label", label);
        record.put("down_ts", System.currentTimeMillis());
        updated.put(record);
        for (int i = 0; i < records.length(); i++) {
            updated.put(records.get(i));
        }
        SmartStorageManager.setProperty(KEY_RECORDS + deploymentKey, updated.toString(), context);
    }

    /**
     * <p>Description: 获取下载的bundle 包文件</p>
     * The deployment's downloads, newest first: {label, down_ts}.
     */
    public JSONArray getDownRecords(Context context, String deploymentKey) {
        try {
            String records = SmartStorageManager.getProperty(KEY_RECORDS + deploymentKey, context);
            if (records != null && records.length() > 0) {
                return new JSONArray(records);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
