// Stand-in for the JPush Cordova plugin: holds the extras (JSON text) of the last notification the user
// opened, which the home screen shows and clears. The stand-in push service delivers none, so it stays null.
package cn.jpush.phonegap;

public class JPushPlugin {
    public static String notificationMsg;
}
