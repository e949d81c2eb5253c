/*
 * Bridges a scan screen to React Native. scan stores the JS promise in a field and launches the
 * scanner under one fixed request code. An activity-result listener, registered in the
 * constructor, later resolves that stored promise with a map holding "result" text and "type" 1
 * for a read or 2 for a cancel or failure. On that path the promise is resolved, never rejected.
 * Only one scan can be pending, because a second call overwrites the stored promise.
 */
package com.pelverix.android.reactlibrary.scan;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;
import com.pelverix.android.scan.Scan;

public class RNYumcScanModule extends ReactContextBaseJavaModule {
  String mAppId = "";
  public RNYumcScanModule(ReactApplicationContext reactContext, String AppId) {
    super(reactContext);
    mAppId = AppId;
    // Registered once per module, before any scan, so results for the request code can reach
    // mPromise.
    reactContext.addActivityEventListener(mActivityEventListener);
  }

  /**
   * Promise of the running scan; it is null when none is waiting and is cleared after every
   * handled result for the request code.
   */
  Promise mPromise;
  public static final int RequestCode_3008=0X00000BC0;

  @Override
  public String getName() {
    return "RNYumcScan";
  }

  @ReactMethod
  public void scan(ReadableMap para, final Promise promise){
    try {
      LogUtils.i("applog", "------scan,");
      // para.toHashMap goes only to the monitor; the launch below ignores the parameters.
      Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(), promise.toString(), getName(), "scan", new Object[]{para.toHashMap()}, mAppId);
    }catch (Throwable ex){
      ex.printStackTrace();
    }

    try {
      // Stored before launching so the listener can find it. If the launch throws, it is cleared
      // and the promise is rejected.
      mPromise = promise;
      Scan.getLaunchScan().launchScan(getCurrentActivity(), RequestCode_3008);
    }catch (Throwable ex){
      ex.printStackTrace();
      mPromise = null;
      promise.reject("scan", ex);
    }
    try {
      // Reports an empty result right after launch; the real scan result is reported again from
      // the listener.
      Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), promise.toString(), "");
    }catch (Throwable ex){
      ex.printStackTrace();
    }
  }

  private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
      try {
        LogUtils.i("applog", "------RNYumcScan,mActivityEventListener,requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Results for other request codes leave the pending promise alone.
        if(requestCode != RequestCode_3008) {
          return;
        }
        if (mPromise != null) {
          String result = "";
          // Any code but RESULT_OK resolves type 2 with an empty result.
          if(resultCode != Activity.RESULT_OK){
            WritableMap map = Arguments.createMap();
            map.putString("result", result);
            map.putInt("type", 2);
            mPromise.resolve(map);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), mPromise.toString(), map.toHashMap());
            mPromise = null;
            return;
          }
          try {
            // A null intent or missing extras throws here, and the catch turns that into the same
            // type 2 empty result as a cancel.
            result = intent.getExtras().getString("result");
            LogUtils.i("applog", "------RNYumcScan,result," + result);
            WritableMap map = Arguments.createMap();
            map.putString("result", result);
            map.putInt("type", 1);
            mPromise.resolve(map);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), mPromise.toString(), map.toHashMap());
          }catch (Throwable ex){
            ex.printStackTrace();
            WritableMap map = Arguments.createMap();
            map.putString("result", "");
            map.putInt("type", 2);
            mPromise.resolve(map);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), mPromise.toString(), map.toHashMap());
          }
        }
        // Cleared after a handled result, so a later result with the same code finds no promise
        // and does nothing.
        mPromise = null;
      }catch (Exception ex){
        ex.printStackTrace();
      }
    }
  };
}
