/*
 * Exposes an elder-mode switch and tab-bar controls to React Native JavaScript as a native module.
 * Each bridged method first reports its call to the RN monitor, tagged with the promise's string
 * form and the app id given by the package. It then does its work through the home provider or the
 * current activity, and reports the outcome under the same tag. Every step sits in its own try
 * block, so a monitoring failure never stops the real work, and a failure in the work settles the
 * promise instead of throwing into the bridge.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;
import com.pelverix.kfc.android.homeprovider.HomeProvider;
import com.pelverix.kfc.android.homeprovider.interfaces.IElderSwitchObserver;
import com.pelverix.kfc.android.homeprovider.interfaces.ITabbarHandler;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;

public class RNKfcElderModule extends ReactContextBaseJavaModule {
    /**
     * App id sent with every executeReactMethod report; it starts empty and the constructor
     * replaces it with the package's value.
     */
    String mAppId = "";

    public RNKfcElderModule(ReactApplicationContext reactContext, String AppId) {
        super(reactContext);
        mAppId = AppId;
    }

    @Override
    public String getName() {
        // JavaScript finds the module in the native modules table by this name, so changing it
        // breaks existing JS callers.
        return "RNYumcKfcElder";
    }

    @ReactMethod
    public void isActive(final Promise promise){
        try {
            LogUtils.i("applog", "------isActive,");
            // The promise's toString is the key that pairs this start report with the later
            // callbackReactMethod report for the same call.
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(), promise.toString(), getName(), "isActive", new Object[]{}, mAppId);
        }catch (Throwable ex){
            ex.printStackTrace();
        }

        try {
            // If the lookup throws, the catch resolves false instead of rejecting, so JS callers
            // get a boolean rather than an error.
            boolean result = HomeProvider.isElderActive(getCurrentActivity());
            promise.resolve(result);
            // The monitor callback runs only after a successful lookup, so a failed lookup is
            // never reported back as a result.
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), promise.toString(), result);
        }catch (Throwable ex){
            ex.printStackTrace();
            promise.resolve(false);
        }
    }

    /**
     * Applies the flag, settles the promise, and then reports an empty result to the monitor.
     * Each of the three steps fails on its own without stopping the next.
     */
    @ReactMethod
    public void setActive(final boolean bo, final Promise promise){
        try {
            LogUtils.i("applog", "------setActive,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(), promise.toString(), getName(), "setActive", new Object[]{bo}, mAppId);
        }catch (Throwable ex){
            ex.printStackTrace();
        }

        try {
            // If the provider throws, the promise is rejected with that throwable, but the monitor
            // report below still runs and records an empty result.
            HomeProvider.setElderActive(getCurrentActivity(), bo);
            promise.resolve("");
        }catch (Throwable ex){
            ex.printStackTrace();
            promise.reject(ex);
        }

        try {
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), promise.toString(), "");
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void showPrompt(int type, final Promise promise){
        try {
            LogUtils.i("applog", "------removeData,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(), promise.toString(), getName(), "showPrompt", new Object[]{type}, mAppId);
        }catch (Throwable ex){
            ex.printStackTrace();
        }

        try {
            // Maps the JS integer to a dialog type: only 1 picks CLOSE, and every other value,
            // such as 0 or 2, keeps OPEN.
            ElderSwitchType elderSwitchType = ElderSwitchType.OPEN;
            if(type == 1) {
                elderSwitchType = ElderSwitchType.CLOSE;
            }
            // The promise is not settled here but later, by the observer. Only a synchronous throw
            // while showing the dialog reaches the catch and rejects it.
            HomeProvider.showSwitchDialog(
                    getCurrentActivity(),
                    false,
                    ElderSwitchSource.RN,
                    elderSwitchType,
                    new IElderSwitchObserver() {
                        @Override
                        public void pageLoadAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {

                        }

                        // This callback resolves the promise with 1; closeAction resolves it
                        // with 0 if no switch happened.
                        @Override
                        public void switchAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {
                            try {
                                promise.resolve(1);
                            }catch (Throwable ex){
                                ex.printStackTrace();
                            }

                            try {
                                Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), promise.toString(), 1);
                            }catch (Throwable ex){
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void closeAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {
                            try {
                                // Unlike switchAction, closing sends no monitor callback, so the
                                // monitor sees this call start but gets no result for it.
                                promise.resolve(0);
                            }catch (Throwable ex){
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void detailAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {

                        }
                    });
        }catch (Throwable ex){
            ex.printStackTrace();
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void show(int index){
        try {
            LogUtils.i("applog", "------show,");
            // There is no promise, so the literal method name is the monitor key, and the empty
            // callback is sent at once, before the tab bar is touched.
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(), "show", getName(), "show", new Object[]{index}, mAppId);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), "show", "");
        }catch (Throwable ex){
            ex.printStackTrace();
        }

        try {
            ((ITabbarHandler) getCurrentActivity()).show(index);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void hide(int index){
        try {
            LogUtils.i("applog", "------hide,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(), "hide", getName(), "hide", new Object[]{index}, mAppId);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(), "hide", "");
        }catch (Throwable ex){
            ex.printStackTrace();
        }

        try {
            ((ITabbarHandler) getCurrentActivity()).hide(index);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

}
