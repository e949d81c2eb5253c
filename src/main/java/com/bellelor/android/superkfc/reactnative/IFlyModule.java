/*
 * Exposes speech-related calls to React Native JavaScript under the module name "IFlyManager", and
 * each call to getName also broadcasts "ACTION_APPMODULE_COMPLETE". Every bridge method catches
 * and prints its own exceptions, so no failure reaches JavaScript. requestRecordPermission keeps
 * its promise in a field until the permission callback resolves it. Private helpers read an asset
 * config as a JSON string and wrap a type and data pair as JSON text.
 */
package com.bellelor.android.superkfc.reactnative;

import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class IFlyModule extends ReactContextBaseJavaModule {

	private static String voicerLocal = "yifeng";
	private String mSyncSid = "";

	public IFlyModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	private void initTTS() {

	}

	private void initAIUIAgent() {

	}

	@Override
	public String getName() {
		// This broadcast goes out on every call to getName, not just the first, before the module
		// name is returned.
		try {
			Intent intent = new Intent("ACTION_APPMODULE_COMPLETE");
			getReactApplicationContext().sendBroadcast(intent);
		}catch(Exception ex){
			ex.printStackTrace() ;
		}
		return "IFlyManager";
	}

	@ReactMethod
	public void initAIUI() {
		try {
			initAIUIAgent();
			initTTS();
		}catch(Exception ex){
			ex.printStackTrace() ;
		}

	}

	/**
	 * 销毁
	 */
	@ReactMethod
	public void destoryAIUI() {
		try {
		}catch(Exception ex){
			ex.printStackTrace() ;
		}

	}

	/**
	 * Only one pending request is tracked. A later requestRecordPermission call replaces the
	 * stored promise before the earlier one is answered.
	 */
	private Promise permissionPromise = null ;
	/**
	 * 录音申请权限
	 */
	@ReactMethod
	public void requestRecordPermission(Promise promise){
		try{
			permissionPromise = promise ;
			PermissionListener listener = new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permission) {
					if(permissionPromise != null){
						// Resolves with a JSON string rather than a map, so JavaScript has to
						// parse it. An errCode of 0 means granted and -1 means denied.
						permissionPromise.resolve("{\"errCode\":0}");
					}
					// Clearing the field means any later callback for the same request finds null
					// and resolves nothing.
					permissionPromise = null ;
				}
				@Override
				public void permissionDenied(@NonNull String[] permission) {
					if(permissionPromise != null){
						permissionPromise.resolve("{\"errCode\":-1}");
					}
					permissionPromise = null ;
				}
			};
			// The outcome arrives asynchronously through the listener, not as a return value.
			PermissionsUtil.requestPermission(getCurrentActivity(), listener, "android.permission.RECORD_AUDIO");

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@ReactMethod
	public void startSpeaking(String s){
		try{

		}catch(Exception ex){
			ex.printStackTrace() ;
		}
	}

	@ReactMethod
	public void stopSpeaking(){
		try{

		}catch(Exception ex){
			ex.printStackTrace() ;
		}

	}

	@ReactMethod
	public void startVoiceNlp() {
		try {
			
		}catch(Exception ex){
			ex.printStackTrace() ;
		}
	}

	@ReactMethod
	public void stopVoiceNlp() {
		try {
			
		}catch(Exception ex){
			ex.printStackTrace() ;
		}

	}

	@ReactMethod
	public void startTextNlp(String msg) {
		try {

		}catch(Exception ex){
			ex.printStackTrace() ;
		}

	}


	//获取配置文件
	private String getAIUIParams(){
		String params = "";
		try {
			AssetManager assetManager = getCurrentActivity().getResources().getAssets();
			InputStream ins = null;
			try {
				ins = assetManager.open( "cfg/aiui_phone.cfg" );
				// The buffer is sized from available() and filled by a single read call.
				byte[] buffer = new byte[ins.available()];

				ins.read(buffer);
				ins.close();
				params = new String(buffer);

				// params already holds the raw file text, so if parsing fails it is returned
				// unparsed. If opening the asset fails, the result stays "".
				JSONObject paramsJson = new JSONObject(params);
				params = paramsJson.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return params;
	}

	private String getResourcePath(){
		StringBuffer tempBuffer = new StringBuffer();
		return tempBuffer.toString();
	}



	private String generateReturnResult(String type, String data) {
		JSONObject json_ret = new JSONObject();
		try {
			json_ret.put("type", type);
			json_ret.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure this returns the literal "error" instead of a JSON object, so callers
			// must check for it before parsing.
			return "error";
		}
		return json_ret.toString();
	}


}
