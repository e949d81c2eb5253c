/*
 * Exposes one Cordova action, pay. It passes the order string from the web page to the payment
 * manager found in the app's service locator. execute wraps the Cordova callback in the project
 * CallbackContext, and pay's listener answers it later with OK, code 0 and the parsed result.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.text.TextUtils;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.service.IAlipayManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDAlipayService extends CordovaPlugin  {
	private static final String ACTION_PAY = "pay"; 

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		LogUtils.i("applog", "------CDAlipayService,action=" + action);

		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "alipayService");
			com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
			LogUtils.i("applog", "------web_url,"
					+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",
							cordova.getActivity()));
			if (ACTION_PAY.equalsIgnoreCase(action)) {
				return pay(args, context);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return super.execute(action, args, callbackContext);
    }


	/*
	 * 支付
	 */
	private boolean pay(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext)
			throws JSONException {
		// args[0] is passed through unchanged. A missing element makes getString throw into
		// execute's catch. An empty string returns true without sending any result, so the page's
		// callback is not answered.
		String payInfo=args.getString(0);//参数
		if (payInfo == null || TextUtils.isEmpty(payInfo)) {
			return true;
		}

		IAlipayManager alipayManager = (IAlipayManager) BeldeRia.singleton()
				.getServiceLocator()
				.lookupService("SMARTMOBILEALIPAY_MANAGER");
		alipayManager.payv2(cordova.getActivity(), payInfo,new IAlipayManager.CallbackListener() {
			
			// If resultStr is not a JSON object, the empty object made first is sent instead,
			// still as OK code 0.
			@Override
			public void onSuccess(String resultStr) {
				JSONObject result = new JSONObject();
				try {
					 result = new JSONObject(resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callbackContext
				.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0,"success",result)));
				LogUtils.i("applog", "------支付成功,"+ resultStr);
				
			}
		});

		return true;
	}
}
