package com.bellelor.android.superkfc.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;

import com.pelverix.android.log.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

public class SytemUtil {
    /**
     * Registers a receiver of this app's own broadcasts that other apps can't reach: from API 33 it
     * is not exported, and below that only senders holding the app's signature permission (declared
     * in the manifest) reach it.
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * This method returns true when the device is set to silent or vibrate.
     *
     * @param context
     * @return 是否为静音模式, true=是; false=否
     */
    public static boolean isSilentMode(Context context) {
        // Vibrate mode counts as silent too, since any ringer mode other than normal gives true. A
        // null context, a missing service or an error gives false.
        boolean bsilentMode = false;
        try {
            if (context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    bsilentMode = ((audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.i("isSilentMode", "------= " + bsilentMode);
        return bsilentMode;
    }

    /**
     * This method returns true when the app has notification.
     *
     * @param context
     * @return 是否开启推送, true开启; false=关闭
     */
    public static boolean areNotificationsEnabled(Context context) {
        boolean bProperty = false;
        try {
            // Any failure, including a null context, reports notifications as disabled.
            bProperty = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.i("areNotificationsEnabled", "------= " + bProperty);
        return bProperty;
    }

    /**
     * Use a tringer to drive the phone to vibrate.
     *
     * @param context
     */
    public static void vibrate(Context context) {
        try {
            Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (myVibrator != null) {
                // Vibrates once for 500 milliseconds. The app needs the VIBRATE permission, and
                // any failure is swallowed.
                myVibrator.vibrate(500);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否APP是否处于前台状态
     *
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device
        if (context == null) {
            return false;
        }

        context = context.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // A null process list is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 通过反射机制获取到当前系统的字体大小并返回。
     *
     * @param context
     * @return
     */
    public static float getFontSize(Context context) {
        try {
            Configuration myConfiguration = new Configuration();
            // Reads the system font scale through the hidden ActivityManagerNative class by
            // reflection. If any step fails it returns 0f, which callers must read as unknown
            // rather than as a scale, since the default scale is 1.0.
            Class c1 = Class.forName("android.app.ActivityManagerNative");
            Method method = c1.getMethod("getDefault");
            Object hello = method.invoke(c1);
            method = hello.getClass().getMethod("getConfiguration");
            hello = method.invoke(hello);
            myConfiguration.updateFrom((Configuration) hello);
            float fontScale = myConfiguration.fontScale;
            LogUtils.i("applog", "getFontSize() = " + fontScale);
            return fontScale;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0f;
    }
}
