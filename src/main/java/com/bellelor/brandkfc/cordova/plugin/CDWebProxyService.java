/*
 * A Cordova plugin that runs HTTP requests for the page. The "fetch" action passes a URL and JSON
 * parameters to CommonManager. It answers with an envelope holding responseCode, responseHeader
 * and responseData. Any other action, or an exception before fetch is reached, drops through to
 * the base CordovaPlugin handling.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.bellelor.android.superkfc.services.CommonManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HOOK请求
 */

public class CDWebProxyService extends CordovaPlugin {
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray argsJson, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDWebProxyService,action=" + action);
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, argsJson, "webProxyService");//打印cordova日志
            CallbackContext context = new CallbackContext(callbackContext);//包装为自定义的Callback
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));

            if ("fetch".equalsIgnoreCase(action)) {
                return fetch(argsJson, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, argsJson, callbackContext);
    }

    //fetch hook请求接口
    private boolean fetch(JSONArray argsJson, final CallbackContext callbackContext) throws JSONException {
        try {
            // Expects [url, paramsJson], where the second element is a JSON object in string form,
            // for example "{\"a\":1}". A string that is not valid JSON throws on the next line and
            // is answered by the catch at the end.
            String url = argsJson.getString(0);
            JSONObject params = new JSONObject(argsJson.getString(1));
            CommonManager.getInstance().fetch(cordova.getActivity(), url, params, new IHttpRep() {
                @Override
                public void onComplete(String results) {
                    LogUtils.i("applog", "------fetch------onComplete," + results);
                    try {
                        JSONObject responseJson = new JSONObject();
                        // 200 is a fixed value set here on completion. It is not read from the
                        // HTTP response.
                        responseJson.put("responseCode", 200);
                        // In org.json, put with a null value removes the key, so the sent object
                        // has no responseHeader key at all.
                        responseJson.put("responseHeader", null);
                        responseJson.put("responseData", results);

                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, responseJson));//通过接口返回
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] error) {
                    // error[1] is used as the message, so the error array is expected to hold at
                    // least two entries.
                    LogUtils.i("applog", "------fetch------onError," + error[1]);
                        try {
                            JSONObject responseJson = new JSONObject();
                            // Failures use responseCode -1 together with ERROR status, so the page
                            // can branch on either one.
                            responseJson.put("responseCode", -1);
                            responseJson.put("responseHeader", null);
                            responseJson.put("responseData", error[1]);

                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, responseJson));//通过接口返回
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            try {
                JSONObject object = new JSONObject();
                object.put("responseCode", -1);
                object.put("responseHeader", null);
                // Null again removes the key, so this envelope carries only responseCode -1.
                object.put("responseData", null);

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, object));//通过接口返回
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }

        return true;
    }


}
