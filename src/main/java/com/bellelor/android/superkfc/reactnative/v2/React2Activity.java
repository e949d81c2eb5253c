/*
 * A ReactBaseActivity that publishes itself as ReactNativeManager.react2Activity on create and, on
 * destroy, passes its class name and toString value to onDestroyReactActivity.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class React2Activity extends ReactBaseActivity {
    private React2Activity react2Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            react2Activity = this;
            ReactNativeManager.getInstance().react2Activity = react2Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored before super.onCreate, so the manager holds it during the base class's setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            ReactNativeManager.getInstance().onDestroyReactActivity(React2Activity.class.getName(), react2Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
