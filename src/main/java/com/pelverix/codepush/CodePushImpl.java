/*
 * Holds the process-wide code push settings and routes each public operation to the controller or
 * manager that does the work. init copies the fields of a CodepushConfig into the singleton and
 * hands its local bundle map to ExtInfoController. The getters then return those values, and
 * ExtInfoManager reads the get-info URL and environment from here when it requests or caches the
 * extension info. Calls made before init see null settings. Apart from the stored settings, the
 * class keeps no state, and every other method is a one-line delegation.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.content.Context;

import com.pelverix.codepush.interfaces.ICodepush;
import com.pelverix.codepush.interfaces.IReactNativeService;
import com.pelverix.codepush.interfaces.IUpdateCheck;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONArray;
import org.json.JSONObject;

class CodePushImpl implements ICodepush {

    private CodePushImpl() {
    }

    private IReactNativeService iReactNativeService;

    /**
     * These fields stay null until init runs and are overwritten by each later init call.
     */
    private String codePushUrl;
    private String codePushGetInfoUrl;
    private CodepushEnv codepushEnv;
    private String deviceToken;

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile ICodepush codePushProtocol = null;

    /**
     * Checks once without the lock as a fast path, and again inside it, so two threads racing on
     * first use still create only one instance.
     */
    public static ICodepush getInstance() {
        if (codePushProtocol == null) {
            synchronized (CodePushImpl.class) {
                if (codePushProtocol == null) {
                    codePushProtocol = new CodePushImpl();
                }
            }
        }
        return codePushProtocol;
    }

    @Override
    public void init(Context context, CodepushConfig pCodepushConfig) {
        // A null config throws on the first read, which is caught and printed, and every setting
        // stays as it was.
        try {
            iReactNativeService = pCodepushConfig.iReactNativeService;
            codePushUrl = pCodepushConfig.codePushUrl;
            codePushGetInfoUrl = pCodepushConfig.codePushGetInfoUrl;
            codepushEnv = pCodepushConfig.codepushEnv;
            deviceToken = pCodepushConfig.deviceToken;
            // ExtInfoController keeps only the first non-null map it is given, so a later init
            // with different local bundles does not replace them.
            ExtInfoController.getInstance().initRNLocalBundles(context, pCodepushConfig.localBundles);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDeviceToken() {
        return deviceToken;
    }

    @Override
    public CodepushEnv getCodepushEnv() {
        return codepushEnv;
    }

    @Override
    public String getCodePushUrl() {
        return codePushUrl;
    }

    @Override
    public String getCodePushGetInfoUrl() {
        return codePushGetInfoUrl;
    }

    @Override
    public IReactNativeService getiReactNativeService() {
        return iReactNativeService;
    }

    /**
     *
     * <p>Title: init_ext_getInfo</p>
     * <p>Description: 初始化 ext_getInfo，并加载RN包</p>
     * @param context
     */
    @Override
    public void init_ext_getInfo(final Activity context) {
        // Starts the asynchronous get-info request. Deployments are initialized later on the
        // controller's handler, so this returns before any of them is set up.
        ExtInfoController.getInstance().init_ext_getInfo(context);
    }

    /**
     * Looks the app id up directly in the local bundle map. getLocalBundlePath below first
     * converts the deployment key to its app code.
     */
    @Override
    public String getLocalBundlePathByAppId(Context context, final String appId) {
        return ExtInfoController.getInstance().getLocalBundlePathByAppId(context, appId);
    }

    @Override
    public String getLocalBundlePath(Context context, final String deploymentKey) {
        return ExtInfoController.getInstance().getLocalBundlePath(context, deploymentKey);
    }

    /**
     * Yields an empty JSONObject when no downloaded or local bundle path is found.
     */
    @Override
    public JSONObject getRNBundle(final Context context, final String deploymentKey) {
        return ExtInfoController.getInstance().getRNBundle(context, deploymentKey);
    }

    @Override
    public JSONObject getInfoJsonHeadBody(Context context, String code) {
        return ExtInfoController.getInstance().getInfoJsonHeadBody(context, code);
    }

    @Override
    public void initUpdateCheck(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        LoadBundleController.getInstance().initUpdateCheck(context, updateObj, isCreateManager);
    }

    @Override
    public void loadBundle(final Activity context, boolean isBundleDebug, UpdateObj updateObj) {
        LoadBundleController.getInstance().loadBundle(context, isBundleDebug, updateObj);
    }

    @Override
    public void initUpdateCheck2(final Activity context, final String deploymentKey,
                                 final IUpdateCheck iUpdateCheck) {
        LoadBundleController.getInstance().initUpdateCheck2(context, deploymentKey, iUpdateCheck);
    }

    /**
     * Returns the cached raw get-info text for the current environment, or null on failure. The
     * String overload below parses such text into an array.
     */
    @Override
    public String get_ext_getInfo(Context context) {
        return ExtInfoManager.getInstance().get_ext_getInfo(context);
    }

    @Override
    public JSONArray get_ext_getInfo(String response) {
        return ExtInfoManager.getInstance().get_ext_getInfo(response);
    }

    @Override
    public String getCodeByDeploymentKey(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, deploymentKey);
    }

    @Override
    public JSONArray getDownRecords(Context context, String deploymentKey) {
        return DownloadUpdateManager.getInstance().getDownRecords(context, deploymentKey);
    }

    @Override
    public String getBundlePath(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey);
    }

    @Override
    public JSONObject getInfoJsonLocal(Context context, String bundlePath) {
        return UpdateCheckManager.getInstance().getInfoJsonLocal(context, bundlePath);
    }

    @Override
    public JSONObject getInfoJson2(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getInfoJson2(context, deploymentKey);
    }

    @Override
    public String getDeploymentKeyByCode(Context context, String code) {
        return UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
    }

    @Override
    public String getLabel(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getLabel(context, deploymentKey);
    }

    @Override
    public JSONObject getInfoJsonBody(JSONObject infoJson, JSONObject body) {
        return UpdateCheckManager.getInstance().getInfoJsonBody(infoJson, body);
    }

    @Override
    public JSONObject getInfoJsonHead(JSONObject infoJson) {
        return UpdateCheckManager.getInstance().getInfoJsonHead(infoJson);
    }
}
