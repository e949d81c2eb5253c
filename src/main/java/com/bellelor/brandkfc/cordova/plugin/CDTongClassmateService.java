/*
 * Cordova plugin with one action, "show", that passes the first JavaScript argument, as a JSON
 * object, to GameFindManager.showGameFind on the UI thread. No plugin result is sent back.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.bellelor.android.superkfc.services.GameFindManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDTongClassmateService extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDTongClassmateService,action=" + action);

        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "tongClassmateService");
            com.pelverix.cordova.CallbackContext callback = new com.pelverix.cordova.CallbackContext(callbackContext);

            // This value is read and logged only, and plays no part in routing.
            String web_url = SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity());
            LogUtils.i("applog", "------web_url," + web_url);

            if ("show".equalsIgnoreCase(action)) {
                return this.show(args, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unmatched actions, and exceptions thrown while routing, reach the base implementation,
        // which by default treats the action as unhandled.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 呼出同学会
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean show(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            JSONObject gameFindJson = null;
            try {
                // If index 0 is missing or is not an object, the error is logged and showGameFind
                // receives null.
                gameFindJson = args.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // gameFindJson is assigned twice, so the anonymous Runnable cannot capture it, but it
            // can capture this final copy.
            final JSONObject gameFindJson_final = gameFindJson;

            // The call is posted rather than run inline. show therefore returns true before the
            // view opens, and errors inside run are not caught here.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameFindManager.getInstance().showGameFind(cordova.getActivity(), gameFindJson_final);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }
}
