package com.android.reactlibrary.notification.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides whether a business may prompt the user to switch notifications on, and with what. A
 * business prompts at most once per INTERVAL; asking for a prompt that is shown counts as shown.
 */
public class YumcPermissionsNotificationManager {

    /** Seven days. */
    static final long INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final String PREFS = "com.android.reactlibrary.notification";

    public static final int TYPE_DIALOG = 1;
    public static final int TYPE_BANNER = 2;

    private static volatile YumcPermissionsNotificationManager manager;

    private YumcPermissionsNotificationManager() {
    }

    public static YumcPermissionsNotificationManager getInstance() {
        if (manager == null) {
            synchronized (YumcPermissionsNotificationManager.class) {
                if (manager == null) {
                    manager = new YumcPermissionsNotificationManager();
                }
            }
        }
        return manager;
    }

    public String[] getPopSourceStr(Context context, String businessType) {
        return getPopSourceStr(context, businessType, TYPE_DIALOG);
    }

    /**
     * {"0", title, subtitle, picture} for a dialog, {"0", title} for a banner, or {"1"} when the
     * business prompted less than INTERVAL ago.
     */
    public String[] getPopSourceStr(Context context, String businessType, int type) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "lastPop_" + businessType;
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(key, 0) < INTERVAL) {
            return new String[]{"1"};
        }
        prefs.edit().putLong(key, now).apply();
        if (type == TYPE_BANNER) {
            return new String[]{"0", "开启消息通知，订单进度早知道"};
        }
        return new String[]{"0", "开启消息通知", "订单进度、优惠活动第一时间告诉你", ""};
    }
}
