package com.pelverix.codepush.interfaces;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The app's React Native side, handed in through CodepushConfig. Code-push calls it once a
 * deployment's bundle is on the device, so the page that opens next finds its React instance.
 */
public interface IReactNativeService {
    /**
     * Makes and keeps the React instance of a deployment.
     *
     * @param bundleFile absolute path of a downloaded bundle, "assets://..." for one packaged with
     *                   the app, or null when the bundle comes from the debug server
     * @param infoJson   the bundle's info (entry, label, commit ...), never null
     */
    void createReactInstanceManager(Activity activity, String deploymentKey, String appId,
                                    String bundleFile, JSONObject infoJson);
}
