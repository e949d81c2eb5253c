/*
 * Static entry point for the code push feature. Each method fetches the CodePushImpl singleton,
 * forwards its arguments unchanged and returns whatever the delegate returns. init must run first,
 * because the other calls read the get-info URL, environment and local bundle map that it stores.
 * Only init catches exceptions at this level.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.content.Context;

import com.pelverix.codepush.interfaces.ICodepush;
import com.pelverix.codepush.interfaces.IUpdateCheck;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONArray;
import org.json.JSONObject;

public class Codepush {

    /**
     * Resolved on every call rather than cached in a field, so the facade holds no state.
     * getInstance creates the singleton on first use.
     */
    private static ICodepush mICodepush() {
        return CodePushImpl.getInstance();
    }

    /**
     *
     * <p>Title: init</p>
     * <p>Description: 初始化配置及本地RN包信息</p>
     * @param context
     * @param pCodepushConfig
     */
    public static void init(Context context, CodepushConfig pCodepushConfig) {
        // Catches Throwable, so a failing init is printed and does not reach the caller, and
        // settings that were not stored stay as before.
        try {
            mICodepush().init(context, pCodepushConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns immediately. The HTTP result is handled later on ExtInfoController's handler, and
     * the cached copy is used when the request fails.
     */
    public static void init_ext_getInfo(final Activity context) {
        mICodepush().init_ext_getInfo(context);
    }

    /**
     * Gives the first String of this app id's entry in the local bundle map, or null when there is
     * no map or no entry.
     */
    public static String getLocalBundlePathByAppId(Context context, final String appId) {
        return mICodepush().getLocalBundlePathByAppId(context, appId);
    }

    /**
     * Does the same lookup as above, after translating the deployment key to its app code.
     */
    public static String getLocalBundlePath(Context context, final String deploymentKey) {
        return mICodepush().getLocalBundlePath(context, deploymentKey);
    }

    /**
     * Prefers the downloaded bundle's info and falls back to the local bundle's info. Yields an
     * empty JSONObject when neither path exists.
     */
    public static JSONObject getRNBundle(final Context context, final String deploymentKey) {
        return mICodepush().getRNBundle(context, deploymentKey);
    }

    /**
     * Takes an app code, not a deployment key, and resolves the key from it before choosing
     * between downloaded and local bundle info.
     */
    public static JSONObject getInfoJsonHeadBody(Context context, String code) {
        return mICodepush().getInfoJsonHeadBody(context, code);
    }

    public static void initUpdateCheck(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        mICodepush().initUpdateCheck(context, updateObj, isCreateManager);
    }

    /**
     * <p>Title: loadBundle</p>
     * <p>Description: 加载RN Bundle 包</p>
     * @param context
     * @param isBundleDebug
     * @param updateObj
     */
    public static void loadBundle(final Activity context, boolean isBundleDebug, UpdateObj updateObj) {
        mICodepush().loadBundle(context, isBundleDebug, updateObj);
    }

    /**
     * <p>Title: initUpdateCheck2</p>
     * <p>Description: 检查更新文件</p>
     * @param context
     * @param deploymentKey
     * @param iUpdateCheck
     */
    public static void initUpdateCheck2(final Activity context, final String deploymentKey,
                                        final IUpdateCheck iUpdateCheck) {
        mICodepush().initUpdateCheck2(context, deploymentKey, iUpdateCheck);
    }

    /**
     * Reads the cached text stored under the current environment's key. The String overload below
     * parses text into a JSONArray and returns null when the text is not a JSON array.
     */
    public static String get_ext_getInfo(Context context) {
        return mICodepush().get_ext_getInfo(context);
    }

    public static JSONArray get_ext_getInfo(String response) {
        return mICodepush().get_ext_getInfo(response);
    }

    /**
     * <p>Title: getCodeByDeploymentKey</p>
     * <p>Description: 通过 deploymentKey  获取APPID</p>
     * @param context
     * @param deploymentKey
     * @return
     */
    public static String getCodeByDeploymentKey(Context context, String deploymentKey) {
        return mICodepush().getCodeByDeploymentKey(context, deploymentKey);
    }

    /**
     * <p>Title: getDownRecords</p>
     * <p>Description: 获取下载的bundle 包文件</p>
     * @param context
     * @param deploymentKey
     * @return
     */
    public static JSONArray getDownRecords(Context context, String deploymentKey) {
        return mICodepush().getDownRecords(context, deploymentKey);
    }

    /**
     * <p>Title: getBundlePath</p>
     * <p>Description: 获取本地的bundle文件夹路径</p>
     * @param context
     * @param deploymentKey
     * @return
     */
    public static String getBundlePath(Context context, String deploymentKey) {
        return mICodepush().getBundlePath(context, deploymentKey);
    }

    /**
     * <p>Title: getInfoJsonLocal</p>
     * <p>Description:  获取本地bundle包的配置信息</p>
     * @param context
     * @param bundlePath
     * @return
     */
    public static JSONObject getInfoJsonLocal(Context context, String bundlePath) {
        return mICodepush().getInfoJsonLocal(context, bundlePath);
    }

    public static JSONObject getInfoJson2(Context context, String deploymentKey) {
        return mICodepush().getInfoJson2(context, deploymentKey);
    }

    /**
     * <p>Title: getDeploymentKeyByCode</p>
     * <p>Description: 通过appID 获取deploymentKey </p>
     * @param context
     * @param code
     * @return
     */
    public static String getDeploymentKeyByCode(Context context, String code) {
        return mICodepush().getDeploymentKeyByCode(context, code);
    }

    public static String getLabel(Context context, String deploymentKey) {
        return mICodepush().getLabel(context, deploymentKey);
    }

    public static JSONObject getInfoJsonBody(JSONObject infoJson, JSONObject body) {
        return mICodepush().getInfoJsonBody(infoJson, body);
    }

    public static JSONObject getInfoJsonHead(JSONObject infoJson) {
        return mICodepush().getInfoJsonHead(infoJson);
    }

}
