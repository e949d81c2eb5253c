/*
 * Base class for container plugins. It is built with an activity, root view, instance manager,
 * deployment key and app id, which it keeps in protected fields for subclasses. Its
 * lifecycle-named hooks are all empty, and nothing in this class calls them.
 */
package com.pelverix.android.rncontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class RNCTPlug {
    protected Activity mActivity = null;
    protected ReactRootView mReactRootView = null;
    protected ReactInstanceManager mReactInstanceManager = null;
    protected String mDeploymentKey = "";
    protected String mAppId = "";

    public RNCTPlug(Activity activity, ReactRootView rootView, ReactInstanceManager reactInstanceManager, String deploymentKey, String appId) {
        mActivity = activity;
        mReactRootView = rootView;
        mReactInstanceManager = reactInstanceManager;
        mDeploymentKey = deploymentKey;
        mAppId = appId;
    }

    /**
     * Every hook is empty, so a subclass overrides only the ones it needs.
     */
    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onStop() {}

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    public void onSaveInstanceState(Bundle outState) {}
}
