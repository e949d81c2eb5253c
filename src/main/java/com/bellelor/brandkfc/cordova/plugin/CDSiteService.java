/*
 * Cordova plugin whose only action, "report", turns positional JavaScript arguments into an event
 * object and passes it to the site SDK's trackSeniorEvent. The first three arguments are required
 * and up to three more are optional. No plugin result is sent back on any path.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.bellelor.android.superkfc.services.CommonManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDSiteService extends CordovaPlugin {

    public static final String COMMAND_REPORT = "report";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDSiteService,action=" + action);

        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "siteService");
            com.pelverix.cordova.CallbackContext callback = new com.pelverix.cordova.CallbackContext(callbackContext);

            if (COMMAND_REPORT.equalsIgnoreCase(action)) {
                return this.report(args, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Unknown actions, and any Throwable thrown while routing, end here in the base
        // implementation, which by default reports the action as unhandled.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 事件上报
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean report(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            LogUtils.i("applog", "------report,");
            // If index 0, 1 or 2 is missing, this throws and nothing is tracked, but the method
            // still returns true.
            String eventId = args.getString(0);
            String cav1 = args.getString(1);
            String cal1 = args.getString(2);
            String cal2 = "";
            String cal3 = "";
            String cal4 = "";

            // These trailing arguments are optional. A failure here keeps the values read before
            // it, and the event is still sent.
            try {
                if (args.length() > 3) {
                    cal2 = args.getString(3);
                }
                if (args.length() > 4) {
                    cal3 = args.getString(4);
                }
                if (args.length() > 5) {
                    cal4 = args.getString(5);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Empty calN values are left out, while cav1 and caid are always set. For example,
            // ["e1","v","","x"] gives {"cal2":"x","cav1":"v","caid":"e1"}.
            JSONObject jo = new JSONObject();
            if (StringUtils.isNotEmpty(cal1)) {
                jo.put("cal1", cal1);
            }
            if (StringUtils.isNotEmpty(cal2)) {
                jo.put("cal2", cal2);
            }
            if (StringUtils.isNotEmpty(cal3)) {
                jo.put("cal3", cal3);
            }
            if (StringUtils.isNotEmpty(cal4)) {
                jo.put("cal4", cal4);
            }
            jo.put("cav1", cav1);
            jo.put("caid", eventId);

            // The SDK instance is fetched from CommonManager on each call, using the current
            // activity.
            CommonManager.getInstance().getMzSiteSDK(cordova.getActivity()).trackSeniorEvent(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
