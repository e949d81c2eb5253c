/*
 * Declares the operations of a React Native container that is set up with an Application and an
 * RNContainerConfig. Its instance methods store, look up and remove ReactInstanceManager objects
 * keyed by bundle name. Each bundle can also carry an int status, an activity name and JSON info.
 */
package com.pelverix.android.rncontainer.interfaces;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.pelverix.android.rncontainer.RNContainerConfig;

import java.util.List;

import org.json.JSONObject;

public interface IRNContainer {

    void init(Application mApplication, RNContainerConfig mRNContainerConfig);

    List<Class> getDefaultRNCTPlugList();

    List<Integer> getRequestCodeList();

    void saveReactInstanceManager(String bundleName, String activityName, ReactInstanceManager mReactInstanceManager, JSONObject bundleInfoJson);

    void saveReactInstanceManagerStatus(String bundleName, int status);

    void saveActivityReactInstanceManager(String bundleName, String activityName);

    ReactInstanceManager getReactInstanceManager(String bundleName);

    int getReactInstanceManagerStatus(String bundleName);

    void removeReactInstanceManager(String bundleName);

    /**
     * Unlike getReactInstanceManager, this lookup also takes a Context along with the bundle name.
     */
    ReactInstanceManager getReactInstanceManagerByCode(final Context context, final String bundleName);

    JSONObject getInfoJson(final Context context, String bundleName);
}
