package com.pelverix.cordova;

import com.bellelor.android.superkfc.services.LoganManager;

import org.json.JSONArray;

/**
 * Traces Cordova plugin calls: the start of each call with its plugin, action and arguments, and
 * its answer through CallbackContext. The records are written by LoganManager, paired by the
 * call's callbackId.
 */
public class LoganCordovaManager {

    private static volatile LoganCordovaManager loganCordovaManager;

    /**
     * Address of the web page in front, written into each start record.
     */
    public String cordovaUrl;

    private LoganCordovaManager() {
    }

    public static LoganCordovaManager getInstance() {
        if (loganCordovaManager == null) {
            synchronized (LoganCordovaManager.class) {
                if (loganCordovaManager == null) {
                    loganCordovaManager = new LoganCordovaManager();
                }
            }
        }
        return loganCordovaManager;
    }

    public void beforeCordovaExecute(String callbackId, String action, JSONArray args, String pluginName) {
        LoganManager.getInstance().beforeCordovaExecute(callbackId, action, args, pluginName);
    }

    public void afterCordovaExecute(String callbackId, Object result) {
        LoganManager.getInstance().afterCordovaExecute(callbackId, result);
    }
}
