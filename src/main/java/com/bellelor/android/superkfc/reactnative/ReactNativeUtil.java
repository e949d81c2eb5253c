/*
 * Keeps one shared React instance and root view in static fields. init builds the instance for the
 * packaged bundle and starts loading it, and onDestroy tears it down. sendMessageToRN pushes
 * events into the instance's JS while it is loaded. openRNActivity and openRNV2Activity start
 * ReactActivity with the page description and a from tag of "v1" or "v2" that tells it how to read
 * that description.
 */
package com.bellelor.android.superkfc.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The older React Native set-up: one React instance for the bundle packaged with the app
 * (index.android.bundle, app KFC_RN), with the older modules, shown by ReactActivity.
 */
public class ReactNativeUtil {

    private static final String BUNDLE_ASSET = "index.android.bundle";
    private static final String APP_ID = "KFC_RN";

    /**
     * Set by init and cleared by onDestroy; null before init or after a build that threw.
     */
    private static ReactInstanceManager mReactInstanceManager;
    private static ReactRootView mReactRootView;

    public static ReactInstanceManager getmReactInstanceManager() {
        return mReactInstanceManager;
    }

    public static ReactRootView getReactRootView() {
        return mReactRootView;
    }

    /** Makes the React instance and starts its context. */
    public static void init(Activity activity) {
        try {
            // Modules come from OldServicePackage, and the instance starts in the BEFORE_RESUME
            // lifecycle state.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(activity.getApplication())
                    .setBundleAssetName(BUNDLE_ASSET)
                    .addPackage(new OldServicePackage())
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .build();
            // Loads the bundle off the main thread; the context is not ready when init returns, so
            // sendMessageToRN calls made before it is ready are dropped.
            mReactInstanceManager.createReactContextInBackground();
            // The root view is created here but not started with the instance.
            mReactRootView = new ReactRootView(activity);
        } catch (Throwable e) {
            // Any Throwable is logged; fields assigned before the failure keep their values.
            e.printStackTrace();
        }
    }

    public static void onDestroy() {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Cleared even when destroy throws, so a later init starts from scratch.
        mReactInstanceManager = null;
        mReactRootView = null;
    }

    /** Opens ReactActivity on the page that jsonPara names with pageName. */
    public static void openRNActivity(Context context, String jsonPara) {
        open(context, jsonPara, "v1");
    }

    /** Opens ReactActivity on the page of a link: jsonPara holds page, query and body. */
    public static void openRNV2Activity(Context context, String jsonPara) {
        open(context, jsonPara, "v2");
    }

    private static void open(Context context, String jsonPara, String from) {
        try {
            Intent intent = new Intent(context, ReactActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("jsonPara", jsonPara);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Sends the event to the bundle's JS (DeviceEventEmitter), when its context is up. */
    public static void sendMessageToRN(String eventName, WritableMap params) {
        try {
            // Without a loaded context the event is dropped, not queued.
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                mReactInstanceManager.getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** The older modules. */
    static class OldServicePackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return Arrays.<NativeModule>asList(
                    new CustomUIModule(reactContext),
                    new GeetestModule(reactContext),
                    new IFlyModule(reactContext),
                    new StorageModule(reactContext),
                    new TabBarService(reactContext, APP_ID),
                    new TalkingDataModule(reactContext),
                    new VpayService(reactContext),
                    new WebProxyService(reactContext));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            // No native views are registered.
            return Collections.emptyList();
        }
    }
}
