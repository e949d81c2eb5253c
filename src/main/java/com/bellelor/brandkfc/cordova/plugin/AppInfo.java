/*
 * Cordova plugin registered as "yum.appInfo". It answers the "getAppInfo" action with a fixed id
 * and label, the installed version name and the external storage directory. Each call is first
 * reported to LoganCordovaManager. If HomeManager says an authorization dialog applies to the
 * current activity, the call returns true at once without sending any result. Unknown actions and
 * exceptions thrown while dispatching fall back to CordovaPlugin.execute.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.hp.belderia.domain.ClientResult;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class AppInfo extends CordovaPlugin {

    public static final String COMMAND_GET_APP_INFO = "getAppInfo";

    @Override
    public boolean execute(String action, JSONArray data,
            CallbackContext callbackContext) throws JSONException {
        try{
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, data, "yum.appInfo");

            com.pelverix.cordova.CallbackContext mContext = new com.pelverix.cordova.CallbackContext(callbackContext);

            // When the auth dialog check passes, true is returned with no plugin result sent.
            if(HomeManager.getInstance().isAuthDialog(cordova.getActivity())){//授权
                LogUtils.i("applog","------AppInfo,action,1");
                return true;
            }

            LogUtils.i("applog","------AppInfo,action,2");
            LogUtils.i("applog","------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));

            // Matched in any letter case, so "getappinfo" also reaches doGetAppInfo.
            if (COMMAND_GET_APP_INFO.equalsIgnoreCase(action)) {
                return doGetAppInfo(data, mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Covers unmatched actions and any exception caught above.
        return super.execute(action, data, callbackContext);
    }

    // -----------------------------------------
    // 获取应用信息
    // -----------------------------------------
    private boolean doGetAppInfo(JSONArray data, com.pelverix.cordova.CallbackContext mContext) throws JSONException {
        // The id, label and description are fixed strings. version and containerVer both come from
        // the same installed version name.
        Map<String,Object> resultHashMap = new HashMap<String,Object>();
        resultHashMap.put("id","brandKFC");
        resultHashMap.put("label","KFC官方APP_dev");
        resultHashMap.put("description","KFC官方APP_dev");
        resultHashMap.put("version", DeviceUtils.getVersionName(cordova.getActivity()));
        resultHashMap.put("containerVer", DeviceUtils.getVersionName(cordova.getActivity()));
        // A trailing slash is added to the external directory path so the caller can append
        // relative paths directly.
        resultHashMap.put("sourceRoot", FileUtils.getExternalDir(cordova.getActivity(),null,0)+"/");

        // Status code 0 wraps the map in a ClientResult. Its JSON form is sent with status OK.
        ClientResult result = ClientResult.generateClientResult(
                cordova.getActivity(), 0, resultHashMap);
        mContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result.toJSONObject()));

        return true;
    }

}
