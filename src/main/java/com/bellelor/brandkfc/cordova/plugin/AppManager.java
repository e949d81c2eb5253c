/*
 * Cordova plugin that lets a web page close or retitle the activity hosting it. Each call is first
 * reported to LoganCordovaManager, and the stored web URL is logged. stopTopApp finishes the
 * current activity unless it is missing or already finishing. setTopAppTitle applies an optional
 * "title" and "isShow" to the hosting SysContainerBaseActivity and answers success or error.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.hp.belderia.SocialJsonUtil;
import com.bellelor.android.superkfc.ui.SysContainerBaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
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
 * Cordova plugin "belderia.appmanager". Actions are matched case-insensitively. Unknown actions
 * and exceptions are left to the base class.
 */
public class AppManager extends CordovaPlugin {
	/**
	 * Action names compared with equalsIgnoreCase in execute.
	 */
	public static final String COMMAND_STOPTOPAPP = "stopTopApp";
	public static final String COMMAND_SETTOPAPPTITLE = "setTopAppTitle";
	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
        try{
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, data, "belderia.appmanager");

            com.pelverix.cordova.CallbackContext mContext = new com.pelverix.cordova.CallbackContext(callbackContext);

            LogUtils.i("applog","------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));

            // Only these two actions return early. Everything else reaches super.execute.
            if (COMMAND_STOPTOPAPP.equalsIgnoreCase(action)) {
                return stopTopApp(data, mContext);
            } else if (COMMAND_SETTOPAPPTITLE.equalsIgnoreCase(action)) {
                return setTopAppTitle(data, mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
		return super.execute(action, data, callbackContext);
	}

	/**
         * @throws JSONException
         * @Title: stopTopApp
         * @Description: 关闭应用
         * @param data 参数
         * @param mContext  回调
         * @return boolean    返回类型
         */
	private boolean stopTopApp(JSONArray data, com.pelverix.cordova.CallbackContext mContext) throws JSONException {
		// A missing or already finishing activity is treated as done, so finish is not called
		// twice.
		if (this.cordova.getActivity() == null
				|| this.cordova.getActivity().isFinishing()) {
			return true;
		}

		// No plugin result is sent. The call returns true once finish has been requested.
		this.cordova.getActivity().finish();
		return true;
	}
	/**
         * @throws JSONException
         * @Title: setTopAppTitle
         * @Description: 设置标题
         * @param data 参数
         * @param mContext  回调
         * @return boolean    返回类型
         */
	private boolean setTopAppTitle(JSONArray data, com.pelverix.cordova.CallbackContext mContext) throws JSONException {
		try {
			JSONObject json = data.getJSONObject(0);

			// Each key is optional. A payload with neither key still gets a success reply.
			if (JSONUtils.isJsonHasKey(json, "title")) {
				String title = json.getString("title");
				((SysContainerBaseActivity)this.cordova.getActivity()).setTitle(title);
			}

			// getBoolean throws if isShow is not a boolean. That exception leads to the error
			// reply below.
			if (JSONUtils.isJsonHasKey(json, "isShow")) {
				boolean isShow = json.getBoolean("isShow");
				((SysContainerBaseActivity)this.cordova.getActivity()).setShowTitle(isShow);
			}

			// Code 0 and "success" are built by SocialJsonUtil and sent with status OK.
			mContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(
					this.cordova.getActivity(), 0, "success", null)));

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gets status ERROR with code -1. A missing argument, a wrong type, or a
			// host that is not a SysContainerBaseActivity all take this path.
			mContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(
					this.cordova.getActivity(), -1, "error", null)));
		}
		return true;
	}

}
