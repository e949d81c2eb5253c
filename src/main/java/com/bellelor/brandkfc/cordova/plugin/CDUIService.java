/*
 * Cordova plugin with two UI actions. "openLocationSetting" opens this app's details page in
 * system settings, and "showPopUp" hands the first argument to ShowPopup.openForRnCdv with source
 * "h5". Neither action sends a plugin result.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.content.Intent;
import android.net.Uri;

import com.bellelor.android.superkfc.ui.v2.ShowPopup;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDUIService extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDUIService,action=" + action);

        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "uiService");
            com.pelverix.cordova.CallbackContext callback = new com.pelverix.cordova.CallbackContext(callbackContext);

            String web_url = SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity());
            LogUtils.i("applog", "------web_url," + web_url);

            if ("openLocationSetting".equalsIgnoreCase(action)) {
                return this.openLocationSetting(args, callback);
            } else if ("showPopUp".equalsIgnoreCase(action)) {
                // The return value is not used here, and after showPopUp control continues to the
                // base execute call below.
                this.showPopUp(args, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.execute(action, args, callbackContext);
    }

    /**
     * 打开应用详情设置页面
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean openLocationSetting(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        // The intent targets the application details settings screen for this app, addressed by a
        // package-scheme URI built with Uri.fromParts.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", cordova.getActivity().getPackageName(), null));
        // If no activity handles the intent, startActivity throws, and execute catches it and
        // falls through to the base implementation.
        cordova.getActivity().startActivity(intent);

        return true;
    }

    private boolean showPopUp(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {


        JSONObject url_json = null;
        try {
            // If index 0 is missing or is not an object, url_json stays null and the popup is
            // still opened with it.
            url_json = args.getJSONObject(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowPopup showPopup = new ShowPopup(cordova.getActivity());
        showPopup.openForRnCdv(url_json, "h5");

        return true;
    }

}
