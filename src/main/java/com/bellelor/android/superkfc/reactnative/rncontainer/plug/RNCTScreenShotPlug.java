/*
 * Notifies the React Native side whenever a screenshot is taken while this screen is in use. A
 * ScreenShotListener is created in onCreate, started in onStart and stopped in onStop, so
 * detection follows the activity's started lifetime. Each detected shot emits a screenOnShot
 * device event with no payload.
 */
package com.bellelor.android.superkfc.reactnative.rncontainer.plug;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.belderia.android.device.ScreenShotListener;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.RNCTPlug;

public class RNCTScreenShotPlug extends RNCTPlug {
    ScreenShotListener screenShotListener = null;

    public RNCTScreenShotPlug(Activity pActivity, ReactRootView pReactRootView, ReactInstanceManager pReactInstanceManager, String pDeploymentKey, String pAppId) {
        super(pActivity, pReactRootView, pReactInstanceManager, pDeploymentKey, pAppId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            LogUtils.i("applog", "------RNCTNavigatePlug,onCreate");
            // The inner try keeps a listener setup failure separate from the super.onCreate call;
            // if newInstance throws, the field stays null and the null checks in onStart and
            // onStop skip it.
            try {
                screenShotListener = ScreenShotListener.newInstance(mActivity);
                screenShotListener.setListener(new ScreenShotListener.OnScreenShotListener() {

                    @Override
                    public void onShot(String imagePath) {
                        LogUtils.i("applog", "------screenOnShot");
                        sendScreenshotMessage();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            if (null != screenShotListener) {
                screenShotListener.startListen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        try {
            super.onStop();
            if (null != screenShotListener) {
                screenShotListener.stopListen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendScreenshotMessage() {
        try {
            // The event is emitted with null data, so only its name tells JS that a screenshot
            // occurred.
            if (mReactInstanceManager != null) {
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("screenOnShot", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
