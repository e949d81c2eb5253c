/*
 * Cordova plugin that opens the gift-card payment dialog for the "recharge" and
 * "rechargeWithOptions" actions and reports the dialog's outcome back to JavaScript. execute wraps
 * the Cordova callback, logs the stored web URL and routes by case-insensitive action name. Both
 * handlers store the wrapper in mCallbackContext and call showDialog, which joins the first
 * argument into a comma string and builds the dialog. The dialog listener reads mCallbackContext
 * when it fires, so the result goes to whichever call set the field last. Every outcome is sent
 * with status OK, and failures carry an empty JSON object.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDRechargeDockService extends CordovaPlugin {

    /**
     * Shared between the handlers and the dialog listener. It is set before showDialog runs so
     * that both the catch block there and the listener have a target.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, final org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDRechargeDockService,action=" + action);

        // Any exception here, such as a JSONException from rechargeWithOptions, falls through to
        // the base execute, which by default treats the action as unhandled.
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "rechargeDockService");
            CallbackContext callback = new CallbackContext(callbackContext);

            // This value is only logged and plays no part in routing.
            String web_url = SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity());
            LogUtils.i("applog", "------web_url," + web_url);

            if ("recharge".equalsIgnoreCase(action)) {
                return this.recharge(args, callback);
            } else if ("rechargeWithOptions".equalsIgnoreCase(action)) {
                return this.rechargeWithOptions(args, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.execute(action, args, callbackContext);
    }

    private boolean recharge(JSONArray args, CallbackContext callbackContext) throws JSONException {

        mCallbackContext = callbackContext;
        showDialog(args, null);

        return true;
    }

    private boolean rechargeWithOptions(JSONArray args, CallbackContext callbackContext) throws JSONException {

        mCallbackContext = callbackContext;
        // The object at index 1 carries "touchPage"; without it the dialog gets null, as plain
        // recharge passes.
        showDialog(args, args.getJSONObject(1).optString("touchPage", null));

        return true;
    }

    private void showDialog(JSONArray args, String touchPage) {

        try {
            // join the entries of the first argument with commas
            JSONArray paramsJson = args.getJSONArray(0);
            // If reading an entry fails, the entries joined so far are still passed to the dialog.
            StringBuffer words_sb = new StringBuffer();
            try {
                // Example: ["a","b","c"] gives "a,b,c", and [50,100] gives "50,100".
                for(int i=0 ; i<paramsJson.length() ; i++){
                    if (i == 0){
                        words_sb.append(paramsJson.getString(i));
                    } else {
                        words_sb.append("," + paramsJson.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CardPayMainDialog cardPayDialog = new CardPayMainDialog(cordova.getActivity(), "recharge", words_sb.toString(), touchPage, new CardPayMainDialog.ICardPayMainDialog() {
                @Override
                public void unsuccess() {
                    LogUtils.i("applog", "------cardPayDialog,unsuccess,");
                    // Cancellation or failure still reports OK, and can be told apart only by the
                    // empty object.
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                }

                @Override
                public void success(JSONObject sendJson) {
                    LogUtils.i("applog", "------cardPayDialog,success,"+sendJson.toString());
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, sendJson));
                }
            });
            cardPayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
        }

    }

}
