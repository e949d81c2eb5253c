/*
 * A ReactBaseActivity that publishes itself as ReactNativeManager.react6Activity on create and, on
 * destroy, passes its class name and toString value to onDestroyReactActivity.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class React6Activity extends ReactBaseActivity {
    React6Activity react6Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            react6Activity = this;
            ReactNativeManager.getInstance().react6Activity =  react6Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored before super.onCreate, so the manager holds it during the base class's setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            ReactNativeManager.getInstance().onDestroyReactActivity(React6Activity.class.getName(),react6Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
