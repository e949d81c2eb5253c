package com.android.reactlibrary.notification;

import android.app.Activity;

import com.android.reactlibrary.notification.ui.NotificationBannerDialog;

/**
 * Shows the notification prompt dialog and keeps it, so it can be closed from elsewhere.
 */
public class NotificationProviderImpl {

    private static volatile NotificationProviderImpl notificationProvider;

    private NotificationBannerDialog switchDialog;

    private NotificationProviderImpl() {
    }

    public static NotificationProviderImpl getInstance() {
        if (notificationProvider == null) {
            synchronized (NotificationProviderImpl.class) {
                if (notificationProvider == null) {
                    notificationProvider = new NotificationProviderImpl();
                }
            }
        }
        return notificationProvider;
    }

    public void showNotificationDialog(Activity activity, boolean outside, String popTitle, String popSubtitle,
                                       String popPic, String businessType) {
        dismissSwitchDialog();
        switchDialog = new NotificationBannerDialog(activity, outside, popTitle, popSubtitle, popPic, businessType);
        switchDialog.show();
    }

    public void dismissSwitchDialog() {
        if (switchDialog != null && switchDialog.isShowing()) {
            switchDialog.dismiss();
        }
        switchDialog = null;
    }
}
