/*
 * Keeps a single vertical container window at the top of an activity and stacks swipe
 * notifications built from MainMessage objects into it. getInstance lazily creates the one shared
 * manager, which attaches the empty container at once. addNotification appends each new
 * notification, drops the oldest when three are showing, and vibrates the device. When a
 * notification reports that it has disappeared, it is taken out of the container, and the
 * container is detached once empty, with isAdded telling the next addNotification to attach it
 * again.
 */
package com.bellelor.android.superkfc.widget.swipeNotification;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bellelor.android.superkfc.vo.MainMessage;
import com.pelverix.android.log.LogUtils;

public class SwipeNotificationManager {
    /**
     * Shared instance, bound to the activity given on the first getInstance call made while it was
     * null.
     */
    private static SwipeNotificationManager sManager;
    private Context mContext;
    /**
     * Upper bound on visible notifications; addNotification removes the oldest child when the
     * count reaches it.
     */
    private int mMaxCount = 3;
    private LinearLayout mNotificationContainer;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    private boolean isAdded;

    private SwipeNotificationManager(Activity activity) {
        this.mContext = activity;
        this.mParams = new WindowManager.LayoutParams();
        this.mWindowManager = activity.getWindowManager();
        this.mNotificationContainer = new LinearLayout(activity);
        // Notifications stack from top to bottom.
        this.mNotificationContainer.setOrientation(LinearLayout.VERTICAL);
        initWindowParams(this.mWindowManager, this.mParams);
        try {
            this.mWindowManager.addView(this.mNotificationContainer, this.mParams);
            LogUtils.i("applog", "notification---SwipeNotificationManager success");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "notification---SwipeNotificationManager fail " + e.getMessage());
        }
        this.isAdded = true;
    }

    /**
     * Later calls return the existing manager and ignore their activity argument, so it keeps
     * using the first activity's window manager.
     */
    public static SwipeNotificationManager getInstance(Activity activity) {
        if (sManager == null) {
            synchronized (SwipeNotificationManager.class) {
                if (sManager == null) {
                    sManager = new SwipeNotificationManager(activity);
                }
            }
        }
        return sManager;
    }

    /**
     * Only clears the static reference; the next getInstance then constructs a new manager and
     * attaches a new container.
     */
    public static void setSwipeNotificationManager() {
        try {
            sManager = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addNotification(final Activity activity, MainMessage mainMessage) {

        try {
            // The notification is built with the stored context, while setMainMessage receives the
            // caller's activity.
            final SwipeNotification notification = new SwipeNotification(this.mContext);
            notification.setMainMessage(activity, mainMessage);
            notification.setOnClickNotificationListener(new SwipeNotification.OnClickNotificationListener() {
                public void onClickNotification() {


                }
            });
            // The container is detached after its last notification disappears, so it is attached
            // again here before the new child is added.
            if (!this.isAdded) {
                this.mWindowManager.addView(this.mNotificationContainer, this.mParams);
                Log.d("FloatingWindowManager", "addNotification: addView");
                this.isAdded = true;
            }
            // Example: with three notifications showing, index 0 (the oldest) is removed and the
            // new one becomes the third, so the count stays at three.
            if (this.mNotificationContainer.getChildCount() == this.mMaxCount) {
                this.mNotificationContainer.removeViewAt(0);
            }
            this.mNotificationContainer.addView(notification);
            notification.setOnDisappearListener(new SwipeNotification.OnDisappearListener() {
                public void onDisappear() {
                    try {
                        // Removing the container once it is empty leaves no empty window on
                        // screen, and clearing isAdded makes the next addNotification attach it
                        // again.
                        SwipeNotificationManager.this.mNotificationContainer.removeView(notification);
                        if (SwipeNotificationManager.this.mNotificationContainer.getChildCount() == 0) {
                            SwipeNotificationManager.this.mWindowManager.removeViewImmediate(SwipeNotificationManager.this.mNotificationContainer);
                            SwipeNotificationManager.this.isAdded = false;
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            LogUtils.i("applog", "notification---addNotification success");
            vibrate(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "notification---addNotification fail " + e.getMessage());
        }
    }


    private void initWindowParams(WindowManager wm,
                                  WindowManager.LayoutParams params) {
        try {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mParams.format = PixelFormat.RGBA_8888;  //设置背景透明

            // The window does not take input focus, so key events keep going to the activity.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // The window sits at the top edge at full width with its height set by content.
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            LogUtils.i("applog", "notification---initWindowParams success");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "notification---initWindowParams fail " + e.getMessage());
        }
    }

    /**
     * 震动
     * @param context
     */
    public void vibrate(Context context){
        try{
            Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
            // Vibrates for 500 milliseconds; a missing vibrate permission or a null service makes
            // this throw, and the catch absorbs it.
            vibrator.vibrate(500);
        }catch (Throwable e){
            e.printStackTrace();
        }


    }
}
