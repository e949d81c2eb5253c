package com.pelverix.codepush;

import android.content.Context;
import android.net.Uri;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title: UpdateCheckManager</p>
 * <p>Description: deployment look-ups, the bundles on the device and the update check</p>
 * Deployments come from the cached ext_getInfo response: each entry has a code (app id), an
 * entry, an optional predownload flag and its deployments, of which the first one counts. A
 * downloaded bundle lives in files/codepush/&lt;deploymentKey&gt;/&lt;label&gt;/ with its
 * info.json; the current label of each deployment is kept in storage.
 */
public class UpdateCheckManager {

    /** Name of the info file at the root of every bundle, downloaded or packaged. */
    public static final String INFO_JSON = "info.json";

    private static final String KEY_LABEL = "KEY_CODEPUSH_LABEL_";

    private UpdateCheckManager() {
    }

    private static volatile UpdateCheckManager updateCheckManager = null;

    public static UpdateCheckManager getInstance() {
        if (updateCheckManager == null) {
            synchronized (UpdateCheckManager.class) {
                if (updateCheckManager == null) {
                    updateCheckManager = new UpdateCheckManager();
                }
            }
        }
        return updateCheckManager;
    }

    /**
     * Deployments initialised by initDeploymentKey, with their ext_getInfo entry.
     */
    private final Map<String, JSONObject> deployments = new HashMap<String, JSONObject>();

    /**
     * Returns the ext_getInfo entry whose first deployment has this key, or null.
     */
    JSONObject getEntryByDeploymentKey(Context context, String deploymentKey) {
        if (StringUtils.isEmpty(deploymentKey)) {
            return null;
        }
        JSONArray ja = ExtInfoManager.getInstance().get_ext_getInfo(ExtInfoManager.getInstance().get_ext_getInfo(context));
        if (ja == null) {
            return null;
        }
        for (int i = 0; i < ja.length(); i++) {
            JSONObject entry = ja.optJSONObject(i);
            JSONObject deployment = getDeployment(entry);
            if (deployment != null && deploymentKey.equals(deployment.optString("key"))) {
                return entry;
            }
        }
        return null;
    }

    private JSONObject getDeployment(JSONObject entry) {
        if (entry == null) {
            return null;
        }
        JSONArray deployments = entry.optJSONArray("deployments");
        return deployments == null ? null : deployments.optJSONObject(0);
    }

