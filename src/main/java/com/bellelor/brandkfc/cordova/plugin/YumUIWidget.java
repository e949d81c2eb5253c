/*
 * Bridges calls from the web page to native Android UI. execute logs each call and wraps the
 * Cordova callback. It then routes the action name, matched without regard to case, to a time
 * picker dialog, a search-list activity, a barcode scanner or the splash controls, and passes any
 * other action to the parent widget. The search list and the scanner reply later through
 * onActivityResult, which finds the waiting caller in mCallbackContext or mCallbackContext_2, set
 * when each activity is launched. The time picker replies from its dialog listeners, after an
 * immediate kept NO_RESULT holds the JavaScript callback open.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.cordova.plugin.NativeUIWidget;
import com.hp.belderia.domain.ClientResult;
import com.bellelor.brandkfc.services.IKFCUIManager;
import com.bellelor.brandkfc.ui.TimePickerDialog;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.scan.Scan;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumUIWidget extends NativeUIWidget {

	private static final String TAG = "YumUIWidget";
	
	/**
	 * Action names are compared with equalsIgnoreCase in execute, so "showtimepicker" or
	 * "SHOWTIMEPICKER" also matches.
	 */
	public static final String COMMAND_KEY_SHOW_TIMEPICKER = "showTimePicker";
	public static final String COMMAND_KEY_SEARCH_LIST = "openSearchList";
	public static final String COMMAND_KEY_STARTSPLASH = "startSplash";
	public static final String COMMAND_KEY_STOPSPLASH = "stopSplash";
	public static final String COMMAND_READBARCODE = "readBarcode";
	
	/**
	 * Used both by startActivityForResult for the search list and by the scanner launch, so
	 * onActivityResult tells the two apart only by which callback field is non-null.
	 */
	private static final int REQ_CODE_SEARCHLIST = 1001;

	/**
	 * Caller waiting for the search-list result; set after SearchListActivity is launched and
	 * cleared in onActivityResult once a reply is sent.
	 */
	private CallbackContext mCallbackContext;
	/**
	 * Caller waiting for a barcode scan result; set by readBarcode and cleared in onActivityResult
	 * whatever the result code.
	 */
	private CallbackContext mCallbackContext_2;
	@Override
	public boolean execute(String action, JSONArray args, final org.apache.cordova.CallbackContext callbackContext)
			throws JSONException {

		// Any exception thrown by logging or by a handler is printed and swallowed, and control
		// then falls through to super.execute with the original Cordova callback.
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.nativeUIWidget");
			// Every handler here replies through this wrapper rather than through the raw Cordova
			// callback.
			final CallbackContext currentCalbackContext = new CallbackContext(callbackContext);
			// The stored web URL is read here only to be logged.
			String org = SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity());
			LogUtils.i("applog","------web_url," + org);
			
			// The first matching action wins and its handler's return value becomes execute's
			// result; unmatched actions fall through to the parent widget.
			if (COMMAND_KEY_SHOW_TIMEPICKER.equalsIgnoreCase(action)) {
				return this.showTimePicker(args, currentCalbackContext);
			}else if (COMMAND_KEY_SEARCH_LIST.equalsIgnoreCase(action)){
				return doOpenSearchList(args, currentCalbackContext);
			}else if (COMMAND_READBARCODE.equalsIgnoreCase(action)){
				return readBarcode(args, currentCalbackContext);
			}else if(COMMAND_KEY_STARTSPLASH.equalsIgnoreCase(action)){
				return this.startSplash(args, currentCalbackContext);
			}else if(COMMAND_KEY_STOPSPLASH.equalsIgnoreCase(action)){
				return this.stopSplash(args, currentCalbackContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.execute(action, args, callbackContext);
	}
	
	
   /**
    * Looks up the UI service by the name "KFCUI_SERVICE" and runs its stopSplash on the UI thread
    * with the activity captured beforehand. Returns true whether or not the lookup throws, and
    * sends no reply to the caller.
    */
   private boolean stopSplash(final JSONArray args,final CallbackContext callbackContext){
	   LogUtils.i("applog","------stopSplash,");
		try {
			final IKFCUIManager iKFCUIManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator()
					.lookupService("KFCUI_SERVICE");
			final  Activity act = this.cordova.getActivity(); 
			this.cordova.getActivity().runOnUiThread(new Runnable()  {
				@Override
				public void run() {
					iKFCUIManager.stopSplash(act);
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
   }
	

	/**
	 * Puts the first argument object, serialized, into the "option" extra of the
	 * SearchListActivity intent. getJSONObject(0) throws JSONException when args is empty or its
	 * first entry is not an object, and execute catches that.
	 */
	private boolean doOpenSearchList(final JSONArray args,final  CallbackContext callbackContext) throws JSONException{
		cordova.setActivityResultCallback(this);
		JSONObject jsonObject = args.getJSONObject(0);
		CordovaActivity thisActivity = (CordovaActivity) this.cordova.getActivity();
		
		Intent intent = new Intent(this.cordova.getActivity(), SearchListActivity.class);
		intent.putExtra("option", jsonObject.toString());
		this.cordova.startActivityForResult(this, intent, REQ_CODE_SEARCHLIST);
		cordova.setActivityResultCallback(this);
		// Stored after the launch, so a second call before a result arrives replaces the earlier
		// waiting callback, and only the latest caller is answered.
		this.mCallbackContext = callbackContext;
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Handles the search-list reply only while a search-list caller is waiting.
		if (REQ_CODE_SEARCHLIST == requestCode &&  null != mCallbackContext ) {
			CordovaActivity thisActivity = (CordovaActivity) this.cordova.getActivity();

			switch (resultCode) {
			case Activity.RESULT_OK:
				// The "result" extra is a JSON object string that Gson parses into a map, so its
				// numbers arrive as Double, and the map goes back in a code-0 ClientResult.
				String selectedRestaurantString = intent.getExtras().getString("result");
				HashMap<String,Object> resultMap = new Gson().fromJson(selectedRestaurantString, new TypeToken<HashMap<String,Object>>() {}.getType());
				this.mCallbackContext.sendPluginResult(
						new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, resultMap).toJSONObject()));
				break;
			default:
				// A result other than RESULT_OK replies with ERROR and code -2.
				this.mCallbackContext.sendPluginResult(
						new PluginResult(PluginResult.Status.ERROR, ClientResult.generateClientResult(cordova.getActivity(), -2, null).toJSONObject()));
				break;
			}
			// Cleared for every result code once the reply is sent.
			mCallbackContext = null;
		}
		
		// the barcode scan shares the search list request code
		if (REQ_CODE_SEARCHLIST == requestCode &&  null != mCallbackContext_2 ) {
			CordovaActivity thisActivity = (CordovaActivity) this.cordova.getActivity();

			LogUtils.i("applog","------resultCode," +resultCode);
			// Only RESULT_OK and RESULT_CANCELED send a reply; any other result code sends
			// nothing, yet the field is still cleared below.
			switch (resultCode) {
			case Activity.RESULT_OK:
				String selectedRestaurantString = intent.getExtras().getString("result");
				LogUtils.i("applog","------readBarcode," + selectedRestaurantString);
				readBarcodeOK(mCallbackContext_2,selectedRestaurantString);
				break;
			case Activity.RESULT_CANCELED:
				// A cancelled scan replies ERROR with code -2 and message "cancel", the same code
				// the search list and time picker use for cancel.
				JSONObject result = SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -2, "cancel", null);
				mCallbackContext_2.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
				break;
			
			}
			mCallbackContext_2 = null;
		}
		// The parent widget also receives every result, including those already answered above.
		super.onActivityResult(requestCode, resultCode, intent);
	};

	/**
	 * 显示时间用户选择框
	 * 
	 * @param args
	 * @param currentCalbackContext
	 * @return
	 * @throws JSONException
	 */
	private boolean showTimePicker(final JSONArray args,
			final CallbackContext currentCalbackContext) throws JSONException {
		// The dialog is built and shown on the UI thread and replies later, so this method at once
		// sends a kept NO_RESULT and returns true.
		final JSONObject jsonObject = args.getJSONObject(0);
		Activity ctx = this.cordova.getActivity();

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When hourOfDay or minute is absent, the start time defaults to 0:00.
				int hour = 0;
				int minute = 0;

				// hourOfDay from 0~23, minute from 0~59

				if (jsonObject.has("hourOfDay")) {
					hour = jsonObject.optInt("hourOfDay");
				}

				if (jsonObject.has("minute")) {
					minute = jsonObject.optInt("minute");
				}

				// The minute step defaults to 1 and is passed to the dialog's constructor next to
				// the constant 1.
				int min_step = jsonObject.has("step") ? jsonObject.optInt(
						"step", 1) : 1;

				TimePickerDialog timePickerDialog = new TimePickerDialog(ctx,
						1, min_step,
						hour, minute);
				timePickerDialog
						.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(
									TimePickerDialog timePickerDialog,
									int hourOfDay, int minute) {
								// The chosen time goes back as a JSON string inside a code-0
								// ClientResult, for example {"hourOfDay":9,"minute":30}.
								JSONObject resultObject = new JSONObject();
								try {
									resultObject.put("hourOfDay", hourOfDay);
									resultObject.put("minute", minute);
								} catch (JSONException e) {
								}
								ClientResult clientResult = ClientResult
										.generateClientResult(
												YumUIWidget.this.cordova
														.getActivity(),
												0, resultObject
														.toString());
								currentCalbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.OK, clientResult
												.toJSONObject()));
							}
						});

				// 时间选择范围

				String starttime = jsonObject.has("starttime") ? jsonObject
						.optString("starttime") : "";
				String endtime = jsonObject.has("endtime") ? jsonObject
						.optString("endtime") : "";

				// 当“starttime” 晚于 hourOfDay:minute 时就在此范围选择，否则从 hourOfDay:minute 开始选
				if (!TextUtils.isEmpty(starttime)) {
					if (starttime.indexOf(" ") != -1) {
						String[] timesStr = starttime.split(" ");
						// More than one space gives more than two parts, and that, like a missing
						// colon or a non-numeric part, falls back to hourOfDay:minute.
						if (null != timesStr && timesStr.length == 2) {
							String min_time = "";
							if (timesStr[1].indexOf(":") != -1) {
								String[] strings = timesStr[1].split(":");
								if (null != strings && strings.length == 2) {
									try {
										int min_hour = Integer
												.parseInt(strings[0]);
										int min_minute = Integer
												.parseInt(strings[1]);

										if ((min_hour == hour && min_minute > minute)
												|| min_hour > hour) {
											min_time = min_hour + ":"
													+ min_minute;
											timePickerDialog.setMinTime(min_time);
										} else {
											min_time = hour + ":" + minute;
											timePickerDialog.setMinTime(min_time);
										}

									} catch (Exception e) {
										min_time = hour + ":" + minute;
										timePickerDialog.setMinTime(min_time);
									}
								} else {
									min_time = hour + ":" + minute;
									timePickerDialog.setMinTime(min_time);
								}
							} else {
								min_time = hour + ":" + minute;
								timePickerDialog.setMinTime(min_time);
							}
						} else {
							timePickerDialog.setMinTime(hour + ":" + minute);
						}
					} else {
						timePickerDialog.setMinTime(hour + ":" + minute);
					}
				} else {
					timePickerDialog.setMinTime(hour + ":" + minute);
				}

				// The part of endtime after its single space goes unparsed to setMaxTime; with no
				// space or more than one space, no maximum is set.
				if (!TextUtils.isEmpty(endtime)) {
					String max_time = "";
					if (endtime.indexOf(" ") != -1) {
						String[] timesStr = endtime.split(" ");
						if (null != timesStr && timesStr.length == 2) {
							max_time = timesStr[1];
							timePickerDialog.setMaxTime(max_time);
						}
					}
				}

				// Cancelling the dialog replies ERROR with code -2; an OK reply comes only from
				// onTimeSet.
				timePickerDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								ClientResult clientResult = ClientResult
										.generateClientResult(
												YumUIWidget.this.cordova
														.getActivity(),
												-2, null);
								currentCalbackContext
										.sendPluginResult(new PluginResult(
												PluginResult.Status.ERROR,
												clientResult.toJSONObject()));
							}
						});
				timePickerDialog.show();
			}
		});

		// NO_RESULT with keepCallback holds the JavaScript callback open, so the dialog listener's
		// later OK or ERROR can still reach it.
		PluginResult noResult = new PluginResult(
				PluginResult.Status.NO_RESULT);
		noResult.setKeepCallback(true); 
		currentCalbackContext.sendPluginResult(noResult);
		return true;
	}

	/**
	 * Launches the scanner with the shared request code and stores the callback for
	 * onActivityResult. If the launch throws, the callback is not stored and resultERROR replies
	 * at once with -1; true is returned in both cases.
	 */
	private boolean readBarcode(final JSONArray args,final CallbackContext callbackContext) {
		try{
		cordova.setActivityResultCallback(this);
		CordovaActivity thisActivity = (CordovaActivity) this.cordova.getActivity();
		Scan.getLaunchScan().launchScan(thisActivity, REQ_CODE_SEARCHLIST);
		cordova.setActivityResultCallback(this);
		this.mCallbackContext_2 = callbackContext;
		}catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
	    return true;
	}
	
	/**
	 * Builds the success reply {content: scanned text, message: "", result: 0} and sends it as OK;
	 * a null callback sends nothing.
	 */
	private void readBarcodeOK(CallbackContext callbackContext,String code){
		 if (callbackContext != null) {
			 	JSONObject rObj = new JSONObject();
				try {
					rObj.put("content", code);
					rObj.put("message", "");
					rObj.put("result", 0);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 	LogUtils.i("applog","------readBarcodeOK," + rObj.toString());
			 	callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, rObj));
		 }
	}
	
	/**
	 * The error reply has the same shape as readBarcodeOK's, with an empty object as content and
	 * result -1, sent as ERROR.
	 */
	private void resultERROR(CallbackContext callbackContext){
		 if (callbackContext != null) {
			 	JSONObject rObj = new JSONObject();
				try {
					rObj.put("content", new JSONObject());
					rObj.put("message", "");
					rObj.put("result", -1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 	callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, rObj));
		 }
	}
	
	/**
	 * Returns true without doing anything or sending a reply.
	 */
	private boolean startSplash(final JSONArray args,final CallbackContext callbackContext) {
			return true;
	 }
}
