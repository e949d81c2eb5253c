/*
 * Handles the "vibration" call from the web page. execute logs each call and wraps the Cordova
 * callback; for that action, matched without regard to case, it vibrates the device through
 * SytemUtil and replies OK. Other actions go to CordovaPlugin's default execute.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class YumcFeedbackService extends CordovaPlugin {

	public static final String COMMAND_VIBRATION = "vibration";

   @Override
    public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
	   LogUtils.i("applog","------YumcFeedbackService,action=" + action);
	   // Any Throwable, Errors included, is printed and swallowed, and the call then falls through
	   // to super.execute.
	   try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "YumcFeedback");
            com.pelverix.cordova.CallbackContext c = new com.pelverix.cordova.CallbackContext(callbackContext);
            if (COMMAND_VIBRATION.equalsIgnoreCase(action)) {
                return vibration(args, c);
            }
            
	   } catch (Throwable tr) {
	        tr.printStackTrace();
	    }
	   
        return super.execute(action, args, callbackContext);
    }
    

   /**
    * Replies OK even when vibrating throws, because that exception is caught before the reply is
    * sent; returns true either way.
    */
   private boolean vibration(final JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
       if (null != callbackContext) {
            try {
                SytemUtil.vibrate(this.cordova.getActivity());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
        }
        return true;
    }
   
}
