// Stand-in for React Native (com.facebook.react.devsupport.interfaces): the developer tools (red
// error screen, dev menu). The stand-in's instance manager has them switched off.
package com.facebook.react.devsupport.interfaces;

import com.facebook.react.bridge.ReadableArray;

public interface DevSupportManager {
    boolean getDevSupportEnabled();

    void showNewJSError(String message, ReadableArray details, int errorCookie);

    void updateJSError(String message, ReadableArray details, int errorCookie);

    void hideRedboxDialog();
}
