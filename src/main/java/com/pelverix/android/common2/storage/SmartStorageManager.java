/*
 * Keeps string pairs in two SharedPreferences stores chosen by the constant passed to prefs. The
 * property group maps to the app's default preferences and the persist group to a private file
 * named by its constant. Every write goes through commit, which writes synchronously, so a value
 * is on disk when the call returns and a call on the main thread waits for that disk I/O.
 */
package com.pelverix.android.common2.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 键值存储，存在传入的 context 的 SharedPreferences 里，进程重启后仍在。
 * 两组互不相通：setProperty / getProperty 存放一般属性（应用的默认 SharedPreferences）；persistProperty / readProperty 存放需长期保留的属性
 * （设备标识、登录凭据等）。removeProperty 两组都删。值为 null 时等同删除。
 */
public class SmartStorageManager {

    /**
     * Used by prefs only as a selector for the default preferences; prefs opens no file under this
     * name.
     */
    private static final String PREFS_PROPERTY = "smart_storage_property";
    private static final String PREFS_PERSIST = "smart_storage_persist";

    public static void setProperty(String key, String value, Context context) {
        put(context, PREFS_PROPERTY, key, value);
    }

    public static String getProperty(String key, Context context) {
        // Returns null for a key never set or removed.
        return prefs(context, PREFS_PROPERTY).getString(key, null);
    }

    public static void persistProperty(String key, String value, Context context) {
        put(context, PREFS_PERSIST, key, value);
    }

    public static String readProperty(String key, Context context) {
        return prefs(context, PREFS_PERSIST).getString(key, null);
    }

    public static void removeProperty(String key, Context context) {
        prefs(context, PREFS_PROPERTY).edit().remove(key).commit();
        // Two separate commits: the key is removed from both groups even if it was present in only
        // one.
        prefs(context, PREFS_PERSIST).edit().remove(key).commit();
    }

    private static void put(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = prefs(context, name).edit();
        if (value == null) {
            // Storing null deletes the key, so a later get returns null just as for a key never
            // set.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }

    private static SharedPreferences prefs(Context context, String name) {
        if (PREFS_PROPERTY.equals(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
