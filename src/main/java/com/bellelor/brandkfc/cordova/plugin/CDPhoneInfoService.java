/*
 * Answers three web calls: return a device fingerprint string, and start or stop sensor data
 * collection through SDKEntry. execute logs the call, wraps the callback and matches action names
 * ignoring case; unmatched names and exceptions fall through to CordovaPlugin.execute. getId
 * answers OK on every path, using an empty string when the fingerprint is empty or its lookup
 * throws, so an empty string is the only sign of failure. beginReport and endReport send no result
 * back.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.msec.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CDPhoneInfoService extends CordovaPlugin {

	public static final String COMMAND_getId = "getId";
	public static final String COMMAND_beginReport = "beginReport";
	public static final String COMMAND_endReport = "endReport";

	public CDPhoneInfoService() {
	}

	/**
	 * Executes the request.
	 *
	 * @param action          The action to execute.
	 * @param args            JSONArry of arguments for the plugin.
	 * @param callbackContext The callback context from which we were invoked.
	 */
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog","------CDPhoneInfoService,action="+action);
		try {
			//activity生命周期流程日志记录
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(),action,args,"phoneInfoService");
			final com.pelverix.cordova.CallbackContext context=new com.pelverix.cordova.CallbackContext(callbackContext);

			LogUtils.i("applog","------web_url,"+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));
			if (COMMAND_getId.equalsIgnoreCase(action)) {
				return getId(context);
			}else if(COMMAND_beginReport.equalsIgnoreCase(action)){
				return beginReport(context);
			}else if(COMMAND_endReport.equalsIgnoreCase(action)){
				return endReport(context);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// Reached for unknown actions and after an exception in the dispatch above.
		return super.execute(action, args, callbackContext);
	}

	/**
	 * The empty-fingerprint branch and the catch both send OK with "", so the JavaScript side
	 * never sees an ERROR status from this call.
	 */
	private boolean getId(final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try{
			LogUtils.i("applog","------getId,");
			String fingerprint= HomeManager.getInstance().getFingerprint(cordova.getActivity());
			if (StringUtils.isNotEmpty(fingerprint)){
				PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,fingerprint);
				callbackContext.sendPluginResult(pluginResult);
			}else {
				PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,"");
				callbackContext.sendPluginResult(pluginResult);
			}

		}catch (Exception e){
			e.printStackTrace();
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,"");
			callbackContext.sendPluginResult(pluginResult);
		}
		return true;
	}

	private boolean beginReport(final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try{
			LogUtils.i("applog","------beginReport,");
			try{
				// start is called with a null first argument and an empty map before the sensor
				// collector is started with the Application. Both calls share one try, so if start
				// throws, the collector is not started.
				SDKEntry.INSTANCE(cordova.getActivity()).start(null, new HashMap<String, String>());

				SDKEntry.INSTANCE(cordova.getActivity()).startSensorCollector(cordova.getActivity().getApplication());
			}catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

	private boolean endReport(final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try{
			LogUtils.i("applog","------endReport,");
			try{
				// Calls postSensorBack on the instance for the current activity; any failure is
				// only printed, and JavaScript gets no result either way.
				SDKEntry.INSTANCE(cordova.getActivity()).postSensorBack();
			}catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

}
