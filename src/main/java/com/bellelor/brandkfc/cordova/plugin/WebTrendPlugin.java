/*
 * Accepts a "pushEvent" action from the web layer and defers every other action to the base
 * plugin. execute logs the call and the stored web URL, then matches the action name ignoring
 * case. doPushEvent returns true without sending a result, so the caller's callback gets no reply
 * from this class.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * webtrend自定义插件
 */

public class WebTrendPlugin extends CordovaPlugin {
    private static final String TAG = "WebTrendPlugin";
    private static final String ACTION_PUSH_EVENT = "pushEvent";

    private static final int METHOD_CUSTOM_EVENT = 2;
    private static final int METHOD_BUTTON_CLICK = 1;

    private static final String KEY_METHOD = "method";
    private static final String KEY_EVENT_TYPE = "eventType";
    private static final String KEY_EVENT_CUSTOM_DATA = "customData";
    private static final String KEY_EVENT_DESC = "eventDesc";
    private static final String KEY_EVENT_PATH = "eventPath";

    @Override
    public boolean execute(final String action, final JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {

        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.webtrend");

            // The wrapper is built for doPushEvent. The raw context still goes to super for other
            // actions.
            com.pelverix.cordova.CallbackContext cb = new com.pelverix.cordova.CallbackContext(callbackContext);
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));
            if (ACTION_PUSH_EVENT.equalsIgnoreCase(action)) {
                return doPushEvent(args, cb);
            }
        } catch (Exception e) {
            // Any exception, including one from the logging calls, sends control on to
            // super.execute.
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean doPushEvent(JSONArray args, final com.pelverix.cordova.CallbackContext callback) {
        return true;
    }
}
