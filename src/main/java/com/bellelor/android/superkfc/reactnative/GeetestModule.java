/*
 * Bridges a Geetest captcha flow and SMS code sending to React Native under the name JYSms.
 * JYSMSSend first asks the server for an SMS. Response codes 5910060 and 5910061 open the captcha
 * with type 1 or 2. On captcha success the result is sent back with the phone to request the code
 * again, and that response goes through smscode_response once more. getGeetest and getGeetestGUI
 * open the captcha directly and resolve with the renamed geetest_ fields. jypromise, jyphone,
 * sendSmsCode and event_id are shared across these calls, so the most recent call decides how a
 * captcha success is handled.
 */
package com.bellelor.android.superkfc.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.geetest.android.sdk.GTManager;
import com.geetest.android.sdk.Geetest;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GeetestModule extends ReactContextBaseJavaModule {

	private Geetest captcha;
	private Promise jypromise;
	private String jyphone;
	/**
	 * True after JYSMSSend, false after getGeetest or getGeetestGUI. It decides whether a captcha
	 * success triggers an SMS request or resolves the promise with the captcha fields.
	 */
	private boolean sendSmsCode;
	private IUIManager uiManager;

	/**
	 * Set from the second response field when the server answers 5910060 or 5910061. It is added
	 * to every later captcha result and is never reset in this class.
	 */
	String event_id;

	/**
	 * 方法说明： GeetestModule [实例化对象]
	 *
	 * @param [reactContext]
	 */
	public GeetestModule(ReactApplicationContext reactContext) {
		super(reactContext);
		captcha = new Geetest(getCurrentActivity());
	}

	//弹出极验验证界面
	public void smscode(final Promise promise, final int rt) {
		try {
			GTManager.getInstance().startCustomVerify(getCurrentActivity(), rt, new GTManager.IGTDialogResult() {
				public void success(Map<String, String> result, JSONObject response_string, JSONObject gt) {
					LogUtils.i("applog", "------success,");
					result.put("rt", "" + rt);
					if (event_id != null) {
						result.put("event_id", event_id);
					}
					try {
						JSONObject resultV = new JSONObject(result);
						if (sendSmsCode) {
							smscode_imageSuccess(result);
						} else {
							//转换为 geetest_ 前缀的参数名
							result.put("geetest_challenge", result.get("gtChallenge"));
							result.put("geetest_validate", result.get("gtValidate"));
							result.put("geetest_seccode", result.get("gtSeccode"));
							result.remove("gtChallenge");
							result.remove("gtValidate");
							result.remove("gtSeccode");

							JSONObject resultX = new JSONObject(result);
							// The promise resolves with a string such as
							// {"errCode":0,"data":{...,"success":1}}, not with a map.
							resultX.put("success", 1);

							JSONObject jsonObj = new JSONObject();
							jsonObj.put("errCode", 0);
							jsonObj.put("data", resultX);
							promise.resolve(jsonObj.toString());
							try {
								LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), resultX);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void fail() {
					LogUtils.i("applog", "------fail,");
					// A failed or closed captcha resolves with an empty string rather than
					// rejecting, so the JS side sees "" instead of an error.
					promise.resolve("");
					try {
						LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void JYSMSSend(final String phone, final Promise promise) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "JYSMSSend", new Object[]{phone}, getName(), null);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		GTManager.getInstance().initGT(getCurrentActivity());

		// jyphone and jypromise are kept for the second SMS request made after the captcha
		// succeeds.
		jyphone = phone;
		jypromise = promise;
		sendSmsCode = true;
		smscodeRC(phone, promise);
	}

	@ReactMethod
	public void getGeetestGUI(final String evalJson, final Promise promise) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getGeetestGUI", new Object[]{evalJson}, getName(), null);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// eval_code 61 selects captcha type 2. Null or malformed JSON, a missing key or any other
		// code keeps type 1.
		int type = 1;
		if (evalJson != null) {
			try {
				JSONObject json = new JSONObject(evalJson);
				int eval_code = json.getInt("eval_code");
				if (eval_code == 61) {
					type = 2;
				}
			} catch (Exception e) {

			}
		}
		final int finalTypeGeetest = type;

		GTManager.getInstance().initGT(getCurrentActivity());

		jypromise = promise;
		sendSmsCode = false;
		// The dialog is opened on the UI thread because React methods are not called on it.
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				smscode(jypromise, finalTypeGeetest);
			}
		});
	}

	@ReactMethod
	public void getGeetest(final Promise promise) {
		try {
			LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getGeetest", new Object[]{}, getName(), null);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		GTManager.getInstance().initGT(getCurrentActivity());

		jypromise = promise;
		sendSmsCode = false;

		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				smscode(jypromise, 1);
			}
		});
	}

	//发送短信验证码(只负责发送)
	public void smscodeRC(String phone, final Promise promise) {
		// The UI service is looked up once and then reused by both send paths to show and stop the
		// busy dialog.
		if (uiManager == null) {
			uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		}

		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(getCurrentActivity(), "数据加载中...", null);
			}
		});

		// Stores the fingerprint and starts the SDK collectors before the request. Any failure
		// here is ignored so the SMS request still goes out.
		try {
			updateUcUUID(getCurrentActivity());
			SDKEntry.INSTANCE(getCurrentActivity()).start(null, new HashMap<>());
			SDKEntry.INSTANCE(getCurrentActivity()).startSensorCollector(getCurrentActivity().getApplication());
		} catch (Exception e) {

		}
		LoginManager.getInstance().smscodeRCV2(getCurrentActivity(), phone, null, null, new IHttpRep() {
			// A request error stops the busy dialog and falls back to the type 1 captcha instead
			// of settling the promise.
			public void onError(String[] str) {
				LogUtils.i("applog", "------onError,smscodeRC," + str[1]);
				uiManager.stopBusyDialog(getCurrentActivity());
				if (jypromise != null) {
					UiThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							smscode(jypromise, 1);
						}
					});
				}

			}

			public void onComplete(String responseBody) {

				LogUtils.i("applog", "------------onComplete,smscodeRC," + responseBody);

				smscode_response(responseBody, promise);
			}
		});
	}

	/**
	 * Dispatches on the first parsed field. Codes 0, 5910100 and any other code resolve the
	 * promise with the raw body. Codes 5910060 and 5910061 store event_id and reopen the captcha
	 * with type 1 or 2 without settling the promise. A parse failure, such as a non-numeric code,
	 * also reopens the type 1 captcha.
	 */
	public void smscode_response(String responseBody, Promise promise) {
		try {
			// The busy dialog is closed before parsing, both for the first request and for the one
			// after the captcha.
			uiManager.stopBusyDialog(getCurrentActivity());
			String[] responseJson = LoginManager.getInstance().getSmscodeJson(getCurrentActivity(), responseBody, 2);
			if (Integer.valueOf(responseJson[0]) == 0) {
				promise.resolve(responseBody);
			} else if (Integer.valueOf(responseJson[0]) == 5910060) {
				event_id = responseJson[1];
				if (jypromise != null) {
					UiThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							smscode(jypromise, 1);
						}
					});
				}
			} else if (Integer.valueOf(responseJson[0]) == 5910061) {
				event_id = responseJson[1];
				if (jypromise != null) {
					UiThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							smscode(jypromise, 2);
						}
					});
				}
			} else if (Integer.valueOf(responseJson[0]) == 5910100) {
				promise.resolve(responseBody);
				try {
					LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), responseBody);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				//其他情况直接返回
				promise.resolve(responseBody);
				try {
					LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), responseBody);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			if (jypromise != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						smscode(jypromise, 1);
					}
				});
			}
		}
	}


	//验证通过后发送短信验证码(只负责发送)
	public void smscode_imageSuccess(final Map<String, String> geetest) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(getCurrentActivity(), "数据加载中...", null);
			}
		});
		LoginManager.getInstance().svcto_smscodeV2(getCurrentActivity(), geetest, jyphone, null, null, new IHttpRep() {
			public void onError(String[] str) {
				LogUtils.i("applog", "------svcto_smscode------onError," + str[1]);
				uiManager.stopBusyDialog(getCurrentActivity());
				if (jypromise != null) {
					jypromise.resolve("");
					try {
						LoganManager.getInstance().resolveReactMethodExecute(jypromise.toString(), "");
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

			}

			public void onComplete(String responseBody) {

				LogUtils.i("applog", "------svcto_smscode------onComplete," + responseBody);
				uiManager.stopBusyDialog(getCurrentActivity());
				smscode_response(responseBody, jypromise);

			}
		});
	}

	public void updateUcUUID(Context context) {
		try {
			String fp = SDKEntry.INSTANCE(context).getuuid();

			LogUtils.i("applog", "------uuid," + fp);

			// Only a non-empty fingerprint overwrites KEY_RCFINGERPRINT, so an empty one keeps the
			// previous value.
			if (StringUtils.isNotEmpty(fp)) {
				SmartStorageManager.setProperty("KEY_RCFINGERPRINT", fp, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public String getName() {
		return "JYSms";
	}

}
