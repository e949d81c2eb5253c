/*
 * Implements a Cordova plugin with two actions: one reports whether a fixed app package is
 * installed, and the other starts an ElecPay payment and later returns its outcome. execute logs
 * each call, wraps the Cordova callback and picks the action by name, ignoring case. pay keeps the
 * callback in mCallbackContext and registers the plugin for activity results. onActivityResult
 * then passes the returned intent to ElecPay and answers that stored callback once before clearing
 * it. Only one pending payment callback is held, so a second pay call replaces the first.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.content.Intent;

import com.example.elecpaysdk.ElecPay;
import com.example.elecpaysdk.PaySuccessCallback;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 中银电子卡支付
 */
public class CDElectronicPayService extends CordovaPlugin {

    /**
     * The pending payment callback, set by pay and set back to null after one result is sent, so
     * later results find nothing to answer.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext)
            throws JSONException {
        LogUtils.i("applog", "------CDElectronicPayService,action=" + action);
        LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "electronicPayService");
        CallbackContext context = new CallbackContext(callbackContext);
        if ("pay".equalsIgnoreCase(action)) {
            return pay(args, context);
        } else  if ("isInstalled".equalsIgnoreCase(action)) {
            return isInstalled(args, context);
        }
        // Other action names go to the base class, which by default returns false so Cordova
        // treats the action as unknown.
        return super.execute(action, args, callbackContext);
    }

    private boolean isInstalled(JSONArray args, CallbackContext callbackContext) throws JSONException{
        try {
            LogUtils.i("applog", "------isInstalled,");
            // Always answers OK with a boolean; a failed lookup is reported as false, not as an
            // error.
            if(DeviceUtils.isAppInstalled(cordova.getActivity(), "com.boc.wallet")) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
        return true;
    }

    private boolean pay(JSONArray args, CallbackContext callbackContext){
        try {
            // Needs four string arguments in this order; a missing index throws JSONException,
            // which the catch below reports as ERROR "-1".
            String tranType = args.getString(0);
            String tranCode = args.getString(1);
            String orderNo = args.getString(2);
            String amount = args.getString(3);
            mCallbackContext = callbackContext;
            // Example: args ["A","B","N1","9.90"] give
            // "tranType=A&tranCode=B&amount=9.90&orderNo=N1"; amount is placed before orderNo, and
            // values are appended without escaping.
            String orderInfo = new StringBuffer().append("tranType=").append(tranType).append("&")
                    .append("tranCode=").append(tranCode).append("&")
                    .append("amount=").append(amount).append("&")
                    .append("orderNo=").append(orderNo)
                    .toString();
            LogUtils.i("applog", "------ElectronicPayService,orderInfo," + orderInfo);
            ElecPay.getInstance().payOrder(cordova.getActivity(), orderInfo, "kfcapplinkurl://menu?", 3007);
            // Registered after payOrder so the payment screen's result reaches this plugin's
            // onActivityResult.
            cordova.setActivityResultCallback(this);
        } catch (Throwable e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "-1"));
            mCallbackContext = null;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("applog", "------onActivityResult," + requestCode);
        // Acts only when the result code equals 3007, the number passed to payOrder; the request
        // code is only logged.
        if (resultCode == 3007) {
            try {
                if (mCallbackContext != null) {
                    try {
                        ElecPay.getInstance().handleIntentAndCallBack(intent, new PaySuccessCallback() {
                            @Override
                            public void onComplete(String msg) {
                                // ElecPay's completion message goes to the page unchanged.
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, msg));
                                mCallbackContext = null;
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any failure inside ElecPay's handling reaches the page as ERROR "-1",
                        // the same code pay uses.
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "-1"));
                        mCallbackContext = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs whether or not the result was handled here.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
