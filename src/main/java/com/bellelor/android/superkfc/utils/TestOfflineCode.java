package com.bellelor.android.superkfc.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestOfflineCode {
    private static Map<String, String> offlineDynamicCode_KeyMap;
    public static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT = "yyyyMMdd";

    static {
        // ConcurrentHashMap rejects null keys and values, unlike HashMap.
        offlineDynamicCode_KeyMap = new ConcurrentHashMap<String, String>();
    }

    /**
     * The member code the code screen shows now: the user's code as the caller gives it.
     */
    public static String getCurrentUserCode(String code) {
        return code;
    }
}
