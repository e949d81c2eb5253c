package com.pelverix.cordova;

import org.apache.cordova.PluginResult;

/**
 * Cordova's CallbackContext of one plugin call, with its answer traced: every result goes to
 * LoganCordovaManager under the id the call's start was traced with, then to the page.
 */
public class CallbackContext extends org.apache.cordova.CallbackContext {

    private final org.apache.cordova.CallbackContext callbackContext;

    public CallbackContext(org.apache.cordova.CallbackContext callbackContext) {
        super(callbackContext.getCallbackId(), null);
        this.callbackContext = callbackContext;
    }

    @Override
    public void sendPluginResult(PluginResult pluginResult) {
        try {
            LoganCordovaManager.getInstance().afterCordovaExecute(callbackContext.toString(), pluginResult.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        callbackContext.sendPluginResult(pluginResult);
    }

    @Override
    public boolean isFinished() {
        return callbackContext.isFinished();
    }

    @Override
    public boolean isChangingThreads() {
        return callbackContext.isChangingThreads();
    }
}
