/*
 * Lets any context request permissions. When everything is already granted, the listener hears a
 * grant at once; a refusal stored for one of the groups inside the interval gives a denial at
 * once; only otherwise is PermissionActivity started. The waiting listener sits in a static map
 * under a counter-based key, which travels in the intent and comes back through onResult; onResult
 * removes the listener, stores refusal times and calls it. storageKeys and group turn permissions
 * into the storage keys that both paths read and write.
 */
package com.pelverix.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pelverix.android.common2.storage.SmartStorageManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Asks Android for permissions from any context and routes the answer to the listener. When the
 * user refused, the same group of permissions is not asked again before the interval has passed:
 * the listener hears the refusal at once. The time of a refusal is kept per group under
 * "KEY_&lt;GROUP&gt;_requestPermission", so removing that key lets the app ask again.
 */
public class PermissionsUtil {

    /**
     * Title and text shown before the system asks, telling the user what the permission is for.
     */
    public static class TipInfo implements Serializable {
        public final String title;
        public final String content;

        public TipInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    static final String EXTRA_KEY = "permission_key";
    static final String EXTRA_PERMISSIONS = "permission_permissions";
    static final String EXTRA_TIP = "permission_tip";

    /**
     * Guarded by its own monitor, since requests and results may come from different threads. Each
     * entry lives from requestPermission until onResult removes it.
     */
    private static final Map<String, PermissionListener> listeners = new HashMap<String, PermissionListener>();
    private static int nextKey = 0;

    private PermissionsUtil() {
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        // With an interval of 0 a stored refusal blocks nothing, since now minus a past refusal
        // time is not below 0.
        requestPermission(context, 0, null, listener, permissions);
    }

    public static void requestPermission(Context context, long interval, PermissionListener listener, String... permissions) {
        requestPermission(context, interval, null, listener, permissions);
    }

    /**
     * @param interval milliseconds after a refusal during which the user is not asked again
     */
    public static void requestPermission(Context context, long interval, TipInfo tip,
                                         PermissionListener listener, String... permissions) {
        // With an empty permission list this check passes, and the listener hears a grant without
        // any screen.
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        long now = System.currentTimeMillis();
        for (String key : storageKeys(permissions)) {
            String deniedAt = SmartStorageManager.getProperty(key, context);
            // Example: with an interval of 60000 and a refusal stored 20000 ms ago, 20000 < 60000,
            // so the listener is refused at once. One blocked group is enough to refuse the whole
            // request.
            if (deniedAt != null && deniedAt.length() > 0 && now - Long.parseLong(deniedAt) < interval) {
                listener.permissionDenied(permissions);
                return;
            }
        }
        String key;
        synchronized (listeners) {
            // The key only has to be unique while its listener waits in the map; it is a string
            // because it travels as an intent extra.
            key = String.valueOf(nextKey++);
            listeners.put(key, listener);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_TIP, tip);
        context.startActivity(intent);
    }

    /**
     * Called by PermissionActivity with the system's answer.
     */
    static void onResult(Context context, String key, String[] permissions, boolean granted) {
        PermissionListener listener;
        synchronized (listeners) {
            listener = listeners.remove(key);
        }
        // The refusal time is written for each group even when no listener waits under the key, so
        // the interval still applies to the next request.
        if (!granted) {
            String now = String.valueOf(System.currentTimeMillis());
            for (String storageKey : storageKeys(permissions)) {
                SmartStorageManager.setProperty(storageKey, now, context);
            }
        }
        if (listener == null) {
            return;
        }
        if (granted) {
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(permissions);
        }
    }

    private static Set<String> storageKeys(String[] permissions) {
        Set<String> keys = new LinkedHashSet<String>();
        for (String permission : permissions) {
            // Example: ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION both give
            // "KEY_LOCATION_requestPermission", and the set keeps that key once.
            keys.add("KEY_" + group(permission) + "_requestPermission");
        }
        return keys;
    }

    private static String group(String permission) {
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return "LOCATION";
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "STORAGE";
        }
        if (Manifest.permission.READ_CALENDAR.equals(permission)
                || Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            return "CALENDAR";
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "MICROPHONE";
        }
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "CAMERA";
        }
        // A permission outside this table forms its own group, so its key holds the full
        // permission name.
        return permission;
    }
}