    /**
     * <p>Description: 通过 deploymentKey 获取APPID</p>
     */
    public String getCodeByDeploymentKey(Context context, String deploymentKey) {
        try {
            JSONObject entry = getEntryByDeploymentKey(context, deploymentKey);
            if (entry != null) {
                return entry.optString("code", null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>Description: 通过appID 获取deploymentKey</p>
     */
    public String getDeploymentKeyByCode(Context context, String code) {
        try {
            if (StringUtils.isEmpty(code)) {
                return null;
            }
            JSONArray ja = ExtInfoManager.getInstance().get_ext_getInfo(ExtInfoManager.getInstance().get_ext_getInfo(context));
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject entry = ja.optJSONObject(i);
                    JSONObject deployment = getDeployment(entry);
                    if (deployment != null && code.equals(entry.optString("code"))) {
                        return deployment.optString("key", null);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the deployment's entry asks for its bundle to be fetched at start.
     */
    public boolean getPredownloadByDeploymentKey(Context context, String deploymentKey) {
        try {
            JSONObject entry = getEntryByDeploymentKey(context, deploymentKey);
            return entry != null && entry.optBoolean("predownload", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the deployment's entry in, and forgets a current label whose folder is gone.
     */
    public void initDeploymentKey(Context context, String deploymentKey) {
        try {
            JSONObject entry = getEntryByDeploymentKey(context, deploymentKey);
            if (entry != null) {
                synchronized (deployments) {
                    deployments.put(deploymentKey, entry);
                }
            }
            String label = getCurrentLabel(context, deploymentKey);
            if (StringUtils.isNotEmpty(label) && !getBundleDir(context, deploymentKey, label).isDirectory()) {
                SmartStorageManager.removeProperty(KEY_LABEL + deploymentKey, context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the deployment's configuration names its label by hand: such a bundle is not
     * updated in the background when its page shows.
     */
    public boolean isManualLabel(String deploymentKey) {
        JSONObject entry;
        synchronized (deployments) {
            entry = deployments.get(deploymentKey);
        }
        JSONObject deployment = getDeployment(entry);
        return deployment != null && StringUtils.isNotEmpty(deployment.optString("label"));
    }

    File getBundleRoot(Context context, String deploymentKey) {
        return new File(new File(context.getFilesDir(), "codepush"), deploymentKey);
    }

    File getBundleDir(Context context, String deploymentKey, String label) {
        return new File(getBundleRoot(context, deploymentKey), label);
    }

    /**
     * Label of the downloaded bundle in use, or null.
     */
    String getCurrentLabel(Context context, String deploymentKey) {
        return SmartStorageManager.getProperty(KEY_LABEL + deploymentKey, context);
    }

    void setCurrentLabel(Context context, String deploymentKey, String label) {
        SmartStorageManager.setProperty(KEY_LABEL + deploymentKey, label, context);
    }

    /**
     * <p>Description: 获取本地的bundle文件夹路径</p>
     * Folder of the downloaded bundle in use; null when only the packaged bundle is there.
     */
    public String getBundlePath(Context context, String deploymentKey) {
        try {
            if (StringUtils.isEmpty(deploymentKey)) {
                return null;
            }
            String label = getCurrentLabel(context, deploymentKey);
            if (StringUtils.isNotEmpty(label)) {
                File dir = getBundleDir(context, deploymentKey, label);
                if (dir.isDirectory()) {
                    return dir.getAbsolutePath();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the info.json of a bundle folder; null when there is none.
     */
    public JSONObject getInfoJson(String bundlePath) {
        try {
            File info = new File(bundlePath, INFO_JSON);
            if (info.isFile()) {
                return new JSONObject(read(new FileInputStream(info)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Info of the downloaded bundle in use, with its label.
     */
    public JSONObject getInfoJson2(Context context, String deploymentKey) {
        try {
            String bundlePath = getBundlePath(context, deploymentKey);
            if (StringUtils.isNotEmpty(bundlePath)) {
                JSONObject info = getInfoJson(bundlePath);
                if (info == null) {
                    info = new JSONObject();
                }
                if (!info.has("label")) {
                    info.put("label", getCurrentLabel(context, deploymentKey));
                }
                return info;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>Description: 获取本地bundle包的配置信息</p>
     * Reads info.json of a bundle packaged in the app's assets under localBundlePath.
     */
    public JSONObject getInfoJsonLocal(Context context, String localBundlePath) {
        try {
            return new JSONObject(read(context.getAssets().open(localBundlePath + "/" + INFO_JSON)));
        } catch (Throwable e) {
            LogUtils.i("applog", "------getInfoJsonLocal,none," + localBundlePath);
        }
        return null;
    }

    /**
     * The head and body configuration travel in the bundle's info ("head", "body").
     */
    public JSONObject getInfoJsonHeadBodyLocal(Context context, String localBundlePath) {
        return getInfoJsonLocal(context, localBundlePath);
    }

    public JSONObject getInfoBodyHeadJson2(Context context, String deploymentKey) {
        return getInfoJson2(context, deploymentKey);
    }

    /**
     * The request head configured by the bundle; null when it has none.
     */
    public JSONObject getInfoJsonHead(JSONObject infoJson) {
        return infoJson == null ? null : infoJson.optJSONObject("head");
    }

    /**
     * The bundle's body configuration with the caller's body over it; null when both are empty.
     */
    public JSONObject getInfoJsonBody(JSONObject infoJson, JSONObject body) {
        try {
            JSONObject merged = new JSONObject();
            JSONObject bundleBody = infoJson == null ? null : infoJson.optJSONObject("body");
            for (JSONObject part : new JSONObject[]{bundleBody, body}) {
                if (part != null) {
                    Iterator<String> keys = part.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        merged.put(key, part.get(key));
                    }
                }
            }
            return merged.length() > 0 ? merged : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Label of the bundle in use: the downloaded one, else the packaged one's.
     */
    public String getLabel(Context context, String deploymentKey) {
        try {
            String label = getCurrentLabel(context, deploymentKey);
            if (StringUtils.isNotEmpty(label)) {
                return label;
            }
            String localPath = ExtInfoController.getInstance().getLocalBundlePath(context, deploymentKey);
            if (StringUtils.isNotEmpty(localPath)) {
                JSONObject info = getInfoJsonLocal(context, localPath);
                if (info != null) {
                    return info.optString("label", null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the code-push server for the deployment's latest bundle. Returns its updateInfo when
     * it is newer than the bundle in use, else null. Blocking: call off the main thread.
     */
    JSONObject checkUpdate(Context context, String deploymentKey) throws Exception {
        String label = getLabel(context, deploymentKey);
        String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        Uri.Builder url = Uri.parse(CodePushImpl.getInstance().getCodePushUrl() + "/updateCheck").buildUpon()
                .appendQueryParameter("deploymentKey", deploymentKey)
                .appendQueryParameter("appVersion", appVersion == null ? "" : appVersion)
                .appendQueryParameter("clientUniqueId", String.valueOf(CodePushImpl.getInstance().getDeviceToken()));
        if (StringUtils.isNotEmpty(label)) {
            url.appendQueryParameter("label", label);
        }
        String response = DownloadUpdateManager.getInstance().get(url.build().toString());
        LogUtils.i("applog", "------updateCheck," + deploymentKey + "," + response);
        JSONObject updateInfo = new JSONObject(response).optJSONObject("updateInfo");
        if (updateInfo != null && updateInfo.optBoolean("isAvailable")
                && StringUtils.isNotEmpty(updateInfo.optString("downloadURL"))
                && StringUtils.isNotEmpty(updateInfo.optString("label"))
                && (StringUtils.isEmpty(label) || compareLabel(updateInfo.optString("label"), label) > 0)) {
            return updateInfo;
        }
        return null;
    }

    /**
     * Compares two bundle labels or versions ("v9", "v10", "1.2.10") by their numbers in order;
     * a label with more numbers is newer when the shared ones are equal.
     */
    public static int compareLabel(String a, String b) {
        String[] pa = a.replaceAll("[^0-9]+", " ").trim().split(" ");
        String[] pb = b.replaceAll("[^0-9]+", " ").trim().split(" ");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length && pa[i].length() > 0 ? Long.parseLong(pa[i]) : -1;
            long vb = i < pb.length && pb[i].length() > 0 ? Long.parseLong(pb[i]) : -1;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    static String read(InputStream in) throws Exception {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
