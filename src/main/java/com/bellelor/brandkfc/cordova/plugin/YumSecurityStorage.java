/*
 * Cordova plugin that lets the web layer store, read and delete key/value properties through a
 * storage service obtained by name from the service locator. execute matches the action ignoring
 * case and passes a wrapped callback to one handler. The handler parses args[0] as a JSON object,
 * calls the service, and replies with a {content, message, result} object in which result is 0 on
 * success and -1 on error. Every handler catches its own exceptions and returns true, so a failure
 * reaches JavaScript as an error reply and not as an unhandled action.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumSecurityStorage extends CordovaPlugin {

    /**
     * Action names and the keys of the JSON object in args[0], e.g. {"key":"token","value":"abc"}.
     */
    public static final String COMMAND_PERSISTPROPERTY = "persistProperty";

    public static final String COMMAND_READPROPERTY = "readProperty";
    public static final String COMMAND_REMOVEPROPERTY = "removeProperty";
    public static final String PARAM_key = "key";
    public static final String PARAM_value = "value";

    /**
     * Unknown actions, or an exception thrown before a handler is reached, fall through to the
     * base implementation, which by default reports the action as not handled.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.storage");
            com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
            LogUtils.i("applog", "------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));

            if (COMMAND_PERSISTPROPERTY.equalsIgnoreCase(action)) {
                return persistProperty(args,context);
            }else
            if (COMMAND_READPROPERTY.equalsIgnoreCase(action)) {
                return readProperty(args,context);
            }else
            if (COMMAND_REMOVEPROPERTY.equalsIgnoreCase(action)) {
                return removeProperty(args,context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean persistProperty(JSONArray args,com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            LogUtils.i("applog","------persistProperty,");
            JSONObject param = new JSONObject(args.getString(0));
            // Both casts need JSON strings. A missing key throws JSONException, and a number or
            // object value throws ClassCastException; either one produces the error reply before
            // anything is written.
            String key = (String) param.get(PARAM_key);
            String value = (String) param.get(PARAM_value);
            IStorageManager service = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
            service.persistProperty(key, value);
            persistPropertyOK(callbackContext);
        } catch (Exception e) {
            resultERROR(callbackContext);
            e.printStackTrace();
        }
        return true;
    }

    private boolean readProperty(JSONArray args,com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            LogUtils.i("applog","------readProperty,"+args.toString());
            JSONObject param = new JSONObject(args.getString(0));
            String key = (String) param.get(PARAM_key);
            IStorageManager service = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
            String val = service.readPersistProperty(key);
            // A null from the service is reported as an error, not as a success with empty
            // content.
            if(val==null){
                resultERROR(callbackContext);
            } else {
                readPropertyOK(callbackContext, val);
            }
        } catch (Exception e) {
            resultERROR(callbackContext);
            e.printStackTrace();
        }
        return true;
    }

    private boolean removeProperty(JSONArray args,com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            LogUtils.i("applog","------removeProperty,"+args.toString());
            JSONObject param = new JSONObject(args.getString(0));
            String key = (String) param.get(PARAM_key);
            IStorageManager service = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
            service.removeProperty(key);
            removePropertyOK(callbackContext);
        } catch (Exception e) {
            resultERROR(callbackContext);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Success payloads for persist and remove carry empty content, an empty message and result 0.
     */
    private void persistPropertyOK(com.pelverix.cordova.CallbackContext callbackContext) {
        if (callbackContext != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("content", new JSONObject());
                ret.put("message", "");
                ret.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ret));
        }
    }

    private void readPropertyOK(com.pelverix.cordova.CallbackContext callbackContext, String value) {

        if (callbackContext != null) {
            JSONObject ret = new JSONObject();
            try {
                JSONObject JJ =null;
                JSONArray JA =null;
                // An empty string skips parsing and is returned unchanged as string content.
                if(StringUtils.isNotEmpty(value)){
                    // try an object first, then an array; otherwise the raw string is returned
                    try{ JJ = new JSONObject(value); }catch (Exception e) {
                        e.printStackTrace();
                        try{ JA = new JSONArray(value); }catch (Exception e2) { e.printStackTrace(); }
                    }
                }
                // For example, "{\"a\":1}" becomes a nested object, "[1,2]" a nested array, and
                // "abc" stays a string. The JSON type of content therefore depends on what was
                // stored.
                if(JJ != null)ret.put("content", JJ);
                else if(JA != null) ret.put("content", JA);
                else ret.put("content", value);

                ret.put("message", "");
                ret.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.i("applog","------readPropertyOK,");
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ret));
        }
    }

    private void removePropertyOK(com.pelverix.cordova.CallbackContext callbackContext) {
        if (callbackContext != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("content", new JSONObject());
                ret.put("message", "");
                ret.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ret));
        }
    }

    /**
     * The error payload has the same shape as a success payload, but with result -1, and it is
     * sent with Status.ERROR.
     */
    private void resultERROR(com.pelverix.cordova.CallbackContext callbackContext) {
        if (callbackContext != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("content", new JSONObject());
                ret.put("message", "");
                ret.put("result", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.i("applog","------resultERROR,"+ret.toString());
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ret));
        }
    }
}
