/*
 * Cordova plugin registered as "adHocService". It logs each call with LoganCordovaManager and the
 * stored web URL, then handles "track" and "getNumberFlag" in any letter case. track reads the
 * name and number from the first argument object and returns true. getNumberFlag reads the flag
 * name and default value, and sends a result only when that parsing fails. Other actions, and any
 * exception thrown while dispatching, fall through to the CordovaPlugin base implementation.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHocService extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try{
            // Every call is reported before dispatch, even for actions this plugin does not
            // handle.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "adHocService");

            com.pelverix.cordova.CallbackContext mContext = new com.pelverix.cordova.CallbackContext(callbackContext);

            LogUtils.i("applog", "------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));

            if ("track".equalsIgnoreCase(action)) {
                return track(args, mContext);
            } else if ("getNumberFlag".equalsIgnoreCase(action)) {
                return getNumberFlag(args, mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
		// Reached for unmatched actions, or after an exception in the block above.
		return super.execute(action, args, callbackContext);
	}

	private boolean track(JSONArray args, com.pelverix.cordova.CallbackContext mContext) throws JSONException {
        try{
            JSONObject jsonObject = args.getJSONObject(0);

            // Missing keys or a missing first argument throw. The exception is printed, and true
            // is still returned.
            jsonObject.getString("track_name");
            jsonObject.getInt("track_number");
        }catch (Exception e){
            e.printStackTrace();
        }

        return true;
	}

	private boolean getNumberFlag(JSONArray args, final com.pelverix.cordova.CallbackContext mContext) throws JSONException {
        try{
            JSONObject jsonObject = args.getJSONObject(0);

            jsonObject.getString("flag_name");
            jsonObject.getInt("default_value");
        }catch (Exception e){
            e.printStackTrace();
            // On a missing or badly typed "flag_name" or "default_value", the JavaScript side gets
            // OK with the value 0.
            mContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, 0));
        }
        return true;
	}
}
