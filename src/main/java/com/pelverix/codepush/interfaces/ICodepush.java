/*
 * Declares the operations a code-push service offers: setup through init, lookups for service URLs
 * and a device token, update checks, bundle paths, labels and codes keyed by deployment key or app
 * id, JSON info assembly, and access to a React Native service. Only init takes the
 * CodepushConfig. Several lookups exist in pairs keyed either by a deployment key or by an app id.
 */
package com.pelverix.codepush.interfaces;

import android.app.Activity;
import android.content.Context;

import com.pelverix.codepush.CodepushConfig;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ICodepush {
    /**
     * Takes the Context and the CodepushConfig; no other member here receives the configuration
     * object.
     */
    void init(Context context, CodepushConfig config);

    /**
     * 获取最新Code-Push热更接口
     */
    String getCodePushUrl();

    /**
     * 获取历史版本接口
     */
    String getCodePushGetInfoUrl();

    /**
     * 获取设备唯一标识
     */
    String getDeviceToken();

    /**
     * 获取单个历史版本信息接口
     */
    JSONObject getRNBundle(final Context context, final String deploymentKey);

    /**
     * 监测更新
     */
    void initUpdateCheck(final Activity activity, final UpdateObj obj, final boolean force);

    /**
     * Takes an app id and an IUpdateCheck callback rather than an UpdateObj and force flag; with a
     * void return, any outcome can reach the caller only through that callback.
     */
    void initUpdateCheck2(final Activity activity, final String appid, final IUpdateCheck callback);

    /**
     * 获得历史版本js路径
     */
    String getBundlePath(Context context, String name);

    /**
     * 根据deploymentKey 获得label
     */
    String getLabel(Context context, String deploymentKey);

    /**
     * 根据deploymentKey 获得code
     */
    String getCodeByDeploymentKey(Context context, String deploymentKey);

    /**
     * 根据code 获得deploymentKey
     */
    String getDeploymentKeyByCode(Context context, String deploymentKey);

    void loadBundle(final Activity activity, boolean multi, UpdateObj obj);

    /**
     * getInfoJsonHead takes one JSONObject, while getInfoJsonBody also takes the current JSON
     * alongside the data, so the body is built against an existing object.
     */
    JSONObject getInfoJsonHead(JSONObject data);

    JSONObject getInfoJsonBody(JSONObject currentJson, JSONObject data);

    CodepushEnv getCodepushEnv();

    /**
     * 本地最新的历史版本以及下载记录
     */
    JSONArray getDownRecords(Context context, String deploymentKey);

    String getLocalBundlePath(Context context, String appid);

    String getLocalBundlePathByAppId(Context context, final String appid);

    JSONObject getInfoJson2(Context context, final String appid);

    JSONObject getInfoJsonHeadBody(Context context, final String appid);

    JSONObject getInfoJsonLocal(Context context, final String appid);

    void init_ext_getInfo(Activity context);

    /**
     * Overloaded: this form takes a deployment key and returns a JSONArray, while the next takes a
     * Context and returns a String.
     */
    JSONArray get_ext_getInfo(final String deploymentKey);

    String get_ext_getInfo(Context context);

    IReactNativeService getiReactNativeService();
}
