/*
 * Turns pushed message data into an in-app swipe notification. The realTimeMessages array is
 * parsed into MainMessage objects, and the first one is shown only when the app is in the
 * foreground and the top activity tracked by CommonManager is not finishing and is confirmed as on
 * top by the system. Any further messages in the array are not shown.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.bellelor.android.superkfc.vo.MainMessage;
import com.bellelor.android.superkfc.widget.swipeNotification.SwipeNotificationManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMessageManager {
    private static MainMessageManager mainMessageManager = null;

    public MainMessageManager() {
    }

    public static synchronized MainMessageManager getInstance() {
        if (mainMessageManager == null) {
            mainMessageManager = new MainMessageManager();
        }
        return mainMessageManager;
    }

    /**
     * Empty input does nothing. Throwable is caught, so failures in parsing or in the notification
     * view never reach the caller.
     */
    public void showMainNotificationMessage(Context ctx, String message_data) {
        try {
            if (StringUtils.isNotEmpty(message_data)) {
                if (SytemUtil.isAppOnForeground(ctx)) {
                    LogUtils.i("applog", "notification---background false");
                    List<MainMessage> tmpmsglist = getMainMessageList(message_data);
                    if (tmpmsglist != null) {
                        if (tmpmsglist.size() > 0) {
                            Activity currentact = CommonManager.getInstance().getTopActivity();
                            // All three checks must pass before the activity is handed to
                            // SwipeNotificationManager; otherwise the message is only logged and
                            // dropped.
                            if (currentact != null && isTopActivity(currentact) && !currentact.isFinishing()) {
                                SwipeNotificationManager.getInstance(currentact).addNotification(currentact, tmpmsglist.get(0));
                            } else {
                                LogUtils.i("applog", "notification---topactivity false");
                            }
                        }
                    }

                } else {
                    LogUtils.i("applog", "notification---background true");
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Never returns null; invalid JSON or a missing key gives an empty list. The value is read as
     * a string and parsed again, so either an array or a string holding array text works. Entries
     * that Gson cannot map are added as null.
     */
    public List<MainMessage> getMainMessageList(String res_data) {
        List<MainMessage> list = new ArrayList<MainMessage>();
        try {
            JSONObject dataJson = new JSONObject(res_data);
            if (JSONUtils.isJsonHasKey(dataJson, "realTimeMessages")) {
                JSONArray jsonArray = new JSONArray(dataJson.getString("realTimeMessages"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MainMessage mainMessage = getMainMessage(jsonObject.toString());
                    list.add(mainMessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public MainMessage getMainMessage(String res_data) {
        MainMessage mainMessage = null;
        try {
            Gson gson = new Gson();
            mainMessage = gson.fromJson(res_data, MainMessage.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mainMessage;
    }

    /**
     * Compares the system's top task class name with the activity's simple name by substring, so
     * "com.a.MainActivity" matches "MainActivity". An empty task list or any other error gives
     * false.
     */
    private boolean isTopActivity(Activity mContext) {
        boolean isTopActivity = false;
        try {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            String currentClass = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            String tmpclass = mContext.getClass().getSimpleName();
            if (currentClass.contains(tmpclass)) {
                isTopActivity = true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return isTopActivity;
    }
}
