/*
 * Registers the elder-mode module with a React Native host and passes it the app id given to this
 * package's constructor; the package adds one native module and no view managers.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNKfcElderPackage implements ReactPackage {
  String mAppId = "";
  public RNKfcElderPackage(String AppId) {
    mAppId = AppId;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds a fresh module for the given context.
    return Arrays.<NativeModule>asList(new RNKfcElderModule(reactContext, mAppId));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
