/*
 * A ReactBaseActivity that publishes itself as ReactNativeManager.react5Activity on create and, on
 * destroy, passes its class name and toString value to onDestroyReactActivity.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class React5Activity extends ReactBaseActivity {
    React5Activity react5Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            react5Activity = this;
            ReactNativeManager.getInstance().react5Activity = react5Activity;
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
            ReactNativeManager.getInstance().onDestroyReactActivity(React5Activity.class.getName(), react5Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
