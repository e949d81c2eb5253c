// Stand-in for React Native (com.facebook.react.modules.core): holds the JS event emitter's
// interface. Its calls are recorded by ReactContext.getJSModule (see ReactContext.getJSCalls).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
