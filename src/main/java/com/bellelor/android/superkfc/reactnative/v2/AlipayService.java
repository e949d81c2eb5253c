/*
 * Exposes Alipay actions to React Native as the native module named AlipayService. pay hands an
 * order string to the Alipay manager found through the service locator and resolves the JS promise
 * with the result string on success. launchPayCode opens the Alipay app, or shows a short toast
 * when it is not installed. Both calls are first recorded with LoganManager, and a failure there
 * is caught so it cannot stop the action.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

public class AlipayService extends ReactContextBaseJavaModule {
    public Context context;

    public AlipayService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;

    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------AlipayService,");
        return "AlipayService";
    }

    @ReactMethod
    public void pay(String msg, final Promise promise) {

        try {
            // The promise's toString() is the key that pairs this call record with the later
            // resolveReactMethodExecute entry for its result.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pay", new Object[0], getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A null or empty msg returns here without resolving or rejecting the promise.
            if (msg == null || TextUtils.isEmpty(msg)) {
                return;
            }

            // The lookup result is cast to IAlipayManager; a missing or differently typed service
            // throws, and the outer catch turns that into a promise rejection.
            IAlipayManager alipayManager = (IAlipayManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEALIPAY_MANAGER");
            alipayManager.payv2(getCurrentActivity(), msg, new IAlipayManager.CallbackListener() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.i("applog", "------支付成功," + msg);
                    promise.resolve(msg);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), msg);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void launchPayCode() {
        try {
            // With no promise to key on, the fixed string launchPayCode pairs the call and result
            // records, and the result is logged at once with an empty value.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "launchPayCode", "launchPayCode", new Object[0], getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("launchPayCode", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            IAPApi api = APAPIFactory.createZFBApi(getCurrentActivity(), "YOUR_ALIPAY_APP_ID", false);
            if (api.isZFBAppInstalled()) {
                api.openZFBApp();
            } else {
                Toast.makeText(getCurrentActivity(), "您尚未安装支付宝！", android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
