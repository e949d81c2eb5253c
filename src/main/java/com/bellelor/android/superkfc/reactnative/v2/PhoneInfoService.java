/*
 * Gives React Native JavaScript, under the module name "PhoneInfoService", a device identifier and
 * control of SDKEntry sensor collection. getId resolves its promise with the value
 * HomeManager.getFingerprint returns for the current activity, beginReport starts SDKEntry and its
 * sensor collector, and endReport calls postSensorBack. As in the other bridge modules, each
 * method reports itself to LoganManager in a separate try block before doing its work.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.msec.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;

public class PhoneInfoService extends ReactContextBaseJavaModule {
    public Context context;

    public PhoneInfoService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------PhoneInfoService,");
        return "PhoneInfoService";
    }

    /**
     * Resolves with null when getFingerprint throws an Exception; getFingerprint is called a
     * second time to supply the value given to LoganManager.
     */
    @ReactMethod
    public void getId(final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getId", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            promise.resolve(HomeManager.getInstance().getFingerprint(getCurrentActivity()));

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), HomeManager.getInstance().getFingerprint(getCurrentActivity()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);

        }
    }

    @ReactMethod
    public void beginReport() {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "beginReport", "beginReport", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("beginReport", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // SDKEntry is started with a null first argument and an empty map, then its sensor
            // collector gets the Application of the current activity; a null current activity
            // throws here and is caught.
            SDKEntry.INSTANCE(getCurrentActivity()).start(null, new HashMap());
            SDKEntry.INSTANCE(getCurrentActivity()).startSensorCollector(getCurrentActivity().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void endReport() {

        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "endReport", "endReport", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("endReport", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Works on the SDKEntry instance for the current activity; a failure is printed and
            // JavaScript is not told.
            SDKEntry.INSTANCE(getCurrentActivity()).postSensorBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
