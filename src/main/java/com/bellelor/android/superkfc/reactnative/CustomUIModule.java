/*
 * Exposes getAddress to React Native under the name CustomUIManager. It opens the city selection
 * screen and settles the caller's promise with the chosen city. The promise waits in
 * mPickerPromise between startActivityForResult with request code 3000 and the listener registered
 * in the constructor. On RESULT_OK the listener resolves the promise with the CITYSELECTED extra.
 * Otherwise it rejects with code -2. In both cases it then clears the field. Each call and result
 * is also reported to LoganManager, whose exceptions are caught and printed.
 */
package com.bellelor.android.superkfc.reactnative;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.cityselected.CitySelectedActivity;
import com.bellelor.android.superkfc.services.LoganManager;

/**
 * 描述：自定义的原生控件
 */

public class CustomUIModule extends ReactContextBaseJavaModule {

	/**
	 * Holds one pending request only. A second getAddress before a result replaces the earlier
	 * promise.
	 */
	private Promise mPickerPromise;

	private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

		@Override
		public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
			switch (requestCode) {
				// 3000 matches the request code used in getAddress. Results for other request
				// codes are ignored.
				case 3000:
					if (mPickerPromise != null) {
						if (resultCode == Activity.RESULT_OK) {
							String cityinfo = intent
									.getStringExtra("CITYSELECTED");
							mPickerPromise.resolve(cityinfo);

							try {
								LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), cityinfo);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						} else {
							mPickerPromise.reject("-2", "cancel");
						}
						// Cleared for every result code once the promise is settled.
						mPickerPromise = null;
					}
					break;
			}
		}
	};

	/**
	 * 方法说明： CustomUIModule [实例化对象]
	 *
	 * @param [reactContext]
	 */
	public CustomUIModule(ReactApplicationContext reactContext) {
		super(reactContext);

		reactContext.addActivityEventListener(mActivityEventListener);
	}

	@Override
	public String getName() {
		return "CustomUIManager";
	}

	@ReactMethod
	public void getAddress(final Promise promise) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getAddress", new Object[]{}, getName(), null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Stored before launching so the result listener can find it. If the launch throws, the
		// field is cleared and the promise rejected with the exception.
		mPickerPromise = promise;
		try {
			Intent intent = new Intent(getCurrentActivity(), CitySelectedActivity.class);
			getCurrentActivity().startActivityForResult(intent, 3000);
		} catch (Throwable e) {
			e.printStackTrace();
			mPickerPromise = null;
			promise.reject("getAddress", e);
		}
	}
}
