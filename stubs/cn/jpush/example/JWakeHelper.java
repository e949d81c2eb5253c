// Stand-in for JPush's wake-up helper: whether this app may wake, and be woken by, other apps. The
// stand-in push service never wakes anything, so there is nothing to switch.
package cn.jpush.example;

import android.content.Context;

public class JWakeHelper {
    public static void setWakeEnable(Context context, boolean enable) {
    }

    public static void setBeWakeEnable(Context context, boolean enable) {
    }
}
