/*
 * Static facade over the container singleton: every method forwards its arguments unchanged to
 * RNContainerImpl.getInstance(), which creates the instance on first use. Callers run init once
 * with a config, then save a React instance manager and its info JSON under a deployment key.
 * Later they look it up by key or by code, track a per-key status, or remove it.
 */
package com.pelverix.android.rncontainer;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.pelverix.android.rncontainer.interfaces.IRNContainer;

import org.json.JSONObject;

public class RNContainer {

    /**
     * Fetches the singleton on each call rather than caching it, so all static methods share the
     * one instance.
     */
    private static IRNContainer mRNContainer() {
        return RNContainerImpl.getInstance();
    }


    public static void init(Application app, RNContainerConfig rnContainerConfig) {
        mRNContainer().init(app, rnContainerConfig);
    }

    public static ReactInstanceManager getReactInstanceManager(final String deploymentKey) {
        return mRNContainer().getReactInstanceManager(deploymentKey);
    }

    /**
     * The code is first turned into a deployment key, and then the same key lookup as
     * getReactInstanceManager runs.
     */
    public static ReactInstanceManager getReactInstanceManagerByCode(Context activity, String code) {
        return mRNContainer().getReactInstanceManagerByCode(activity, code);
    }

    public static JSONObject getInfoJson(Context activity, String deploymentKey) {
        return mRNContainer().getInfoJson(activity, deploymentKey);
    }

    public static void saveReactInstanceManager(String code, final String deploymentKey, ReactInstanceManager reactInstanceManager, JSONObject infoJson) {
        mRNContainer().saveReactInstanceManager(code, deploymentKey, reactInstanceManager, infoJson);
    }

    public static void removeReactInstanceManager(String deploymentKey) {
        mRNContainer().removeReactInstanceManager(deploymentKey);
    }

    public static void saveReactInstanceManagerStatus(String deploymentKey, int status) {
        mRNContainer().saveReactInstanceManagerStatus(deploymentKey, status);
    }

    public static int getReactInstanceManagerStatus(String deploymentKey) {
        return mRNContainer().getReactInstanceManagerStatus(deploymentKey);
    }

    public static void saveActivityReactInstanceManager(String deploymentKey, String hashCode) {
        mRNContainer().saveActivityReactInstanceManager(deploymentKey, hashCode);
    }
}
