/*
 * Exposes an electronic-wallet payment and a wallet-installed check to React Native, resolving
 * each JS promise and reporting both the call and its result to LoganManager. pay builds a query
 * string of the order fields, stores the promise in mpromise and hands off to ElecPay.payOrder,
 * which launches the wallet. The answer comes back later through the activity listener that the
 * constructor registers. That listener resolves the stored promise only for result code 3007, the
 * code pay passes to payOrder, then clears mpromise. isInstalled resolves at once with a Boolean.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.elecpaysdk.ElecPay;
import com.example.elecpaysdk.PaySuccessCallback;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.log.LogUtils;

public class ElectronicPayService extends ReactContextBaseJavaModule {

    public Context context;
    /**
     * Promise of the pay call still waiting for the wallet's result; only one is held, so a second
     * pay before the first returns overwrites it.
     */
    Promise mpromise;
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            try {
                    LogUtils.i("applog", "------ElectronicPayService,mActivityEventListener," + "requestCode,"+requestCode);
                    // Matches on the result code, not requestCode: 3007 is the value pay hands to
                    // payOrder as its result code. A null mpromise means no pay is pending or its
                    // promise was already settled.
                    if (resultCode == 3007&&mpromise!=null)
                    {
                        try{
                            // handleIntentAndCallBack calls onComplete synchronously with the type
                            // query parameter of the returned URI, so the promise is settled
                            // before this call returns; with a null intent no callback fires and
                            // mpromise stays set.
                            ElecPay.getInstance().handleIntentAndCallBack(intent, new PaySuccessCallback() {
                                @Override
                                public void onComplete(String type) {
                                    mpromise.resolve(type);
                                    try {
                                        // promise.toString() is the key that pairs this result
                                        // with the log entry written in pay.
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), type);
                                    }catch (Throwable throwable){
                                        throwable.printStackTrace();
                                    }
                                    // Cleared after resolving so a later result with code 3007
                                    // fails the null check above and is ignored.
                                    mpromise=null;
                                }
                            });
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                            // On any failure while handling the intent, JS still gets a settled
                            // promise, resolved with null, and the log records an empty result.
                            mpromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                            }catch (Throwable throwable2){
                                throwable2.printStackTrace();
                            }
                            mpromise=null;
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listens on the shared React context, so results of activities started by other modules
     * arrive here too; the result-code check filters them.
     */
    public ElectronicPayService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------ElectronicPayService,");
        return "ElectronicPayService";
    }

    @ReactMethod
    public void pay(String tranType, String tranCode, String orderNo ,String amountSBuffer, final Promise promise) {
        try {
            // Logs the call and its four arguments before any work, so the entry exists even if
            // launching the wallet fails.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pay", new Object[]{tranType, tranCode,  orderNo ,amountSBuffer}, getName(), null);
        }  catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored before launching so the listener can find it when the wallet returns.
            mpromise =promise;
            // Example: tranType "A", tranCode "B", orderNo "9", amount "1.00" gives
            // tranType=A&tranCode=B&amount=1.00&orderNo=9; values are appended as given, without
            // URL encoding.
            String orderInfo =new StringBuffer()
                    .append("tranType=").append(tranType).append("&")
                    .append("tranCode=").append(tranCode).append("&")
                    .append("amount=").append(amountSBuffer).append("&")
                    .append("orderNo=").append(orderNo)
                    .toString();
            LogUtils.i("applog", "------ElectronicPayService,orderInfo2,"+orderInfo);
            // payOrder appends the third argument as the scheme parameter. If the wallet is
            // missing it only shows a dialog, so the promise stays pending in mpromise.
            ElecPay.getInstance().payOrder(getCurrentActivity(), orderInfo, "kfcapplinkurl://menu?",3007);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the stored promise is dropped and resolved with null, not rejected,
            // so callers must read null as failure.
            mpromise = null;
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }

    }

    @ReactMethod
    public void isInstalled( final Promise  promise) {
        try {
            LogUtils.i("applog", "------isInstalled,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "isInstalled",  new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Checks the same package name that ElecPay launches, through DeviceUtils rather than
            // ElecPay's private check.
            if(DeviceUtils.isAppInstalled(getCurrentActivity(),"com.boc.wallet")){
                // Resolves with a Boolean and never rejects; the log mirrors the resolved value.
                promise.resolve(Boolean.TRUE);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.TRUE);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }else{
                promise.resolve(Boolean.FALSE);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
