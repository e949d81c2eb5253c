// Stand-in for React Native (com.facebook.react): owns one React context and the native modules
// that its packages make, and follows the host activity's life. The real one also loads the JS
// bundle into a JS engine, a native Android library that no JVM here loads: this one runs no JS
// (calls on JS modules are recorded, see ReactContext.getJSCalls) and has no developer tools.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.appstate.AppStateModule;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final DevSupportManager devSupportManager = new DevSupportManager() {
        @Override
        public boolean getDevSupportEnabled() {
            return false;
        }

        @Override
        public void showNewJSError(String message, ReadableArray details, int errorCookie) {
        }

        @Override
        public void updateJSError(String message, ReadableArray details, int errorCookie) {
        }

        @Override
        public void hideRedboxDialog() {
        }
    };
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private LifecycleState lifecycleState;
    private ReactContext currentReactContext;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        this.applicationContext = applicationContext;
        this.packages = new ArrayList<>(packages);
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    /** Makes the React context at once: the core AppState module, then every package's modules. */
    public void createReactContextInBackground() {
        ReactApplicationContext reactContext = new ReactApplicationContext(applicationContext);
        reactContext.addNativeModule(new AppStateModule(reactContext));
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
        if (currentActivity != null && lifecycleState == LifecycleState.RESUMED) {
            reactContext.onHostResume(currentActivity);
        }
        currentReactContext = reactContext;
    }

    public void recreateReactContextInBackground() {
        destroyContext();
        createReactContextInBackground();
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    /** The dev menu belongs to the developer tools, which are off. */
    public void showDevOptionsDialog() {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        backBtnHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            lifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backBtnHandler = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    /** No JS takes the back press here, so the host's own back handling runs. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void destroy() {
        destroyContext();
        currentActivity = null;
        backBtnHandler = null;
    }

    private void destroyContext() {
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
            currentReactContext = null;
        }
    }
}
