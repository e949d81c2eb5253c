/*
 * Registers the scan module with a React Native host and passes it the app id given to this
 * package's constructor; the package adds one native module and no view managers.
 */
package com.pelverix.android.reactlibrary.scan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNYumcScanPackage implements ReactPackage {
  String mAppId = "";
  public RNYumcScanPackage(String AppId) {
    mAppId = AppId;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new module per context, and each one registers its own activity listener in its
    // constructor.
    return Arrays.<NativeModule>asList(new RNYumcScanModule(reactContext, mAppId));
  }
}
