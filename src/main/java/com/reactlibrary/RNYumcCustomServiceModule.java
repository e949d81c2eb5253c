/*
 * React Native bridge module that forwards JavaScript's openCustomWebview calls to a delegate the
 * host app registers through the static setDelegate. Because the delegate fields are static, every
 * module instance shares the same delegate.
 */
package com.reactlibrary;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.lang.ref.WeakReference;

public class RNYumcCustomServiceModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    private static Delegate _delegateSP;
    private static WeakReference<Delegate> _delegateWP;

    /**
     * A null argument is ignored and keeps the previous delegate. A non-anonymous delegate is held
     * only weakly, so the caller must keep its own reference or calls are dropped once it is
     * collected; an anonymous delegate stays strongly referenced even after a later one replaces
     * it in the weak slot.
     */
    public static void setDelegate(Delegate delegate) {
        if (delegate != null) {
            // Anonymous delegates are also held strongly so the weak reference does not lose them
            if (delegate.getClass().isAnonymousClass()) {
                _delegateSP = delegate;
            }
            _delegateWP = new WeakReference<>(delegate);
        }
    }

    public RNYumcCustomServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNYumcCustomService";
    }

    @ReactMethod
    public void openCustomWebview(ReadableMap action) {
        // With no delegate set, or one already collected, the call is dropped without any error.
        if (_delegateWP != null && _delegateWP.get() != null) {
            _delegateWP.get().openCustomWebview(action);
        }
    }

    public interface Delegate {
        void openCustomWebview(ReadableMap action);
    }
}
