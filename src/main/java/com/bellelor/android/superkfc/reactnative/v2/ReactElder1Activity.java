/*
 * Elder-mode React activity that stores itself in the ReactNativeManager singleton before the
 * parent onCreate runs. On destroy it passes its class name and instance string to the manager
 * before the parent teardown.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superkfc.services.ReactNativeManager;

public class ReactElder1Activity extends ReactElderActivity {

    private ReactElder1Activity reactElder1Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            reactElder1Activity = this;
            ReactNativeManager.getInstance().reactElder1Activity = reactElder1Activity;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            // The class name plus this instance's toString tell the manager which instance is
            // going away.
            ReactNativeManager.getInstance().onDestroyReactActivity(ReactElder1Activity.class.getName(), reactElder1Activity.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        super.onDestroy();
    }
}
