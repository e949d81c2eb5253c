/*
 * Exposes a React Native module that lets JavaScript make network requests through the native
 * CommonManager and get the outcome back as a promise. The bridge method first records the call
 * with LoganManager, keyed by the promise's string form. It then hands the URL and the converted
 * options to CommonManager along with a callback. Whichever callback fires settles the promise and
 * reports the same key back to LoganManager, so the record and its outcome can be paired. Logging
 * failures are caught on their own, so they never stop the request.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

public class WebProxyService extends ReactContextBaseJavaModule {

    /**
     * Holds the React application context passed to the constructor; nothing in this class reads
     * it.
     */
    public Context mcontext;

    public WebProxyService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    /**
     * Returns the name JavaScript uses to look up this module, so changing it breaks every JS
     * caller that refers to "WebProxyService".
     */
    @Override
    public String getName() {
        LogUtils.i("applog", "------WebProxyService,");
        return "WebProxyService";
    }

    /**
     * 网络请求代理
     * @param url
     * @param options
     * @param promise
     */
    @ReactMethod
    public void fetch(String url, ReadableMap options, final Promise promise){
        try {
            // The promise's toString value is the key that the later resolveReactMethodExecute
            // calls reuse to match this call with its result or error.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(), "fetch",new Object[]{url,options}, getName(), null);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try{
            LogUtils.i("applog", "------fetch,"+options);
            // Options are converted from the bridge map to a JSONObject before handover; any
            // synchronous throw here or inside fetch lands in the outer catch, which rejects with
            // code "-1".
            CommonManager.getInstance().fetch(getCurrentActivity(), url, JSONTools.toJSONObject(options), new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    LogUtils.i("applog", "------fetch------onComplete,"+data);
                    promise.resolve(data);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),data);
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] strings) {
                    // The message is taken from the second array element and used both as the
                    // rejection reason and as the outcome sent to LoganManager.
                    LogUtils.i("applog", "------fetch------onError,"+strings[1]);
                    promise.reject(strings[1]);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),strings[1]);
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            try{
                // Rejecting is wrapped in its own try, so a failure while settling the promise is
                // only printed and does not escape the bridge method.
                promise.reject("-1",e.getMessage());
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"-1");
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }


}
