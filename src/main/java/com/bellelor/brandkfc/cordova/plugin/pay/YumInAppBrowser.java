/*
 * Cordova plugin that logs the stored KEY_SYSWEB_URL value and the call's arguments, then gives
 * each action to YumInAppBrowserService along with the current activity and returns that service's
 * result.
 */
package com.bellelor.brandkfc.cordova.plugin.pay;

import android.annotation.SuppressLint;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import org.apache.cordova.CallbackContext;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
* @Description: cordova容器插件
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class YumInAppBrowser extends CordovaPlugin {
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Reading or logging the URL may fail; the error is printed and the action is still
		// dispatched.
		try{
			Object url=SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity());
			LogUtils.i("applog","------web_url,"+url);
		}catch(Exception e){
			e.printStackTrace();
		}
		LogUtils.i("applog","------YumInAppBrowser,"+args.toString());
		YumInAppBrowserService service = YumInAppBrowserService.getInstance();
		// The instance from getInstance receives the current activity before each execute call.
		service.setActivity(cordova.getActivity());
		return	service.execute(action, args, callbackContext);
	}
}
