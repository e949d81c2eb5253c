/*
 * Fetches, parses and caches the extension info array that lists the deployments. ext_getInfoV2
 * sends a GET to the URL held by CodePushImpl and reports to the given IHttpRep.
 * get_ext_getInfo(String) turns the response into a JSONArray. save_ext_getInfo and
 * get_ext_getInfo(Context) keep its text in SmartStorageManager under a key chosen by the current
 * environment, and getDeploymentKeys pulls one key from each entry. Each method after getInstance
 * catches its own exceptions instead of throwing.
 */
package com.pelverix.codepush;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.codepush.model.CodepushEnv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * <p>Title: ExtInfoManager</p>
 * <p>Description: RN 扩展信息管理</p>
 */
public class ExtInfoManager {

    private ExtInfoManager() {
    }

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile ExtInfoManager extInfoManager = null;

    public static ExtInfoManager getInstance() {
        if (extInfoManager == null) {
            synchronized (ExtInfoManager.class) {
                if (extInfoManager == null) {
                    extInfoManager = new ExtInfoManager();
                }
            }
        }
        return extInfoManager;
    }

    public void ext_getInfoV2(final Context context, IHttpRep iOKHttpRep) {
        try {
            //RN_ext_getInfo 接口基础地址
            String mRequestUrl = CodePushImpl.getInstance().getCodePushGetInfoUrl();

            JSONObject jsonParams = new JSONObject();

            jsonParams.put("httpParams", new JSONObject());
            jsonParams.put("headersParams", new JSONObject());

            // Uses a fresh request id for each call and passes 10 * 1000 for both numeric
            // OkHttpDefaultParam arguments. The result or the error goes only to iOKHttpRep.
            HttpApi.httpRequest(HttpApi.generateRequestId(), mRequestUrl, "GET", jsonParams,
                    new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Title: get_ext_getInfo</p>
     * <p>Description: 解析返回的数据</p>
     * @param response
     * @return
     */
    public JSONArray get_ext_getInfo(String response) {
        JSONArray ja_response = null;
        try {
            // Any text that is not a JSON array, such as an object or null, is caught and gives
            // null.
            ja_response = new JSONArray(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ja_response;
    }

    /**
     * <p>Title: save_ext_getInfo</p>
     * <p>Description: 保存返回的字符串数据</p>
     * @param context
     * @param response
     */
    public void save_ext_getInfo(Context context, String response) {
        try {

            // The environment picks the key. Production gives ProductionKEY_RN_ext_getInfo, and
            // any other value, null included, gives StagingKEY_RN_ext_getInfo, so each environment
            // keeps its own copy.
            SmartStorageManager.setProperty(((CodePushImpl.getInstance()
                    .getCodepushEnv() == CodepushEnv.Production) ? "Production" : "Staging") + "KEY_RN_ext_getInfo",
                    response, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Title: get_ext_getInfo</p>
     * <p>Description: 加载某个的保存数据</p>
     * @param context
     * @return
     */
    public String get_ext_getInfo(Context context) {
        try {
            // Uses the same environment key as save_ext_getInfo, so a change of environment after
            // saving reads the other copy.
            return SmartStorageManager.getProperty(((CodePushImpl.getInstance()
                    .getCodepushEnv() == CodepushEnv.Production) ? "Production" : "Staging") + "KEY_RN_ext_getInfo",
                    context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <p>Title: getDeploymentKeys</p>
     * <p>Description: 从ext_getInfo的接口中 获取 deploymentKeys</p>
     * @param ja_response
     * @return
     */
    public List<String> getDeploymentKeys(JSONArray ja_response) {
        List<String> deploymentKeys = new ArrayList<String>();
        if (ja_response != null) {
            try {
                for (int i = 0; i < ja_response.length(); i++) {
                    try {
                        JSONObject jb = ja_response.getJSONObject(i);
                        // Takes only the first deployment's key from each entry. An entry without
                        // that key is skipped by the inner catch, so one bad entry does not drop
                        // the rest. For [{deployments:[{key:k1}]},{}] the result is [k1].
                        deploymentKeys.add(jb.getJSONArray("deployments").getJSONObject(0).getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deploymentKeys;
    }

    /**
     *
     * <p>Title: isExtInfoEmpty</p>
     * <p>Description: 判断缓存的 ext_getInfo 是否为空或无法解析</p>
     * @param context
     * @return
     */
    public boolean isExtInfoEmpty(Context context) {
        try {
            String infomsg = ExtInfoManager.getInstance().get_ext_getInfo(context);
            // Returns false only when the cached text is non-empty and parses as a JSON array. Any
            // failure counts as empty.
            if (StringUtils.isNotEmpty(infomsg) && ExtInfoManager.getInstance().get_ext_getInfo(infomsg) != null) {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

}
