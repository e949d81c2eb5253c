/*
 * Keeps at most one calendar-reminder banner per activity. Showing a banner first removes that
 * activity's earlier one, and removeWindow takes the banner down and forgets it.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.view.View;

import com.bellelor.android.superkfc.widget.swipeNotification.SwipeNotificationBottomManager;

import java.util.WeakHashMap;

/**
 * The bottom banner that asks whether a calendar reminder may be added: one banner per activity,
 * with a cancel and a confirm button, until removeWindow takes it away.
 */
public class NatificationBottomManager {

    private static NatificationBottomManager natificationBottomManager;

    /**
     * Lazily created on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized NatificationBottomManager getInstance() {
        if (natificationBottomManager == null) {
            natificationBottomManager = new NatificationBottomManager();
        }
        return natificationBottomManager;
    }

    /**
     * Weak keys let a finished activity's entry go once nothing else refers to the activity.
     */
    private final WeakHashMap<Activity, SwipeNotificationBottomManager> banners = new WeakHashMap<>();

    public void showNatificationBottom(Activity activity, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        try {
            // Replaces, rather than stacks on, a banner already shown for this activity.
            removeWindow(activity);
            SwipeNotificationBottomManager banner = new SwipeNotificationBottomManager(activity);
            banner.addGameView(activity, "添加日历提醒", "将活动添加到手机日历，开始前提醒您", "添加", "取消", 0);
            banner.cancelClickListener(cancelListener);
            banner.confromClickListener(confirmListener);
            // Recorded only after the banner is set up, so a failure above leaves no entry.
            banners.put(activity, banner);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeWindow(Activity activity) {
        // The entry is removed first, so a second call finds nothing and does nothing.
        SwipeNotificationBottomManager banner = banners.remove(activity);
        if (banner != null) {
            banner.remove();
        }
    }
}
