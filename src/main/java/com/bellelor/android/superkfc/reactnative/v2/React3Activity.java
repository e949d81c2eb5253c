/*
 * A ReactBaseActivity that publishes itself as ReactNativeManager.react3Activity on create and, on
 * destroy, passes its class name and toString value to onDestroyReactActivity.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class React3Activity extends ReactBaseActivity {
    private React3Activity react3Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            react3Activity = this;
            ReactNativeManager.getInstance().react3Activity = react3Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            // Called before super.onDestroy, while the activity has not yet finished its own
            // teardown.
            ReactNativeManager.getInstance().onDestroyReactActivity(React3Activity.class.getName(), react3Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
