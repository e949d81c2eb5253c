/*
 * Gives React Native, under the name StorageManager, read, batch read, write and remove access to
 * the key-value store returned by the STORAGE_SERVICE lookup. Absent values come back as the
 * string "null" rather than JS null. The key KEY_DEVICEINFO in a batch read is answered with a
 * JSON string of device and app details built on the fly. Each call is first reported to
 * LoganManager, whose exceptions are caught and printed so the storage work still runs. Removing
 * KEY_USER also broadcasts ACTION_CONTAINER_CLOSE from the current activity.
 */
package com.bellelor.android.superkfc.reactnative;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IStorageManager;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.brandkfc.AppProps;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：本地存储
 */

public class StorageModule extends ReactContextBaseJavaModule {

	public Context context;

	public StorageModule(ReactApplicationContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public String getName() {
		return "StorageManager";
	}

	@ReactMethod
	public void readProperty(String key, Promise promise) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "readProperty", new Object[]{key}, getName(), null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String res = ((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).getProperty(key);
		// A missing key resolves with the string "null", while the log call still receives the
		// real null.
		if (res == null) {
			promise.resolve("null");
		} else {
			promise.resolve(res);
		}

		try {
			LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), res);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void readBatchProperties(String keys, Promise promise) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "readBatchProperties", new Object[]{keys}, getName(), null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		IStorageManager manager = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");

		try {

			String deviceinfo;

			// keys must be a JSON array of strings. For example, ["KEY_USER","KEY_DEVICEINFO"]
			// gives {"KEY_USER":"null","KEY_DEVICEINFO":"{...}"} when KEY_USER is unset. The
			// device info is a nested JSON string, not an object.
			JSONArray array = new JSONArray(keys);

			JSONObject json = new JSONObject();

			for (int i = 0; i < array.length(); i++) {
				String key = array.getString(i);
				if (TextUtils.equals("KEY_DEVICEINFO", key)) {
					deviceinfo = getDeviceInfo();
					json.put("KEY_DEVICEINFO", deviceinfo);
				} else {
					String value = manager.getProperty(key);
					if (value == null) {
						value = "null"; //没有相关值返回 "null" 字符串
					}
					json.put(key, value);
				}
			}

			promise.resolve(json.toString());
			try {
				LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json.toString());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Malformed keys resolve the whole call with "null", the same string used for a single
			// missing value.
			promise.resolve("null");

			try {
				LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}

	}

	private String getDeviceInfo() {
		JSONObject json = new JSONObject();
		AppProps.singleton().getMobiletId();

		try {
			json.put("deviceId", DeviceTools.getDeviceToken(getCurrentActivity()));
			json.put("deviceType", "android");
			json.put("currentContainerVer", DeviceUtils.getVersionName(getCurrentActivity()));
			// The trailing slash is appended here, so sourceRoot always ends in one.
			json.put("sourceRoot", FileUtils.getExternalDir(getCurrentActivity(), null, 0) + "/");
			json.put("mobilet", "brandKFC");
			json.put("versionFlag", "P");
			json.put("macAddress", DeviceTools.getMockAddress(getCurrentActivity()));
			json.put("resourceVersion", DeviceUtils.getVersionName(getCurrentActivity()));
			json.put("downloadUrl",AppProps.singleton().getDistributeUrl());
			json.put("sec", ServiceConfig.getBrandClientSec());
			json.put("talkingDataId", TCAgent.getDeviceId(getCurrentActivity()));
			json.put("jpushid",JPushInterface.getRegistrationID(getCurrentActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure returns "null", which then becomes the KEY_DEVICEINFO value in the
			// batch result.
			return "null";
		}

		return json.toString();
	}

	@ReactMethod
	public void persistProperty(String key, String value) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "persistProperty", "persistProperty", new Object[]{ key, value}, getName(), null);
			LoganManager.getInstance().resolveReactMethodExecute("persistProperty", "");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).persistProperty(key, value);
	}

	@ReactMethod
	public void removeProperty(String key) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "removeProperty", "removeProperty", new Object[]{key}, getName(), null);
			LoganManager.getInstance().resolveReactMethodExecute("removeProperty", "");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The key is removed before the broadcast. With no current activity the store is still
		// cleared but nothing is broadcast.
		try {
			((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).removeProperty(key);
			if (TextUtils.equals(key, "KEY_USER")) {
				Intent userOutIntent = new Intent("ACTION_CONTAINER_CLOSE");
				if (getCurrentActivity() != null) {
					getCurrentActivity().sendBroadcast(userOutIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
