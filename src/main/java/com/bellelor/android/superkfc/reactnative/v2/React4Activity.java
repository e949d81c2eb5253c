/*
 * A ReactBaseActivity that publishes itself as ReactNativeManager.react4Activity on create and, on
 * destroy, passes its class name and toString value to onDestroyReactActivity.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class React4Activity extends ReactBaseActivity {
    private React4Activity react4Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            react4Activity = this;
            ReactNativeManager.getInstance().react4Activity = react4Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored before super.onCreate, so the manager holds it during the base class's setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            ReactNativeManager.getInstance().onDestroyReactActivity(React4Activity.class.getName(), react4Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
