package com.pelverix.debugkit;

import android.app.Application;

import com.pelverix.debugkit.interfaces.IDebugkitBridge;

/**
 * The developer kit of the app: keeps who started it. Its screens (RN bundle settings and
 * info, cache view) are opened from the app's own developer entries.
 */
public class Debugkit {

    private static Application application;
    private static String appId;
    private static IDebugkitBridge bridge;

    private Debugkit() {
    }

    public static void init(Application pApplication, String pAppId, IDebugkitBridge pBridge) {
        application = pApplication;
        appId = pAppId;
        bridge = pBridge;
    }
}
