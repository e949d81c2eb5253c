/*
 * Gives a per-device uuid. The first call derives it from the Android ID, maker and model and
 * stores it in private preferences, and later calls return the stored value.
 */
package com.calreto.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Entry of the device fingerprint: a uuid made once from the device's identity and kept, so the
 * same device gives the same uuid.
 */
public class SDKEntry {

    private static final String PREFS = "com.calreto.sdk";
    private static SDKEntry sdkEntry;

    private final Context context;

    private SDKEntry(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SDKEntry INSTANCE(Context context) {
        if (sdkEntry == null) {
            sdkEntry = new SDKEntry(context);
        }
        return sdkEntry;
    }

    public String getuuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes is name-based, so the same three values always give the same uuid,
            // even if the stored one is cleared.
            uuid = UUID.nameUUIDFromBytes((androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL).getBytes()).toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
