/*
 * Lets React Native show or hide a tab bar entry by index, under the module name TabBarService, by
 * casting the current activity to ITabbarHandler. The appId given at construction is passed with
 * each call to LoganManager. Logging and the tab change are wrapped separately, so a logging
 * failure does not stop the change. A missing or non-handler activity only prints the exception.
 */
package com.bellelor.android.superkfc.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.interfaces.ITabbarHandler;

/**
 * 描述：tabbar管理
 */

public class TabBarService extends ReactContextBaseJavaModule {
	String mAppId = "";

	public TabBarService(ReactApplicationContext reactContext,String appId) {
		super(reactContext);
		mAppId = appId;
	}

	@Override
	public String getName() {
		LogUtils.i("applog", "------TabBarService,");
		return "TabBarService";
	}

	@ReactMethod
	public void show(int index) {
		try {
			LogUtils.i("applog", "------show,");
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "show", "show", new Object[]{index}, getName(), mAppId);
			LoganManager.getInstance().resolveReactMethodExecute("show", "");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// A null activity or one that does not implement ITabbarHandler throws here. The exception
		// is caught, so the call does nothing.
		try {
			((ITabbarHandler) getCurrentActivity()).show(index);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void hide(int index) {
		try {
			LogUtils.i("applog", "------hide,");
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "hide", "hide", new Object[]{index}, getName(), mAppId);
			LoganManager.getInstance().resolveReactMethodExecute("hide", "");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Same cast as in show. The index is passed straight to the handler without range checks.
		try {
			((ITabbarHandler) getCurrentActivity()).hide(index);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
