/*
 * A ReactBaseActivity that publishes itself as ReactNativeManager.react1Activity on create and, on
 * destroy, passes its class name and toString value to onDestroyReactActivity.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class React1Activity extends ReactBaseActivity {
    private React1Activity react1Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            react1Activity = this;
            ReactNativeManager.getInstance().react1Activity=react1Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored before super.onCreate, so the manager holds it during the base class's setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            ReactNativeManager.getInstance().onDestroyReactActivity(React1Activity.class.getName(),react1Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
