/*
 * Holds per-screen React state for a container activity. init reads a deployment key and a
 * parameter string from the bundle, creates a root view and derives the app id from the key. It
 * then looks up the React instance manager already cached for that key. Plugins added afterwards
 * reach this state through the getters. If any init step throws, the remaining fields keep their
 * defaults, so callers may see an empty app id or a null manager.
 */
package com.pelverix.android.rncontainer;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.pelverix.codepush.Codepush;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RNCTEngine {
    private Activity mActivity = null;
    private ReactRootView mReactRootView = null;
    private ReactInstanceManager mReactInstanceManager = null;
    private String mDeploymentKey = "";
    private String mAppId = "";
    private List<RNCTPlug> rnCTPlugList = new ArrayList<>();

    public void init(Activity _activity, Bundle savedInstanceState){
        try {
            mActivity = _activity;
            mReactRootView = new ReactRootView(mActivity);
            // A null bundle throws here, and a missing or malformed jsonPara throws at the parse
            // below; either way the key, app id and manager stay unset.
            String jsonPara = savedInstanceState.getString("jsonPara");
            // Parsed only to reject a malformed parameter string
            JSONObject jsonObject = new JSONObject(jsonPara);

            mDeploymentKey = savedInstanceState.getString("deploymentKey");
            mAppId = Codepush.getCodeByDeploymentKey(_activity,mDeploymentKey);
            // Null when no manager has been saved for this key.
            mReactInstanceManager = RNContainer.getReactInstanceManager(mDeploymentKey);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    public List<RNCTPlug> getRNCTPlugList() {
        return rnCTPlugList;
    }

    public void addRNCTPlug(RNCTPlug rnCTPlug) {
        // Null plugins are ignored, so the list holds only real plugins, in the order they were
        // added.
        if(rnCTPlug != null) {
            rnCTPlugList.add(rnCTPlug);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getDeploymentKey() {
        return mDeploymentKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

}
