package com.android.reactlibrary.notification.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.pelverix.useraccount.services.UserAccountService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Whether the app may post notifications, the way to the system switch, and the attributes of
 * the prompt's statistics events.
 */
public class YumcNotificationUtils {

    private YumcNotificationUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void goToNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * {businessType, usercode}; usercode only when a user is signed in.
     */
    public static Map<String, Object> getTCMap(Context context, String businessType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("businessType", businessType);
        try {
            JSONObject user = UserAccountService.getInstance().getUser(context);
            JSONObject su = user == null ? null : user.optJSONObject("su");
            if (su != null && su.has("userCode")) {
                map.put("usercode", su.getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
