// Stand-in for React Native (com.facebook.react.bridge): told of an exception thrown by a native
// module method.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
