// Stand-in for React Native (com.facebook.react.modules.appstate): tells JS whether the app is in
// front ("active") or not ("background") with an "appStateDidChange" event.
package com.facebook.react.modules.appstate;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class AppStateModule extends ReactContextBaseJavaModule {
    /**
     * Unlike React Native's module, it never registers as a lifecycle listener, so context events
     * do not reach it.
     */
    public AppStateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppState";
    }

    public void onHostResume() {
        sendAppState("active");
    }

    public void onHostPause() {
        sendAppState("background");
    }

    private void sendAppState(String appState) {
        WritableMap map = Arguments.createMap();
        map.putString("app_state", appState);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("appStateDidChange", map);
    }
}
