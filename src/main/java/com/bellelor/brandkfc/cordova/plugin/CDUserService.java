/*
 * Cordova plugin that answers "getUser" with the logged-in user's JSON and "getCity" with a stored
 * city array. getUser asks LoginManager for a status code and JSON text, adds the device model,
 * and fills in a default photo and nickname derived from the phone number. getCity parses the
 * KEY_CITY property. Both send status OK even when lookups fail, returning an empty object or
 * array instead, so JavaScript can tell failure apart only by the empty payload.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户服务
 */
public class CDUserService extends CordovaPlugin {

    public static final String COMMAND_GET_USER = "getUser";
    public static final String COMMAND_GET_CITY = "getCity";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------UserService,action=" + action);

        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "userService");
            com.pelverix.cordova.CallbackContext callback = new com.pelverix.cordova.CallbackContext(callbackContext);

            if (COMMAND_GET_USER.equalsIgnoreCase(action)) {
                return getUser(args, callback);
            } else if (COMMAND_GET_CITY.equalsIgnoreCase(action)) {
                return getCity(args, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Unknown actions, and any Throwable from routing, end in the base implementation, which
        // by default treats the action as unhandled.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 获取用户信息
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean getUser(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {

        if (callbackContext != null) {
            JSONObject user_json = new JSONObject();

            try {
                // The returned array holds a numeric status code at index 0 and JSON text at index
                // 1.
                String userObject[] = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1, null);

                // A non-numeric code throws NumberFormatException, which is caught below, so the
                // reply stays {}. Only code 0 with non-empty text fills the user object; for
                // example, code "1" sends {}.
                int code = Integer.valueOf(userObject[0]).intValue();
                if (code == 0 && StringUtils.isNotEmpty(userObject[1])) {
                    // If the text is not a JSON object, the constructor throws and the reply is
                    // the initial empty object.
                    user_json = new JSONObject(userObject[1]);

                    try {
                        user_json.put("deviceName", DeviceUtils.getMODEL());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Both defaults are derived from "phone". If it is absent, getString throws
                    // and any remaining missing fields stay unset, though deviceName has already
                    // been added.
                    try {
                        if (!JSONUtils.isJsonHasKey(user_json, "photo")) {
                            user_json.put("photo", HomeManager.getInstance().getDefaultHeader(cordova.getActivity(), user_json.getString("phone")));
                        }
                        if (!JSONUtils.isJsonHasKey(user_json, "nickname")) {
                            user_json.put("nickname", HomeManager.getInstance().getDefaultUserName(cordova.getActivity(), user_json.getString("phone")));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    LogUtils.i("applog", "------getUser," + user_json.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is sent on every path that reaches here, including after failures, with
            // whatever user_json holds at that point.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, user_json));
        }

        return true;
    }

    /**
     * 获取城市信息
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean getCity(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {

        try {
            LogUtils.i("applog", "------getCity,");
            // Starts empty, so a missing or invalid KEY_CITY still answers OK with [].
            JSONArray cities_json = new JSONArray();

            try {
                // KEY_CITY must hold a JSON array string; otherwise the constructor throws.
                cities_json = new JSONArray(SmartStorageManager.getProperty("KEY_CITY", cordova.getActivity()));

                LogUtils.i("applog", "------getCity," + cities_json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The outer catch only covers logging and sending, and a failure there means no reply
            // is sent.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, cities_json));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
