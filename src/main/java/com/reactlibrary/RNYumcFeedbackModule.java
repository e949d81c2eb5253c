/*
 * React Native bridge module, exposed as "RNYumcFeedback", whose single method vibrates the device
 * for 500 milliseconds.
 */
package com.reactlibrary;

import android.content.Context;
import android.os.Vibrator;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNYumcFeedbackModule extends ReactContextBaseJavaModule {

  public RNYumcFeedbackModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNYumcFeedback";
  }

  @ReactMethod
  public void vibration(Promise promise) {
    // 振动500毫秒
    try {
      // A null current activity, a missing VIBRATE permission or any other error lands in the
      // catch, and the promise is resolved with null in every case, so JavaScript never sees a
      // rejection.
      Vibrator vibrator = (Vibrator) getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null) {
        vibrator.vibrate(500);
      }
      promise.resolve(null);
    } catch (Throwable e) {
      e.getMessage();
      promise.resolve(null);
    }
  }

}
