package com.android.reactlibrary.notification;

import android.app.Activity;

/**
 * Static entry to the notification prompt; the work is NotificationProviderImpl's.
 */
public class NotificationProvider {

    private NotificationProvider() {
    }

    public static void showNotificationDialog(Activity activity, boolean outside, String popTitle, String popSubtitle,
                                              String popPic, String businessType) {
        NotificationProviderImpl.getInstance().showNotificationDialog(activity, outside, popTitle, popSubtitle, popPic, businessType);
    }
}
