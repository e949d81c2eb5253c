/*
 * Lets the web page add a reminder event to a named calendar or ask whether one already exists.
 * Both handlers read event fields from a JSON string in the first argument, with "" or 0 for
 * missing keys. They request read and write calendar permission and call CalendarReminderUtils
 * from the permission callback. Creation answers true or false. A query answers
 * {"errCode","errMsg"} with 0 (none), 1 (exists) or -1 (failure). Every reply uses status OK, so
 * failures are visible only in the payload.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.Manifest;
import android.support.annotation.NonNull;

import com.bellelor.android.superkfc.utils.CalendarReminderUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDCalendarService extends CordovaPlugin {
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(final String action, final JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDCalendarService,action=" + action);
        try {
            // Every call is recorded under the "calendarService" tag before dispatch, even when
            // the action is unknown.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "calendarService");
            CallbackContext mCallbackContext = new CallbackContext(callbackContext);
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));

            // Action names are matched case-insensitively; any other name, or an exception while
            // dispatching, falls through to the base class.
            if ("createEventInNamedCalendar".equalsIgnoreCase(action)) {
                return createEventInNamedCalendar(args, mCallbackContext);
            } else if ("queryEventInNamedCalendar".equalsIgnoreCase(action)) {
                return queryEventInNamedCalendar(args, mCallbackContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean createEventInNamedCalendar(JSONArray acts, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------createEventInNamedCalendar," + acts.toString());
            // The first argument must be JSON text. A missing element or unparsable text throws
            // JSONException, which the outer catch turns into a false reply.
            JSONObject params = new JSONObject(acts.getString(0));//第一个参数
            String calendarName = "";
            if(JSONUtils.isJsonHasKey(params, "calendarName")) calendarName = params.getString("calendarName");
            String title = "";
            if(JSONUtils.isJsonHasKey(params, "title")) title = params.getString("title");
            String eventLocation = "";
            if(JSONUtils.isJsonHasKey(params, "eventLocation")) eventLocation = params.getString("eventLocation");
            String notes = "";
            if(JSONUtils.isJsonHasKey(params, "notes")) notes = params.getString("notes");
            long startDate = 0;
            // getLong accepts a number or a numeric string such as "1700000000000"; any other
            // value throws and ends in the catch with a false reply.
            if(JSONUtils.isJsonHasKey(params, "startDate")) startDate = params.getLong("startDate");
            long endDate = 0;
            if(JSONUtils.isJsonHasKey(params, "endDate")) endDate = params.getLong("endDate");
            long reminderMinutes = 0;
            if(JSONUtils.isJsonHasKey(params, "reminderMinutes")) reminderMinutes = params.getLong("reminderMinutes");
            // The originals are reassigned by the key checks, so they are not effectively final
            // and cannot be captured by the anonymous listener; these copies can.
            final String finalCalendarName = calendarName;
            final String finalTitle = title;
            final String finalNotes = notes;
            final long finalStartDate = startDate;
            final long finalEndDate = endDate;
            final long finalReminderMinutes = reminderMinutes;
            // Requests both calendar permissions with the same 48-hour interval argument used
            // elsewhere; the reply is sent later from whichever callback fires.
            PermissionsUtil.requestPermission(
                    cordova.getActivity(), 48 * 60 * 60 * 1000L,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            // The helper's boolean is passed straight back, so the page receives
                            // true only when the event was added.
                            boolean b = CalendarReminderUtils.addCalendarEvent(cordova.getActivity(), finalCalendarName, finalTitle, finalNotes, finalStartDate, finalEndDate, finalReminderMinutes);
                            if(b) {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                            } else {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            // A refused permission is reported the same way as a failed insert: a
                            // plain false.
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                        }
                    },
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers argument parsing and the permission request call itself; exceptions thrown
            // later inside the listener callbacks are not caught here.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
        // Always true, because the real answer arrives through the callback context.
        return true;
    }

    //查询日历提醒
    private boolean queryEventInNamedCalendar(JSONArray acts, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------createEventInNamedCalendar," + acts.toString());
            // Parses the same fields and applies the same defaults as creation, so one payload
            // shape works for both actions.
            JSONObject params = new JSONObject(acts.getString(0));//第一个参数
            String calendarName = "";
            if(JSONUtils.isJsonHasKey(params, "calendarName")) calendarName = params.getString("calendarName");
            String title = "";
            if(JSONUtils.isJsonHasKey(params, "title")) title = params.getString("title");
            String eventLocation = "";
            if(JSONUtils.isJsonHasKey(params, "eventLocation")) eventLocation = params.getString("eventLocation");
            String notes = "";
            if(JSONUtils.isJsonHasKey(params, "notes")) notes = params.getString("notes");
            long startDate = 0;
            if(JSONUtils.isJsonHasKey(params, "startDate")) startDate = params.getLong("startDate");
            long endDate = 0;
            if(JSONUtils.isJsonHasKey(params, "endDate")) endDate = params.getLong("endDate");
            long reminderMinutes = 0;
            if(JSONUtils.isJsonHasKey(params, "reminderMinutes")) reminderMinutes = params.getLong("reminderMinutes");
            final String finalCalendarName = calendarName;
            final String finalTitle = title;
            final String finalNotes = notes;
            final long finalStartDate = startDate;
            final long finalEndDate = endDate;
            final long finalReminderMinutes = reminderMinutes;
            PermissionsUtil.requestPermission(
                    cordova.getActivity(), 48 * 60 * 60 * 1000L,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            //0无提醒、1已有提醒、其他为失败
                            int eventCount = CalendarReminderUtils.queryEventInNamedCalendar(cordova.getActivity(), finalCalendarName, finalTitle, finalNotes, finalStartDate, finalEndDate, finalReminderMinutes);
                            // Only counts of exactly 0 and 1 are passed through. Any other value,
                            // for example 3 or a negative error, is reported as errCode -1.
                            if(eventCount == 0) {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(eventCount, "没有该提醒")));
                            } else if(eventCount == 1) {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(eventCount, "已有该提醒")));
                            } else {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(-1, "查询失败")));
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            //无权限
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(-1, "查询失败")));
                        }
                    },
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors before the permission request also answer with errCode -1, so a query
            // always receives an object payload.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(-1, "查询失败")));
        }
        return true;
    }

    /**
     * Builds {"errCode": errorCode, "errMsg": errorMsg}. A put failure is only printed, so the
     * object may come back partly filled.
     */
    private JSONObject getResolveData(int errorCode, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", errorCode);
            jsonObject.put("errMsg", errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
