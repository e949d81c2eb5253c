// Stand-in for React Native (com.facebook.react.bridge): the context that React's native modules
// share. It knows the current activity, hands activity results to its listeners and holds the
// native modules that the instance manager made. No JS runs here: a call on a JS module (such as
// RCTDeviceEventEmitter.emit) is recorded in getJSCalls() instead of being sent.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** One call on a JS module: the module's interface, the method's name and its arguments. */
    public static class JSCall {
        public final Class<?> module;
        public final String method;
        public final Object[] args;

        JSCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }
    }

    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    private final List<JSCall> jsCalls = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity;
    private NativeModuleCallExceptionHandler exceptionHandler;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        exceptionHandler = handler;
    }

    /** An exception thrown by a native module method goes to the handler, else it is thrown on. */
    public void handleException(Exception e) {
        if (exceptionHandler == null) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        exceptionHandler.handleException(e);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    if (method.getName().equals("equals") && method.getParameterCount() == 1) {
                        return proxy == args[0];
                    } else if (method.getName().equals("hashCode") && method.getParameterCount() == 0) {
                        return System.identityHashCode(proxy);
                    } else if (method.getName().equals("toString") && method.getParameterCount() == 0) {
                        return moduleInterface.getName();
                    }
                    jsCalls.add(new JSCall(moduleInterface, method.getName(), args));
                    return null;
                });
    }

    /** The calls made on JS modules so far, oldest first. */
    public List<JSCall> getJSCalls() {
        return new ArrayList<>(jsCalls);
    }

    /** Registers a module that a package made (called by the instance manager). */
    public void addNativeModule(NativeModule module) {
        nativeModules.add(module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostDestroy() {
        currentActivity = null;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
