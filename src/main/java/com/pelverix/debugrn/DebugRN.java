package com.pelverix.debugrn;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;

/**
 * React Native pages loaded from a developer's bundle server instead of the code-push bundle.
 * The bundle to start is the one set on the RN bundle settings screen (KEY_RN_DEGUGAPPID); the
 * server is React Native's own "debug_http_host" setting.
 */
public class DebugRN {

    private DebugRN() {
    }

    /**
     * Returns {Boolean found, String bundle name}: found is false when no debug bundle is set.
     */
    public static Object[] getBundleProps(Activity activity, String appId) {
        String bundleName = SmartStorageManager.readProperty("KEY_RN_DEGUGAPPID", activity);
        if (StringUtils.isNotEmpty(bundleName)) {
            return new Object[]{Boolean.TRUE, bundleName};
        }
        return new Object[]{Boolean.FALSE, null};
    }

    /**
     * Tells the developer when no debug server is set, as the page then has nothing to load.
     */
    public static void checkDebugServerHost(Activity activity, String appId) {
        String host = PreferenceManager.getDefaultSharedPreferences(activity).getString("debug_http_host", null);
        if (StringUtils.isEmpty(host)) {
            Toast.makeText(activity, "No debug server set for " + appId, Toast.LENGTH_LONG).show();
        }
    }
}
